/*
 * Drives a side bar that offers a rewarded video: the bar slides in when an auto-check video ad is
 * available and the host allows it, and clicking it starts the video. All timing goes through one
 * main-looper Handler. MSG_UPDATE_BAR decides whether to show or hide the bar. An ad event from
 * the app notifier, or a granted reward, hides the bar and schedules the next MSG_UPDATE_BAR a
 * configured number of seconds later. adPending and rewardRequested link a click to its result, so
 * coins are granted only for videos started from the bar.
 */
package app.promotion

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.animation.DecelerateInterpolator
import ads.callback.AdCloseListener
import app.anim.AnimatorAdapter
import app.config.VideoCoinsConfig
import com.ixtafen.ad.base.AdType
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.RewardVideo

class RewardVideoBar(private val contentView: View, private val listener: VideoBarListener) : AdCloseListener, Handler.Callback {
    /**
     * Messages are timed on the uptime clock, which matches the SystemClock.uptimeMillis values
     * stored in hideAt.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val adListener: (AdType) -> Unit = { onAdLoaded(it) }
    private var adPending = false
    private var rewardRequested = false
    private var animator: ValueAnimator? = null

    /**
     * Uptime in ms before which onAdAvailable will not bring the bar back. Long.MAX_VALUE keeps
     * the bar away until a message sets a new time.
     */
    private var hideAt = Long.MAX_VALUE

    init {
        contentView.setOnClickListener { handleClick(it) }
        App.instance.notifier.addListener(adListener)
    }

    private fun handleClick(v: View) {
        // Both flags are set only when the host allows a video and showAd reports that it started
        // one; otherwise the click does nothing.
        if (listener.canShowVideo() && RewardVideo.POPUP_COINS.showAd { onAdResult(it) }) {
            rewardRequested = true
            adPending = true
        }
    }

    override fun onAdAvailable(adType: AdType) {
        // With hideAt = now + 30000 after a reward, a video ad that becomes available 10 s later
        // is ignored; the delayed MSG_UPDATE_BAR still arrives at hideAt.
        if (adType == AdType.VIDEO && hideAt < SystemClock.uptimeMillis()) {
            handler.sendEmptyMessage(MSG_UPDATE_BAR)
        }
    }

    private fun showBar() {
        if (contentView.visibility != View.VISIBLE) {
            listener.onUpdateVideoBarContent(contentView)
            // The bar slides in from one bar width to the right, so measuredWidth must already be
            // known. The running animator is kept so MSG_UPDATE_BAR can cancel it.
            val animator = ObjectAnimator.ofFloat(contentView, "translationX", contentView.measuredWidth.toFloat(), 0f)
            animator.interpolator = DecelerateInterpolator(2f)
            animator.addListener(object :AnimatorAdapter() {
                // A cancelled slide-in turns into a slide-out from wherever the bar stopped.
                override fun onAnimationCancel(animation: Animator) {
                    hideBar()
                }

                override fun onAnimationEnd(animation: Animator) {
                    listener.onBarShown()
                }
            })
            contentView.visibility = View.VISIBLE
            animator.start()
            this.animator = animator
        }
    }

    private fun hideBar() {
        // Starts from the current translationX, so a bar stopped midway leaves without jumping.
        val animator = ObjectAnimator.ofFloat(contentView, "translationX", contentView.translationX, contentView.measuredWidth.toFloat())
        animator.interpolator = DecelerateInterpolator(2f)
        animator.addListener(object : AnimatorAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                contentView.visibility = View.INVISIBLE
                listener.onBarHidden()
            }
        })
        animator.start()
    }

    private fun onAdLoaded(adType: AdType) {
        // While adPending is set, MSG_UPDATE_BAR returns early, so the bar stays hidden until
        // onAdResult clears it. It is set only for a video started from the bar; MSG_AD_LOADED
        // schedules the bar's return.
        adPending = rewardRequested
        handler.sendEmptyMessage(MSG_AD_LOADED)
    }

    private fun onAdResult(result: Boolean) {
        if (result && rewardRequested) {
            // The grant is posted rather than called, so it runs on the main looper after the
            // flags below are cleared.
            handler.post { grantReward() }
        }
        rewardRequested = false
        adPending = false
    }

    private fun grantReward() {
        listener.onReward()
        val config = VideoCoinsConfig.instance
        Item.COIN.gain(GainLocation.VIDEO_GET, config.coins)
        handler.removeMessages(MSG_UPDATE_BAR)
        // timeInterval 30 gives hideAt = now + 30000. The pending update is removed first, so only
        // this one fires.
        hideAt = SystemClock.uptimeMillis() + config.timeInterval * 1000L
        handler.sendEmptyMessageAtTime(MSG_UPDATE_BAR, hideAt)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_UPDATE_BAR -> {
                // Nothing reschedules the dropped update, so the bar next returns through
                // onAdAvailable or a later scheduled message.
                if (adPending) {
                    return true
                }
                if (listener.isBarEnabled()) {
                    if (RewardVideo.AUTO_CHECK_POPUP_COINS.hasAd()) {
                        showBar()
                    } else {
                        if (contentView.visibility == View.VISIBLE) {
                            hideBar()
                        }
                        handler.sendEmptyMessage(MSG_NO_AD)
                    }
                } else if (contentView.visibility == View.VISIBLE) {
                    // If the slide-in is still running, cancelling it goes through
                    // onAnimationCancel, which starts the slide-out.
                    if (animator?.isRunning == true) {
                        animator?.cancel()
                    } else {
                        hideBar()
                    }
                }
            }
            MSG_HIDE, MSG_AD_LOADED -> {
                handler.removeMessages(MSG_UPDATE_BAR)
                hideBar()
                if (msg.what == MSG_AD_LOADED) {
                    // timeInterval is in seconds and is converted to ms on the uptime clock that
                    // sendEmptyMessageAtTime uses.
                    hideAt = SystemClock.uptimeMillis() + VideoCoinsConfig.instance.timeInterval
                            .toLong() * 1000L
                    handler.sendEmptyMessageAtTime(MSG_UPDATE_BAR, hideAt)
                } else {
                    // MSG_HIDE leaves no scheduled update, and onAdAvailable stays blocked until
                    // hideAt is set again.
                    hideAt = Long.MAX_VALUE
                }
            }
        }
        return true
    }

    /**
     * Host callbacks: canShowVideo gates clicks, isBarEnabled gates showing,
     * onUpdateVideoBarContent fills the bar just before it slides in, and onReward runs before
     * coins are granted.
     */
    interface VideoBarListener {
        fun canShowVideo(): Boolean

        fun isBarEnabled(): Boolean

        fun onUpdateVideoBarContent(contentView: View)

        fun onReward()

        fun onBarShown() {}

        fun onBarHidden() {}
    }

    companion object {
        private const val MSG_UPDATE_BAR = 1
        private const val MSG_NO_AD = 2
        private const val MSG_HIDE = 3
        private const val MSG_AD_LOADED = 4
    }
}
