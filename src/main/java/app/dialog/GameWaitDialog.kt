/*
 * Shows a five-second countdown dialog that, when it runs out, locks itself and tries to show an
 * interstitial ad. A main-looper Handler drives the countdown by sending message 0 to
 * handleMessage once a second. handleMessage reschedules itself on each tick until an ad is shown
 * or the dialog has been dismissed. The shared flags connect the parts: the dismiss listener sets
 * paused to stop the ticks, and the loading phase clears dismissEnabled so taps on the body no
 * longer close the dialog.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.inapp.cross.stitch.R

class GameWaitDialog(private val activity: FragmentActivity) : BaseDialog(activity),
    Handler.Callback {

    /**
     * Set by the dismiss listener; once it is true, the next tick returns without rescheduling,
     * which ends the countdown.
     */
    private var paused = false
    /**
     * Seconds left. It matches the "5" shown at the start and keeps dropping below zero while ad
     * attempts fail.
     */
    private var countdown = 5
    private val countdownText: TextView
    private val messageText: TextView
    private val messageText2: TextView
    private val loadingAnimation: LottieAnimationView
    private val handler = Handler(Looper.getMainLooper(), this)
    private var dismissEnabled = true

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_game_wait, null, false)
        view.setOnClickListener { v -> onBodyClick(v) }
        countdownText = view.findViewById<TextView>(R.id.countdown)!!
        messageText = view.findViewById<TextView>(R.id.msg)!!
        messageText2 = view.findViewById<TextView>(R.id.msg_2)!!
        loadingAnimation = view.findViewById<LottieAnimationView>(R.id.lottie_loading)!!
        countdownText.text = "5"
        // Starts the tick chain; every later tick is scheduled from handleMessage.
        handler.sendEmptyMessageDelayed(0, 1000L)
        countdownText.visibility = View.VISIBLE
        loadingAnimation.visibility = View.INVISIBLE
        setListener(object : DismissListener {
            override fun onDismiss(cancel: Boolean, dialog: DialogInterface) {
                paused = true
                if (loadingAnimation.isAnimating) {
                    loadingAnimation.cancelAnimation()
                }
            }
        })
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun applyWindowStyle() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window!!.attributes
        // Keeps only the dim-behind flag
        lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.7f
        window!!.attributes = lp
    }

    // Counts down once per second, then tries to show an interstitial
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                if (paused) {
                    return true
                }
                // Trace from 5: the ticks show 4, 3, 2 and 1. At 0 the loading state appears. At
                // -1 and on each later tick the code tries the hot ad first, then the regular ad.
                countdown--
                if (countdown > 0) {
                    countdownText.text = countdown.toString()
                } else if (countdown == 0) {
                    messageText.setText(R.string.ad_loading)
                    countdownText.visibility = View.INVISIBLE
                    loadingAnimation.visibility = View.VISIBLE
                    messageText2.visibility = View.INVISIBLE
                    // From here on, outside taps, key presses (consumeKey returns true) and body
                    // taps are all ignored, so the user cannot close the dialog while the ad
                    // loads.
                    setCanceledOnTouchOutside(false)
                    setOnKeyListener({ dialog, keyCode, event -> consumeKey(dialog, keyCode, event) })
                    dismissEnabled = false
                } else {
                    val location = InterstitialLocation.GAME_WAIT
                    if (location.showHotAd(activity)) {
                        host?.run {
                            AdManager.bindDialog(this, "hot")
                        }
                        // Once an ad has been shown, no further tick is posted; only this delayed
                        // dismissInterstitial call runs.
                        handler.postDelayed({ retryHotAd() }, 3000)
                        return true
                    } else if (location.showAd(activity)) {
                        host?.run {
                            AdManager.bindDialog(this)
                        }
                        handler.postDelayed({ showFallbackAd() }, 3000)
                        return true
                    }
                }
                // Reached during the counting phases and whenever neither ad could be shown, so
                // the ad attempt repeats a second later.
                handler.sendEmptyMessageDelayed(0, 1000L)
            }
            else -> return false
        }
        return true
    }

    private fun onBodyClick(v: View) {
        if (dismissEnabled) {
            host?.dismissSafely()
        }
    }

    private fun consumeKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    private fun retryHotAd() {
        AdManager.dismissInterstitial("hot")
    }

    private fun showFallbackAd() {
        AdManager.dismissInterstitial()
    }
}
