/*
 * Builds a tip dialog offering several actions: paying a coin price, watching a reward video, a
 * free use, adding coins and subscribing. The caller fills it in with updateContent, whose type
 * selects the title, text, image and which buttons appear. Clicks are throttled and mapped to
 * callback codes through invokeCallback, after which the host dismisses the dialog. For type 2
 * without a ready video, the dialog listens to AdManager.rewardCallbacks until the video becomes
 * ready and unregisters when it is dismissed.
 */
package app.dialog

import ads.callback.AdCloseListener
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.View
import app.binding.TipDialogBinding
import app.promotion.UserManager
import app.util.format
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

class UnlockDialog(context: Context) : BaseDialogBuilder(context), View.OnClickListener,
    AdCloseListener {

    private val binding = TipDialogBinding.inflate(inflater)

    init {
        binding.videoAd.setOnClickListener(this)
        binding.freeUnpick.setOnClickListener(this)
        binding.price.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        binding.addCoins.setOnClickListener(this)
        binding.totalCoins.text = UserManager.coins.format()
        // Portrait and landscape use different ratios for the top bar, its background and the
        // image; the top bar and its background always get the same value.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.topBar.ratio = 3.6614172f
            binding.topBarBg.setRatio(3.6614172f)
            binding.img.setRatio(2.1808786f)
        } else {
            binding.topBar.ratio = 5.0590553f
            binding.topBarBg.setRatio(5.0590553f)
            binding.img.setRatio(2.635659f)
        }
        setDialogView(binding.root)
    }

    /**
     * Only VIDEO readiness matters, and only while the host is still showing the dialog. The
     * activation is posted to the button's queue so that it runs on the UI thread.
     */
    override fun onAdReady(adType: AdType) {
        if (adType == AdType.VIDEO) {
            getDialogHost()?.takeIf { it.isDialogShowing() }?.run {
                binding.videoAd.post { enableProtectButton() }
            }
        }
    }

    /**
     * Maps the buttons to callback codes: price 3, video 4, free use 5, add coins 2 and subscribe
     * 1. Only an explicit false from invokeCallback for the video keeps the dialog open. Every
     * other handled click, including cancel and subCancel, ends in dismissSafely.
     */
    override fun onClick(v: View) {
        if (ClickThrottle.isFastClick(0)) return
        if (v == binding.price) {
            invokeCallback(3)
        } else if (v == binding.videoAd) {
            if (invokeCallback(4) == false) return
        } else if (v == binding.freeUnpick) {
            invokeCallback(5)
        } else if (v == binding.addCoins) {
            invokeCallback(2)
        } else if (v == binding.sub) {
            invokeCallback(1)
        }
        getDialogHost()?.dismissSafely()
    }

    private fun enableProtectButton() {
        binding.videoAd.isActivated = true
    }

    private fun unregisterAdListener(di: DialogInterface) {
        AdManager.rewardCallbacks.removeListener(this)
    }

    /**
     * cost fills the price button and the message placeholders, and letter is used only by type 2.
     * A type outside 1 to 4 changes only the price.
     */
    fun updateContent(type: Int, cost: Int, letter: Char) {
        binding.price.text = cost.format()
        when (type) {
            1 -> {
                // The free button appears only when the clears count is positive, labelled for
                // example x3 followed by the free string.
                if (UserManager.clears > 0) {
                    binding.freeUnpick.visibility = View.VISIBLE
                    binding.freeUnpick.text = "x" + UserManager.clears + context.getString(R.string.free)
                }
                binding.tipTitle.text = context.getString(R.string.unpick_mistakes, cost)
                binding.tipMsg.text = context.getString(R.string.unpick_msg, cost)
                binding.img.setImageResource(R.drawable.dialogs_unpick)
            }

            2 -> {
                binding.tipTitle.text = context.getString(R.string.protect_thread, letter)
                binding.tipMsg.text = context.getString(R.string.protect_ad_msg, cost)
                binding.videoAd.visibility = View.VISIBLE
                // If a shield ad is already available, the button is active at once. Otherwise it
                // waits for onAdReady.
                if (RewardVideo.SHIELD.hasAd()) {
                    binding.videoAd.isActivated = true
                } else {
                    binding.videoAd.isActivated = false
                    // Registered here so that onAdReady can activate the button later; the dismiss
                    // listener removes the registration again.
                    AdManager.rewardCallbacks.addListener(this)
                    setOnDismissListener { di -> unregisterAdListener(di) }
                }
            }

            3 -> {
                binding.warning.visibility = View.VISIBLE
                binding.tipTitle.setText(R.string.remove_ad_title)
                binding.tipMsg.setText(R.string.remove_ad_msg)
                binding.img.setImageResource(R.drawable.dialogs_removeads)
                // With the show_subscribe config flag on (the default is true), the plain cancel
                // button is replaced by subCancel plus a subscribe button.
                if (EwConfigSDK.getBoolean("show_subscribe", true)) {
                    binding.cancel.visibility = View.GONE
                    binding.subCancel.visibility = View.VISIBLE
                    binding.subCancel.setOnClickListener(this)
                    binding.sub.visibility = View.VISIBLE
                    binding.sub.setOnClickListener(this)
                }
            }

            4 -> {
                binding.tipTitle.setText(R.string.unlock_sync_title)
                binding.tipMsg.setText(R.string.unlock_sync_msg)
                binding.img.setImageResource(R.drawable.dialogs_sync)
                // Applies the same subscribe layout switch as type 3.
                if (EwConfigSDK.getBoolean("show_subscribe", true)) {
                    binding.cancel.visibility = View.GONE
                    binding.subCancel.visibility = View.VISIBLE
                    binding.subCancel.setOnClickListener(this)
                    binding.sub.visibility = View.VISIBLE
                    binding.sub.setOnClickListener(this)
                }
            }
        }
    }

    companion object
}
