/*
 * Offers coin, video-ad, free-use and subscription choices for one of four tip types. After
 * construction the caller must call setDialogType to fill the title, message, image and visible
 * buttons. Each handled click maps a button to an integer passed to call(), then dismisses the
 * hosting fragment. For the protect type without a ready ad, the dialog subscribes to the
 * ad-loaded notifier and lights the video button when a video arrives. It unsubscribes on dismiss.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.listener.OnAdLoadedListener
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogTipBinding
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.util.StringUtil
import com.ixtafen.util.ClickUtil

class TipDialog(context: Context) : BaseAlertDialog(context), View.OnClickListener, OnAdLoadedListener {
    private val mBinding = DialogTipBinding.inflate(layoutInflater)

    init {
        mBinding.videoAd.setOnClickListener(this)
        mBinding.freeUnpick.setOnClickListener(this)
        mBinding.price.setOnClickListener(this)
        mBinding.cancel.setOnClickListener(this)
        mBinding.addCoins.setOnClickListener(this)
        // The coin total is read once here and is not refreshed while the dialog is open.
        mBinding.totalCoins.text = StringUtil.changeIntToString(UserInfo.coins)
        // Portrait and landscape use different fixed aspect ratios for the header and image,
        // applied before the content view is set.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            mBinding.topBar.setRatio(3.6614172f)
            mBinding.topBarBg.setRatio(3.6614172f)
            mBinding.img.setRatio(2.1808786f)
        } else {
            mBinding.topBar.setRatio(5.0590553f)
            mBinding.topBarBg.setRatio(5.0590553f)
            mBinding.img.setRatio(2.635659f)
        }
        setContentView(mBinding.root)
    }

    /**
     * Reacts only to VIDEO loads while the fragment is showing. View.post runs the change on the
     * UI thread, since the notifier may call back from elsewhere.
     */
    override fun onAdLoadSuccess(adType: AdType) {
        if (adType == AdType.VIDEO && dialogFragment?.isShowing == true) {
            mBinding.videoAd.post {
                mBinding.videoAd.isActivated = true
            }
        }
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isInterceptClick(0)) return
        when (v) {
            mBinding.price -> call(3)
            // Only an explicit false keeps the dialog open. True or null goes on to dismiss.
            mBinding.videoAd -> {if (call(4) == false) return}
            mBinding.freeUnpick -> call(5)
            mBinding.addCoins -> call(2)
            // sub only has a listener in REMOVE_AD_TYPE and UNLOCK_SYNC when show_subscribe is on.
            // cancel and subCancel match no branch and only dismiss.
            mBinding.sub -> call(1)
        }
        dialogFragment?.dismissOnShowing()
    }

    /**
     * The price text is set for every type, while char is used only in the protect title. An
     * unknown dialogType leaves everything else at its layout defaults. Example: UNPICK_TYPE with
     * clears = 3 shows "x3" followed by the free string.
     */
    fun setDialogType(dialogType: Int, price: Int = 0, char:Char = 'A'){
        mBinding.price.text = StringUtil.changeIntToString(price)
        when (dialogType){
            UNPICK_TYPE -> {
                // With no clears left, the free button keeps its layout visibility.
                if (UserInfo.clears > 0){
                    mBinding.freeUnpick.visibility = View.VISIBLE
                    mBinding.freeUnpick.text = "x${UserInfo.clears}${context.getString(R.string.free)}"
                }
                mBinding.tipTitle.text = context.getString(R.string.unpick_mistakes, price)
                mBinding.tipMsg.text = context.getString(R.string.unpick_msg, price)
                mBinding.img.setImageResource(R.drawable.dialogs_unpick)
            }
            PROTECT_TYPE -> {
                mBinding.tipTitle.text = context.getString(R.string.protect_thread, char)
                mBinding.tipMsg.text = context.getString(R.string.protect_ad_msg, price)
                mBinding.videoAd.visibility = View.VISIBLE
                // A ready shield ad activates the button at once with no listener.
                if (RewardVideo.SHIELD.hasAd()) {
                    mBinding.videoAd.isActivated = true
                }else {
                    mBinding.videoAd.isActivated = false
                    // Activate the video button once an ad finishes loading
                    AdManager.getOnAdLoadedNotifier().addListener(this)
                    // Removing the listener on dismiss stops later loads from touching a closed
                    // dialog.
                    setOnDismissListener {
                        AdManager.getOnAdLoadedNotifier().removeListener(this)
                    }
                }

            }
            REMOVE_AD_TYPE -> {
                mBinding.warning.visibility = View.VISIBLE
                mBinding.tipTitle.text = context.getString(R.string.remove_ad_title)
                mBinding.tipMsg.text = context.getString(R.string.remove_ad_msg)
                mBinding.img.setImageResource(R.drawable.dialogs_removeads)
                // The remote flag defaults to true. When it is on, the plain cancel is swapped for
                // subCancel plus a subscribe button, and both get listeners.
                if (EwConfigSDK.getBooleanValue("show_subscribe", true)){
                    mBinding.cancel.visibility = View.GONE
                    mBinding.subCancel.visibility = View.VISIBLE
                    mBinding.subCancel.setOnClickListener(this)
                    mBinding.sub.visibility = View.VISIBLE
                    mBinding.sub.setOnClickListener(this)
                }
            }
            UNLOCK_SYNC -> {
                mBinding.tipTitle.text = context.getString(R.string.unlock_sync_title)
                mBinding.tipMsg.text = context.getString(R.string.unlock_sync_msg)
                mBinding.img.setImageResource(R.drawable.dialogs_sync)
                // Uses the same subscribe-button swap as REMOVE_AD_TYPE.
                if (EwConfigSDK.getBooleanValue("show_subscribe", true)){
                    mBinding.cancel.visibility = View.GONE
                    mBinding.subCancel.visibility = View.VISIBLE
                    mBinding.subCancel.setOnClickListener(this)
                    mBinding.sub.visibility = View.VISIBLE
                    mBinding.sub.setOnClickListener(this)
                }
            }
        }
    }


    companion object{

        /**
         * Values accepted by setDialogType's dialogType.
         */
        const val UNPICK_TYPE= 1
        const val PROTECT_TYPE= 2
        const val REMOVE_AD_TYPE= 3
        const val UNLOCK_SYNC= 4
    }
}
