/*
 * Slides a reward-video offer bar in and out from the right edge of its view and decides when it
 * may come back. All work goes through a main-looper Handler: SHOW_WATCH_AD chooses between
 * showing and hiding the bar, while CANCEL_AD and DELAY_AD hide it and then either turn off or
 * reschedule the next show. showBannerTime holds the uptime at which a show is due.
 * onAdLoadSuccess re-sends SHOW_WATCH_AD only after that time has passed, and only
 * showVideoBarDelay registers this helper for ad-load events. Clicking the bar plays a reward
 * video, grants coins when it succeeds and schedules the next show.
 */
package com.ixtafen.cross_stitch.helper

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.listener.OnAdLoadedListener
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.interf.ImpAnimatorListener
import com.ixtafen.cross_stitch.remote_config.VideoRewardParam

/**
 * The owner drives the lifecycle: showVideoBarDelay starts scheduling, and onDestroy removes the
 * listeners added here and in showVideoBarDelay and drops the queued messages.
 */
class VideoBarHelper(private val contentView: View, private val listener: VideoBarStateListener) : OnAdLoadedListener, Handler.Callback {
    companion object {
        const val SHOW_WATCH_AD = 1
        const val CHECK_VIDEO_STATE = 2
        const val CANCEL_AD = 3
        const val DELAY_AD = 4
    }

    private var videoAnimator: ValueAnimator? = null

    /**
     * waitReward is true from a successful showAd call until that call's completion callback;
     * isVideoPlaying also makes SHOW_WATCH_AD do nothing during that span.
     */
    private var waitReward = false
    private var isVideoPlaying = false
    private val mHandler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * Runs for every ad show the app reports. It copies waitReward, so the video counts as playing
     * only while this helper waits for its own result. CANCEL_AD then hides the bar and sets
     * showBannerTime to Long.MAX_VALUE, so ad loads cannot reopen it.
     */
    private val showListener : (AdType)->Unit = {
        isVideoPlaying = waitReward
        mHandler.sendEmptyMessage(CANCEL_AD)
    }

    init {
        contentView.setOnClickListener {
            // readyShowVideo lets the owner refuse the click; the flags are set only when showAd
            // returns true.
            if (listener.readyShowVideo()) {
                if (RewardVideo.POPUP_COINS.showAd {
                            if (it && waitReward) {
                                // The reward is handled on the main looper, where all bar state
                                // lives. It replaces any pending show: with a timeinterval of 30,
                                // the next SHOW_WATCH_AD is due 30 000 ms of uptime later.
                                mHandler.post {
                                    listener.onReward()
                                    Item.COIN.gain(GainLocation.VIDEO_GET, VideoRewardParam.coins)
                                    mHandler.removeMessages(SHOW_WATCH_AD)
                                    showBannerTime = SystemClock.uptimeMillis() + VideoRewardParam.timeinterval * 1000
                                    mHandler.sendEmptyMessageAtTime(SHOW_WATCH_AD, showBannerTime)
                                }
                            }
                            // Both flags are cleared for either outcome, so a later unrelated ad
                            // show is not taken for this helper's video.
                            waitReward = false
                            isVideoPlaying = false
                        }) {
                    waitReward = true
                    isVideoPlaying = true
                }
            }
        }

        App.instance.adShowNotifier.addListener(showListener)
    }

