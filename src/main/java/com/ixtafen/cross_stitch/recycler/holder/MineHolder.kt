/*
 * Backs the "mine" list item: a staggered grid of the user's works, an empty-state placeholder, a
 * top banner and a bottom padding for the ad banner. The owner must call onAttachStateChange(true)
 * to register with the "showBanner" state value and the DB.WORKS listener, and
 * onAttachStateChange(false) to remove both. While attached, changes to the works list toggle the
 * grid and the placeholder, and changes to "showBanner" adjust the grid's bottom padding. The
 * banner shows the questionnaire entry when Questionnaire2 allows it, otherwise the more-ad card
 * if one is available, otherwise it is hidden.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.base.PLTSetting
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.bean.WorkPicture
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.databinding.ItemMineBinding
import com.ixtafen.cross_stitch.dialog.GetCoinsAnimatorDialog
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.WorkAdapter
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver
import com.ixtafen.questionnaire.QuestionnaireActivity
import com.ixtafen.questionnaire.QuestionnaireListDialog
import com.ixtafen.questionnaire2.Questionnaire2
import com.ixtafen.sdkx.getSdkX
import com.ixtafen.util.ClickUtil
import com.ixtafen.util.MemoryHandler

class MineHolder(private val activity: MainActivity,
                 private val mBinding: ItemMineBinding,
                 clickListener: OnItemClickListener<WorkPicture>)
    : BaseHolder<Boolean>(mBinding.root), OnListChangeListener<WorkPicture>, View.OnClickListener, ValueObserver<String, Any> {
    private val adapter = WorkAdapter(mBinding.root.context)

    init {
        // Two columns in portrait and three in any other orientation, fixed when the holder is
        // created.
        val spanCount = if (mBinding.root.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3
        adapter.setClickListener(clickListener)
        mBinding.recycleView.adapter = adapter
        val manager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        mBinding.recycleView.layoutManager = manager
        // Whenever the adapter reports an insert, the grid jumps back to position 0.
        adapter.setInsertCall {
            manager.scrollToPosition(0)
        }

        // 布局完成后把 recycleView 的高度设置为根布局的高度
        mBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.recycleView.layoutParams = mBinding.recycleView.layoutParams.apply {
                    height = mBinding.root.height
                }
                // Removed after the first layout, so the height is copied only once and later root
                // resizes are not followed.
                mBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        mBinding.moreGame.setOnClickListener(this)
        mBinding.questionnaire.setOnClickListener(this)
    }

    fun onAttachStateChange(attach: Boolean) {
        val value = StatePool.getValue("showBanner", true)
        if (!attach) {
            value.unregisterObserver(this)
            DB.WORKS.removeListener(this)
        } else {
            value.registerObserver(this)
            // Applies the current value right away so the padding is correct on attach; a value
            // that is not a boolean is treated as false.
            onValueChanged(value, value.asBoolean() ?: false, null)
            // The questionnaire takes priority over the ad card; moreBanner is made invisible, not
            // gone, so it still takes up space.
            if (Questionnaire2.shouldShow(TestConfig.forceShowQuestionnaire)) {
                mBinding.banner.isVisible = true
                mBinding.questionnaireBanner.isVisible = true
                mBinding.moreBanner.isInvisible = true
                mBinding.mineScroll.hasBanner = true
                EwEventSDK.logEvent(activity, "counting", mapOf("target_key" to "show_survey"))
            } else if (PLTSetting.enableMoreAd) {
                IxtafenAdCard.hasAd(mBinding.root.context) {
                    updateMoreAdCard(it)
                }
            } else {
                updateMoreAdCard(false)
            }

            if (DB.WORKS.isEmpty()) {
                onEmpty()
            } else {
                onNotEmpty()
            }

            // The check keeps repeated attach calls from adding this holder as a listener twice.
            if (!DB.WORKS.hasListener(this))
                DB.WORKS.addListener(this)
        }
    }

    /**
     * A true result shows the banner with the ad card. A false result collapses the whole banner
     * with isGone. hasBanner keeps mineScroll in step either way.
     */
    private fun updateMoreAdCard(hasAd: Boolean) {
        if (hasAd) {
            mBinding.banner.isVisible = true
            mBinding.questionnaireBanner.isInvisible = true
            mBinding.moreBanner.isVisible = true
            mBinding.mineScroll.hasBanner = true
        } else {
            mBinding.banner.isGone = true
            mBinding.mineScroll.hasBanner = false
        }
    }

    override fun onEmpty() {
        mBinding.recycleView.isInvisible = true
        mBinding.noStitch.isVisible = true
    }

    override fun onNotEmpty() {
        mBinding.recycleView.isVisible = true
        mBinding.noStitch.isInvisible = true
    }

    /**
     * The bound value is ignored; the visible state comes only from whether DB.WORKS is empty.
     */
    override fun onBindData(data: Boolean, vararg payloads: Any?) {
        if (DB.WORKS.isEmpty()) {
            onEmpty()
        } else {
            onNotEmpty()
        }
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isInterceptClick(0)) {
            return
        }
        when (v) {
            mBinding.moreGame -> sdkX.showAdCard(HashMap()) // 跳转更多游戏
            mBinding.questionnaire -> {

                // Pads get a dialog and phones a full activity, both built for the same survey
                // content key.
                val questionnaire = if (activity.isPad) {
                    QuestionnaireListDialog.Builder(activity, "survey_content_02")
                } else {
                    QuestionnaireActivity.Builder(activity, "survey_content_02")
                }
                Questionnaire2.createContent(questionnaire)
                        .setOnExitListener {
                        }
                        .setOnSubmitListener {
                            Questionnaire2.submit(activity, it)
                            // After a submit the banner skips the questionnaire check and goes
                            // straight to the ad-card decision.
                            if (PLTSetting.enableMoreAd) {
                                IxtafenAdCard.hasAd(mBinding.root.context) {
                                    updateMoreAdCard(it)
                                }
                            } else {
                                updateMoreAdCard(false)
                            }
                            MemoryHandler.post {
                                // Grants 1000 coins and shows the animation with the same amount,
                                // both posted through MemoryHandler.
                                Item.COIN.gain(GainLocation.QUESTIONNAIRE, 1000)
                                GetCoinsAnimatorDialog(activity).apply {
                                    coins = 1000
                                    show(activity.supportFragmentManager)
                                }
                            }
                        }
                        .show()
                EwEventSDK.logEvent(activity, "counting", mapOf("target_key" to "click_survey"))

            }
        }
    }

    override fun onValueChanged(target: StateValue<String, Any>, value: Any, oldValue: Any?) {
        // paddingLeft is used as the base padding on all sides. When the bottom equals it, the
        // banner space is currently absent.
        val padding = mBinding.recycleView.paddingLeft
        // 只有当前底部内边距与目标状态不符时才更新
        if (value != (mBinding.recycleView.paddingBottom == padding)) return
        MemoryHandler.post {
            if (true == value) {
                mBinding.recycleView.setPadding(padding, padding, padding, padding + AdManager.getBuilder().getBannerHeight(activity))
            } else {
                mBinding.recycleView.setPadding(padding, padding, padding, padding)
            }
        }
    }

}
