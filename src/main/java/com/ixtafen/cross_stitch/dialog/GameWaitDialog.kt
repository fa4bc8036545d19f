/*
 * Shows a five-second countdown, then switches to a loading state that the user cannot cancel and
 * tries to show an interstitial ad. The Handler is bound to the main looper, with this class as
 * its callback, and a single message with what 0 drives every step about once a second. The
 * dismiss listener sets the dismiss flag, and the next tick then stops the chain. When an ad
 * shows, the dialog fragment is handed to AdManager, ticking stops, and
 * AdManager.closeLoadingDialog runs 3000 ms later.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.helper.InterstitialLocation

class GameWaitDialog(private val activity: FragmentActivity) : BaseDialog(activity), Handler.Callback {

    /**
     * Set by the dismiss listener and checked first in handleMessage, so a tick already queued
     * does nothing and schedules no further ticks after the dialog is gone.
     */
    private var dismiss = false
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Seconds left, kept in step with the "5" set in init. Traced: ticks 1 to 4 show 4, 3, 2, 1,
     * tick 5 reaches 0 and switches to loading, and from tick 6 on the value is negative and each
     * tick tries the ads.
     */
    private var countdown = 5
    /**
     * Cleared when the countdown reaches 0, so tapping the content only dismisses during the
     * countdown.
     */
    private var canCancel = true
    private val countdownText: TextView
    private val msgText: TextView
    private val msg2Text: TextView
    private val lottieLoading: LottieAnimationView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_game_wait, null, false)
        view.setOnClickListener {
            if (canCancel) {
                dialogFragment?.dismissOnShowing()
            }
        }
        countdownText = view.findViewById(R.id.countdown)
        msgText = view.findViewById(R.id.msg)
        msg2Text = view.findViewById(R.id.msg_2)
        lottieLoading = view.findViewById(R.id.lottie_loading)
        countdownText.text = "5"
        // The first tick is queued here in the constructor, not when the dialog is shown, so the
        // countdown starts from construction.
        handler.sendEmptyMessageDelayed(0, 1000)
        countdownText.visibility = View.VISIBLE
        lottieLoading.visibility = View.INVISIBLE
        // Besides stopping the tick chain, cancels a running Lottie animation so it does not keep
        // playing after dismissal.
        setOnDialogDismissListener(object : DFDismissListener {
            override fun onDismiss(forRebuild: Boolean, dialog: DialogInterface) {
                dismiss = true
                if (lottieLoading.isAnimating) {
                    lottieLoading.cancelAnimation()
                }
            }
        })
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun beforeShow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Assumes the window exists by the time beforeShow runs, and throws if it does not.
        val lp = window!!.attributes
        // Keep only the dim-behind flag
        lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.7f
        window!!.attributes = lp
    }

    // Ticks once per second: counts down, then shows the loading state, then tries the hot ad and the interstitial
    override fun handleMessage(msg: Message): Boolean {
        // Returning false for any other what value lets the Handler fall through to its own
        // handleMessage.
        if (msg.what == 0) {
            if (dismiss) {
                return true
            }
            countdown -= 1
            if (countdown > 0) {
                countdownText.text = countdown.toString()
            } else if (countdown == 0) {
                msgText.setText(R.string.ad_loading)
                countdownText.visibility = View.INVISIBLE
                lottieLoading.visibility = View.VISIBLE
                msg2Text.visibility = View.INVISIBLE
                setCanceledOnTouchOutside(false)
                // Returns true for every key event, which consumes Back as well, so the loading
                // state can only close from code.
                setOnKeyListener { _, _, _ -> true }
                canCancel = false
            } else {
                // The hot ad is tried first and the normal interstitial second. Returning true
                // here skips the reschedule below, which ends the ticking for good.
                if (InterstitialLocation.GAME_WAIT.showHotAd(activity)) {
                    dialogFragment?.let { AdManager.setInterstitialDialog(it, "hot") }
                    handler.postDelayed( {
                        AdManager.closeLoadingDialog("hot")
                    }, 3000)
                    return true
                } else if (InterstitialLocation.GAME_WAIT.showAd(activity)) {
                    dialogFragment?.let { AdManager.setInterstitialDialog(it) }
                    handler.postDelayed( {
                        AdManager.closeLoadingDialog()
                    }, 3000)
                    return true
                }
            }
            // Reached on positive counts, on zero, and on negative counts where neither ad showed,
            // so ad attempts repeat every second until one succeeds or the dialog is dismissed.
            handler.sendEmptyMessageDelayed(0, 1000)
            return true
        }
        return false
    }
}
