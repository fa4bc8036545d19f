/*
 * Binds the "mine" page: a staggered grid of the user's works, an empty-state view, and a banner
 * slot that shows either a questionnaire entry or a "more" banner. setBannerShown(true) subscribes
 * to the "showBanner" store value and to DB.WORKS and applies their current state; false
 * unsubscribes from both. The store value drives extra bottom padding on the list for an ad
 * banner. Submitting the questionnaire re-evaluates the banner and credits a coin reward.
 */
package app.ui.holder

import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.WorkPicture
import app.binding.ItemMineBinding
import app.dialog.CoinsFlyDialog2
import app.events2.PoolListener
import app.gate.SdkModule
import app.questionnaire.submit.SurveySubmitter
import app.ads.MoreBannerLoader
import app.gate.GateInterface
import app.ui.adapter.WorksAdapter
import app.ui.listener.ItemClickListener
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.recycler.SafeStaggeredGridLayoutManager
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.questionnaire.Questionnaire
import com.ixtafen.questionnaire.QuestionnaireActivity
import com.ixtafen.questionnaire.QuestionnaireListDialog
import com.ixtafen.sdkx.sdkX
import com.ixtafen.ad.base.AdManager
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import java.util.HashMap

class SurveyViewHolder(
    private val activity: MainActivity,
    private val binding: ItemMineBinding,
    clickListener: ItemClickListener<Any>
) : BaseViewHolder(binding.root), NotifierListener, View.OnClickListener, PoolListener {

    private val adapter: WorksAdapter

    init {
        val context = binding.root.context
        adapter = WorksAdapter(context)
        val isPortrait = binding.root.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The column count is fixed when the holder is built: two in portrait, three otherwise.
        val layoutManager = SafeStaggeredGridLayoutManager(if (isPortrait)  2 else 3,
            StaggeredGridLayoutManager.VERTICAL)
        adapter.setClickListener(clickListener)
        binding.recycleView.adapter = adapter
        binding.recycleView.layoutManager = layoutManager

        // After an insert, the scroll to position 0 is posted 50 ms later rather than run inside
        // the callback.
        adapter.setInsertCallback {
            scrollToTopDelayed(layoutManager)
        }

        // The listener removes itself after the first layout, so the list takes the root's height
        // once and does not follow later size changes.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.recycleView.layoutParams = binding.recycleView.layoutParams.apply {
                    height = binding.root.height
                }
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        binding.moreGame.setOnClickListener(this)
        binding.questionnaire.setOnClickListener(this)
    }

    override fun bindItem(isFromNotify: Any?, vararg updates: Any?) {
        // The arguments are ignored; only whether DB.WORKS is empty decides which view is visible.
        if (DB.WORKS.isEmpty()) onIdle() else onBind()
    }

    override fun onClick(v: View?) {
        // Returns without acting when ClickThrottle.isFastClick(0) reports true.
        if (ClickThrottle.isFastClick(0)) return

        when {
            v === binding.moreGame -> sdkX.showAdCard(HashMap())
            v === binding.questionnaire -> {
                // Both branches open the same survey, either as an in-page dialog list or as a
                // separate activity.
                val builder = if (activity.eventsEnabled) {
                    QuestionnaireListDialog.ListDialogBuilder(activity, "survey_content_02")
                } else {
                    QuestionnaireActivity.ActivityBuilder(activity, "survey_content_02")
                }
                SurveySubmitter.buildQuestions(builder)
                    .onExit { onSurveyDismissed() }
                    .onSubmit { questionnaire -> onSurveyResult(this, questionnaire) }
                    .show()
                EwEventSDK.logEvent(activity, "counting",
                    mapOf("target_key" to "click_survey"))
            }
        }
    }

    fun setBannerShown(shown: Boolean) {
        val showBanner = KeyValueStore.getOrCreate("showBanner", true)
        if (!shown) {
            showBanner.removeListener(this)
            DB.WORKS.removeListener(this)
        } else {
            showBanner.addListener(this)
            val value = showBanner.value
            // The current value is applied at once so the padding is right before any change
            // notification arrives; a missing or non-Boolean value counts as false.
            onEventWithData(showBanner, value == true, null)
            // The questionnaire banner takes precedence. moreBanner is made INVISIBLE rather than
            // GONE, so it keeps its space.
            if (SurveySubmitter.isSwitchOn(DebugItems.getQuestionnaire())) {
                binding.banner.visibility = View.VISIBLE
                binding.questionnaireBanner.visibility = View.VISIBLE
                binding.moreBanner.visibility = View.INVISIBLE
                binding.mineScroll.setHasBanner(true)
                EwEventSDK.logEvent(activity, "counting",
                    mapOf("target_key" to "show_survey"))
            } else if (GateInterface.GateDefaults.isEnabled(SdkModule))
                MoreBannerLoader.load(binding.root.context) { available ->
                    updateBannerVisibility(this, available)
                }
            else setBannerVisible(false)
            if (DB.WORKS.isEmpty()) onIdle() else onBind()
            // The check keeps repeated setBannerShown(true) calls from registering this holder
            // with DB.WORKS twice.
            if (!DB.WORKS.hasListener(this))
                DB.WORKS.addListener(this)
        }
    }

    override fun onIdle() {
        binding.recycleView.visibility = View.INVISIBLE
        binding.noStitch.visibility = View.VISIBLE
    }

    override fun onBind() {
        binding.recycleView.visibility = View.VISIBLE
        binding.noStitch.visibility = View.INVISIBLE
    }

    private fun setBannerVisible(visible: Boolean) {
        if (visible) {
            binding.banner.visibility = View.VISIBLE
            binding.questionnaireBanner.visibility = View.INVISIBLE
            binding.moreBanner.visibility = View.VISIBLE
            binding.mineScroll.setHasBanner(true)
        } else {
            // Hiding sets the whole banner to GONE, while showing only toggles which child is
            // visible.
            binding.banner.visibility = View.GONE
            binding.mineScroll.setHasBanner(false)
        }
    }

    override fun onEventWithData(caller: CacheEntry, value: Any?, data: Any?) {
        // Left padding is the base for every side, and a bottom equal to it means no banner space
        // is reserved.
        val padding = binding.recycleView.paddingLeft
        val paddingZero = padding == binding.recycleView.paddingBottom
        // This returns when padding already matches the value. With left and bottom both 16 and
        // value true, it goes on to add the banner height; with value true and bottom larger,
        // nothing changes. A non-Boolean value never equals a Boolean, so it always returns.
        if (value != paddingZero) return

        val holder = this
        // The new padding is applied in a later main-thread message, not during the notification.
        MainHandler.post { applyBannerPadding(value, holder, padding) }
    }

    companion object {
        private fun scrollToTopDelayed(layoutManager: SafeStaggeredGridLayoutManager) {
            MainHandler.postDelayed({ scrollToTop(layoutManager) }, 50L)
        }

        private fun scrollToTop(layoutManager: SafeStaggeredGridLayoutManager) {
            layoutManager.scrollToPosition(0)
        }

        private fun applyBannerPadding(value: Any?, holder: SurveyViewHolder, padding: Int) {
            if (value == true)
                // For example, a base of 16 gives a bottom padding of the banner height plus 16.
                holder.binding.recycleView.setPadding(padding, padding, padding,
                    AdManager.builder.getBannerHeight2(holder.activity) + padding)
            else holder.binding.recycleView.setPadding(padding, padding, padding, padding)
        }

        private fun updateBannerVisibility(holder: SurveyViewHolder, available: Boolean) {
            holder.setBannerVisible(available)
        }

        private fun onSurveyDismissed() {}

        private fun onSurveyResult(holder: SurveyViewHolder, questionnaire: Questionnaire) {
            SurveySubmitter.submit(holder.activity, questionnaire)
            // After a submission the questionnaire entry is not offered again here; only the
            // "more" banner can fill the slot.
            if (GateInterface.GateDefaults.isEnabled(SdkModule))
                MoreBannerLoader.load(holder.binding.root.context) { available ->
                    onSurveyResultChecked(holder, available)
                }
            else holder.setBannerVisible(false)
            // The reward is posted after submit returns, and it does not depend on that call's
            // outcome.
            MainHandler.post { grantSurveyReward(holder) }
        }

        private fun onSurveyResultChecked(holder: SurveyViewHolder, available: Boolean) {
            holder.setBannerVisible(available)
        }

        private fun grantSurveyReward(holder: SurveyViewHolder) {
            // The fixed 1000 coins are credited first, then the same amount is shown in the coin
            // animation.
            Item.COIN.gain(GainLocation.QUESTIONNAIRE, 1000)
            val coinsFly = CoinsFlyDialog2(holder.activity)
            coinsFly.setCoins(1000)
            coinsFly.attach(holder.activity.supportFragmentManager)
        }
    }
}
