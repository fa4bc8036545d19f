/*
 * Slides a reward-video bar in from and out to the right edge, driven by CHECK and HIDE messages
 * handled on the main looper. startCountdown schedules the first CHECK and subscribes to ad-ready
 * callbacks. A CHECK shows the bar only when the callback asks for a restart, the watch limit is
 * not reached and an ad is available; the bar then runs a countdown, and onProgressFinished hides
 * it and schedules the next CHECK. Clicking shows an ad, and handleAdResult grants coins on
 * success, while notifier ad events hide the bar and push the next check back. nextTriggerTime is
 * shared by every instance, and release drops the listeners and pending messages.
 */
package app.promotion

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.DecelerateInterpolator
import ads.callback.AdCloseListener
import app.anim.AnimatorAdapter
import app.anim.BarCallback
import app.config.SidebarConfig
import app.config.VideoCoinsConfig
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.widget.CircleProgressBar
import com.inapp.cross.stitch.R

class RewardVideoBar2(
    private val contentView: View,
    private var callback: BarCallback?
) : AdCloseListener, Handler.Callback {

    companion object {
        /**
         * Shared across instances; 0 means nothing has been scheduled, which sendCheckIfDue treats
         * as not due.
         */
        private var nextTriggerTime = 0L
    }

    /**
     * Passing this as the Callback routes every message to handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private var slideAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * Held in one field so the same object is given to addListener in init and to removeListener
     * in release.
     */
    private val adTypeListener: (AdType) -> Unit = ::onAdTypeShown

    // Whether a reward is pending after the user clicked the bar
    private var rewardPending = false
    // Whether an ad flow is in progress; blocks bar checks
    private var rewarded = false

    init {
        contentView.setOnClickListener(::onClick)
        App.instance.notifier.addListener(adTypeListener)
    }

    private fun onClick(v: View) {
        // showAd returns whether the ad started; the flags are set only then, and the lambda
        // receives the ad outcome later.
        if (callback!!.isBarAvailable() && RewardVideo.POPUP_COINS.showAd {
                handleAdResult(it)
            }) {
            rewardPending = true
            rewarded = true
            callback?.onRewardShown()
        }
    }

    /**
     * Send a check now if the scheduled time has already passed
     */
    private fun sendCheckIfDue() {
        // Example: trigger 5000 and uptime 6000 sends CHECK at once; a trigger of 0 sends nothing.
        if (nextTriggerTime < SystemClock.uptimeMillis() && nextTriggerTime != 0L) {
            handler.sendEmptyMessage(Message.CHECK)
        }
    }

    private fun slideOut() {
        // Cancelling sets the progress listener's cancelled flag, so onProgressFinished does not
        // run for a bar hidden early.
        progressAnimator?.let { if (it.isRunning) it.cancel() }
        // Starts from the current translationX, so a bar caught partway through a slide-in leaves
        // from where it is.
        val animator = ObjectAnimator.ofFloat(
            contentView,
            "translationX",
            contentView.translationX,
            contentView.measuredWidth.toFloat()
        )
        animator.interpolator = DecelerateInterpolator(2f)
        animator.addListener(object : AnimatorAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                contentView.visibility = View.INVISIBLE
                callback?.onBarHidden()
            }
        })
        animator.start()
    }

    /**
     * Called by the app notifier with an ad type; blocks checks and hides the bar
     */
    private fun onAdTypeShown(adType: AdType) {
        // The flag stays only for a video started from the bar, until handleAdResult clears it;
        // otherwise the bar comes back after clickWait.
        rewarded = rewardPending
        handler.removeMessages(Message.CHECK)
        handler.sendEmptyMessage(Message.HIDE)
        if (!rewardPending) {
            // Example: clickWait 30 puts the next CHECK 30000 ms from now.
            nextTriggerTime = SystemClock.uptimeMillis() + SidebarConfig.instance.clickWait * 1000
            handler.sendEmptyMessageAtTime(Message.CHECK, nextTriggerTime)
        }
    }

    /**
     * Called with the ad result after a click; grant reward if rewardPending
     */
    private fun handleAdResult(success: Boolean) {
        // Any other result runs sendCheckIfDue, so a CHECK that came due while rewarded blocked
        // checks is not lost.
        if (rewardPending && success) {
            // Posted instead of called, so the grant runs on the main looper after the ad callback
            // returns.
            handler.post { grantReward() }
        } else {
            sendCheckIfDue()
        }
        rewardPending = false
        rewarded = false
    }

    /**
     * Grant reward, restart the countdown if needed and count the watch
     */
    private fun grantReward() {
        val cb = callback ?: return
        cb.onReward()
        Item.COIN.gain(GainLocation.VIDEO_GET, VideoCoinsConfig.instance.coins)
        // A restart resets the pair index and waits clickWait seconds, dropping any CHECK already
        // queued.
        if (callback!!.shouldRestartCountdown()) {
            handler.removeMessages(Message.CHECK)
            val config = SidebarConfig.instance
            config.resetPairIndex()
            nextTriggerTime = SystemClock.uptimeMillis() + config.clickWait * 1000
            handler.sendEmptyMessageAtTime(Message.CHECK, nextTriggerTime)
        }
        // Track watch times
        with(SidebarConfig.instance.watchTimesPref) { value++ }
    }

    // AdCloseListener callbacks
    override fun onAdReady(adType: AdType) {
        if (adType == AdType.VIDEO) sendCheckIfDue()
    }

    /**
     * Handle messages: CHECK checks conditions, HIDE triggers slide out
     */
    override fun handleMessage(msg: android.os.Message): Boolean {
        // Returning true marks the message handled even when there is no callback.
        val cb = callback ?: return true
        when (msg.what) {
            Message.CHECK -> {
                // Do not check/trigger while an ad flow is in progress
                if (rewarded) return true
                // When these conditions fail and the bar is visible, a running slide-in is
                // cancelled (its cancel listener then slides out); if none is running, it slides
                // out directly.
                if (cb.shouldRestartCountdown() && !SidebarConfig.instance.isWatchLimitReached()) {
                    // Condition met, check ad availability
                    if (RewardVideo.AUTO_CHECK_POPUP_COINS.hasAd()) {
                        slideIn()
                    } else if (contentView.visibility == View.VISIBLE) {
                        slideOut()
                    }
                } else if (contentView.visibility == View.VISIBLE) {
                    // Hide if not meeting conditions
                    slideAnimator?.takeIf { it.isRunning }?.cancel() ?: slideOut()
                }
            }
            Message.HIDE -> slideOut()
        }
        return true
    }

    private fun slideIn() {
        // A visible bar is left alone, so repeated CHECKs do not restart the slide-in.
        if (contentView.visibility != View.VISIBLE) {
            callback?.onUpdateVideoBarContent(contentView)
            val animator = ObjectAnimator.ofFloat(
                contentView,
                "translationX",
                contentView.measuredWidth.toFloat(),
                0f
            )
            animator.interpolator = DecelerateInterpolator(2f)
            animator.addListener(object : AnimatorAdapter() {
                private var cancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    slideOut()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also follows a cancel, and slideOut has already run then, so
                    // the bar is not reported shown and no countdown starts.
                    if (cancelled) return
                    callback?.onBarShown()
                    startProgress()
                }
            })
            // Visible before start, so the bar is drawn while it enters and later CHECKs see it as
            // shown.
            contentView.visibility = View.VISIBLE
            animator.start()
            slideAnimator = animator
        }
    }

    private fun startProgress() {
        val progressBar = contentView.findViewById<CircleProgressBar?>(R.id.reward_progress) ?: return
        // -1 fills the ring with no countdown, so onProgressFinished never runs and the bar stays
        // until a HIDE; otherwise e.g. 10 animates from 1 to 0 over 10000 ms.
        val duration = SidebarConfig.instance.currentStartWait
        when (duration) {
            -1 -> progressBar.progress = 1f
            else -> {
                val animator = ValueAnimator.ofFloat(1f, 0f)
                animator.duration = duration * 1000L
                animator.addUpdateListener { updateProgress(progressBar, it) }
                animator.addListener(object : AnimatorAdapter() {
                    private var cancelled = false

                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!cancelled) onProgressFinished()
                    }
                })
                animator.start()
                progressAnimator = animator
            }
        }
    }

    private fun updateProgress(progressBar: CircleProgressBar, animation: ValueAnimator) {
        progressBar.progress = animation.animatedValue as Float
    }

    /**
     * Hides the bar and drops the pending CHECK without scheduling a new one.
     */
    fun dismissBar() {
        handler.removeMessages(Message.CHECK)
        handler.sendEmptyMessage(Message.HIDE)
    }

    /**
     * Clearing callback makes any message that still arrives a no-op.
     */
    fun release() {
        slideAnimator?.cancel()
        slideAnimator = null
        callback = null
        handler.removeCallbacksAndMessages(null)
        AdManager.rewardCallbacks.removeListener(this)
        App.instance.notifier.removeListener(adTypeListener)
    }

    /**
     * Called when countdown ends: hide bar and schedule next cycle
     */
    fun onProgressFinished() {
        handler.removeMessages(Message.CHECK)
        handler.sendEmptyMessage(Message.HIDE)
        val now = SystemClock.uptimeMillis()
        val config = SidebarConfig.instance
        // Example: currentClickWait 20 gives now + 20000 ms; the index advances after the wait is
        // read, so this cycle uses the current pair's value.
        nextTriggerTime = now + config.currentClickWait * 1000
        config.advancePairIndex()
        handler.sendEmptyMessageAtTime(Message.CHECK, nextTriggerTime)
    }

    /**
     * Start countdown; ensures next trigger is at least the given delay away
     */
    fun startCountdown(delaySeconds: Int = SidebarConfig.instance.startWait) {
        // Example: uptime 100000, delay 5 and an existing trigger of 110000 keep 110000, so an
        // earlier-set later trigger is not pulled forward.
        nextTriggerTime = maxOf(SystemClock.uptimeMillis() + delaySeconds * 1000, nextTriggerTime)
        handler.sendEmptyMessageAtTime(Message.CHECK, nextTriggerTime)
        // Subscribes to onAdReady, which runs an overdue check when a video becomes ready.
        AdManager.rewardCallbacks.addListener(this)
    }

    /**
     * Values used as android.os.Message.what for the handler.
     */
    private object Message {
        const val CHECK = 1
        const val HIDE = 3
    }
}