    private fun hideVideoBanner() {
        // Slides from the current offset to a full width off to the right, so a half-shown bar
        // retracts from where it is; INVISIBLE is set only after the slide ends.
        val animator = ObjectAnimator.ofFloat(contentView, "translationX", contentView.translationX, contentView.measuredWidth.toFloat())
        animator.interpolator = DecelerateInterpolator(2F)
        animator.addListener(object : ImpAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                contentView.visibility = View.INVISIBLE
                listener.onVideoBarCollapse()
            }
        })
        animator.start()
    }

    private fun showVideoBanner() {
        // A bar that is still sliding out is VISIBLE too, so in that case this call does nothing.
        if (contentView.visibility != View.VISIBLE) {
            listener.onUpdateVideoBarContent(contentView)
            val animator = ObjectAnimator.ofFloat(contentView, "translationX", contentView.measuredWidth.toFloat(), 0F)
            animator.interpolator = DecelerateInterpolator(2F)
            animator.addListener(object : ImpAnimatorListener() {
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) {
                        listener.onVideoBarExpand()
                    }
                }

                // Cancelling the slide-in, which handleMessage does, retracts the bar and skips
                // onVideoBarExpand.
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    hideVideoBanner()
                }
            })
            contentView.visibility = View.VISIBLE
            animator.start()
            // Kept so handleMessage can tell whether a slide-in is still running and cancel it.
            videoAnimator = animator
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SHOW_WATCH_AD -> {
                // Ignored while this helper's video plays; the reward path schedules the next show
                // afterwards.
                if (isVideoPlaying) return true
                if (listener.hasVideoBar()) {
                    // With no loaded ad the bar is hidden, and it comes back only when
                    // onAdLoadSuccess finds showBannerTime already past.
                    if (RewardVideo.AUTO_CHECK_POPUP_COINS.hasAd()) {
                        showVideoBanner()
                    } else {
                        if (contentView.visibility == View.VISIBLE) {
                            hideVideoBanner()
                        }
                        mHandler.sendEmptyMessage(CHECK_VIDEO_STATE)
                    }
                } else if (contentView.visibility == View.VISIBLE) {
                    // The owner no longer wants the bar. A running slide-in is cancelled, and its
                    // cancel listener hides the bar; otherwise the bar is hidden directly.
                    val videoAnimator = videoAnimator
                    if (videoAnimator != null && videoAnimator.isRunning) {
                        videoAnimator.cancel()
                    } else {
                        hideVideoBanner()
                    }
                }
            }
            CANCEL_AD, DELAY_AD -> {
                mHandler.removeMessages(SHOW_WATCH_AD)
                hideVideoBanner()
                // DELAY_AD brings the bar back after timeinterval seconds. CANCEL_AD sets
                // Long.MAX_VALUE, so ad loads do nothing until a reward or showVideoBarDelay sets
                // a new time.
                if (msg.what == DELAY_AD) {
                    showBannerTime = SystemClock.uptimeMillis() + VideoRewardParam.timeinterval * 1000
                    mHandler.sendEmptyMessageAtTime(SHOW_WATCH_AD, showBannerTime)
                } else {
                    showBannerTime = Long.MAX_VALUE
                }
            }
        }
        return true
    }

    fun hideVideoBar() {
        mHandler.sendEmptyMessage(DELAY_AD)
    }

    interface VideoBarStateListener {
        fun hasVideoBar(): Boolean
        fun readyShowVideo(): Boolean
        fun onUpdateVideoBarContent(contentView: View)
        fun onVideoBarCollapse() {}
        fun onVideoBarExpand() {}
        fun onReward()
    }

    /**
     * Uptime in ms at which the bar may next show; Long.MAX_VALUE means no show is due.
     */
    private var showBannerTime = Long.MAX_VALUE
    override fun onAdLoadSuccess(adType: AdType) {
        // Reacts only once the due time has passed; shows before that are left to the
        // SHOW_WATCH_AD already queued.
        if (adType == AdType.VIDEO && showBannerTime < SystemClock.uptimeMillis()) {
            mHandler.sendEmptyMessage(SHOW_WATCH_AD)
        }
    }

    fun onDestroy() {
        AdManager.onAdLoadedNotifier.removeListener(this)
        App.instance.adShowNotifier.removeListener(showListener)
        mHandler.removeMessages(SHOW_WATCH_AD)
        mHandler.removeMessages(CANCEL_AD)
        mHandler.removeMessages(DELAY_AD)
    }

    fun showVideoBarDelay(delaySecond: Int = VideoRewardParam.timeinterval) {
        // For example, a delaySecond of 10 makes the show due 10 000 ms of uptime from now.
        // Registering here also lets video loads that finish after that time trigger a show.
        showBannerTime = SystemClock.uptimeMillis() + delaySecond * 1000
        mHandler.sendEmptyMessageAtTime(SHOW_WATCH_AD, showBannerTime)
        AdManager.onAdLoadedNotifier.addListener(this)
    }

}
