/*
 * Slides a reward-video side bar in from the right, runs a circular countdown on it, and when the
 * countdown ends retracts the bar and schedules its next appearance from the Sidebar settings. A
 * main-looper Handler orders all changes: SHOW_WATCH_AD chooses between showing and hiding, and
 * CANCEL_AD only hides. The due time is kept in the companion's showSidebarTime, so every instance
 * shares it and it outlives onDestroy. checkState re-sends SHOW_WATCH_AD once that time has
 * passed, both when a video loads and after a video that gave no reward. showVideoBarDelay starts
 * the cycle and registers for ad-load events.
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
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.interf.ImpAnimatorListener
import com.ixtafen.cross_stitch.interf.SidebarOutOfTimeListener
import com.ixtafen.cross_stitch.interf.SidebarStateListener
import com.ixtafen.cross_stitch.remote_config.Sidebar
import com.ixtafen.cross_stitch.remote_config.VideoRewardParam
import com.ixtafen.cross_stitch.widget.CircleProgressBar

class VideoBarHelper2(private val contentView: View, private val listener: SidebarStateListener) : OnAdLoadedListener, Handler.Callback, SidebarOutOfTimeListener {
    companion object {
        const val SHOW_WATCH_AD = 1
        const val CANCEL_AD = 3

        /**
         * Uptime in ms at which the bar is next due; 0 means nothing has been scheduled yet, and
         * checkState treats that as not due.
         */
        private var showSidebarTime = 0L
    }

    private var videoAnimator: ValueAnimator? = null

    private var waitReward = false
    private var isVideoPlaying = false
    private val mHandler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * Any ad shown stops pending shows and hides the bar. Only this helper's own video, which
     * clears it when it ends, makes SHOW_WATCH_AD ignored until then.
     */
    private val showListener: (AdType) -> Unit = {
        isVideoPlaying = waitReward
        mHandler.removeMessages(SHOW_WATCH_AD)
        mHandler.sendEmptyMessage(CANCEL_AD)
    }

    init {
        contentView.setOnClickListener {
            if (listener.readyShowVideo()) {
                if (RewardVideo.POPUP_COINS.showAd {
                            // On a reward the work is posted to the main looper. It grants coins
                            // and counts the watch, even when the owner no longer wants the bar.
                            // If the owner does want it, Sidebar restarts at its first entry and
                            // the next show is due clickWait seconds later, e.g. 20 gives 20 000
                            // ms.
                            if (waitReward && it) {
                                mHandler.post {
                                    listener.onReward()
                                    Item.COIN.gain(GainLocation.VIDEO_GET, VideoRewardParam.coins)
                                    if (listener.hasVideoBar()) {
                                        mHandler.removeMessages(SHOW_WATCH_AD)
                                        Sidebar.moveToFir()
                                        showSidebarTime = SystemClock.uptimeMillis() + Sidebar.clickWait * 1000
                                        mHandler.sendEmptyMessageAtTime(SHOW_WATCH_AD, showSidebarTime)
                                    }
                                    Sidebar.watchTimes.value++
                                }
                            } else {
                                // With no reward, showListener has only hidden the bar, so it
                                // comes back at once if its due time has already passed.
                                checkState()
                            }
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

    private fun checkState() {
        // Both conditions must hold: with a due time of 1 000 and an uptime of 5 000 a show is
        // sent, but a due time of 0 never sends one.
        if (showSidebarTime < SystemClock.uptimeMillis() && showSidebarTime != 0L) {
            mHandler.sendEmptyMessage(SHOW_WATCH_AD)
        }
    }

    private fun hideSidebar() {
        // Cancelling the countdown sets its cancelled flag, so onOutOfTime does not fire for a bar
        // that is already retracting.
        progressAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        // Slides from the current offset to a full width off to the right; INVISIBLE is set and
        // onVideoBarCollapse is called only after the slide ends.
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

    private fun showSidebar() {
        // A bar that is still sliding out is VISIBLE too, so in that case this call does nothing.
        if (contentView.visibility != View.VISIBLE) {
            listener.onUpdateVideoBarContent(contentView)
            val animator = ObjectAnimator.ofFloat(contentView, "translationX", contentView.measuredWidth.toFloat(), 0F)
            animator.interpolator = DecelerateInterpolator(2F)
            animator.addListener(object : ImpAnimatorListener() {
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    // The countdown starts only after a slide-in that finished without being
                    // cancelled.
                    if (cancelled) return
                    listener.onVideoBarExpand()
                    showVideoProgress()
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    // A cancelled slide-in, which handleMessage causes, retracts the bar instead.
                    hideSidebar()
                }
            })
            contentView.visibility = View.VISIBLE
            animator.start()
            // Kept so handleMessage can cancel a slide-in that is still running, and so onDestroy
            // can stop it.
            videoAnimator = animator
        }
    }

    private var progressAnimator: ValueAnimator? = null
    private fun showVideoProgress() {
        // If the layout has no progress view, there is no countdown and the bar never times out.
        val cpProgress: CircleProgressBar = contentView.findViewById(R.id.reward_progress) ?: return
        val showTimeOut = Sidebar.showTimeOut
        // A value of -1 turns off the timeout: the ring stays full and the bar stays until
        // something else hides it.
        if (showTimeOut == -1) {
            cpProgress.setProgress(1F)
        } else {
            val animator = ValueAnimator.ofFloat(1F, 0F)
            // For example, a showTimeOut of 8 drains the ring from full to empty over 8 000 ms.
            animator.duration = showTimeOut * 1000L
            animator.addUpdateListener {
                cpProgress.setProgress(it.animatedValue as Float)
            }
            animator.addListener(object : ImpAnimatorListener() {
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    // Only a countdown that ends by itself leads to onOutOfTime.
                    if (!cancelled) {
                        onOutOfTime()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
            })
            animator.start()
            progressAnimator = animator
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SHOW_WATCH_AD -> {
                if (isVideoPlaying) return true
                // Both the owner and the Sidebar settings must allow the bar. With no loaded ad
                // the bar hides and waits for onAdLoadSuccess to run checkState.
                if (listener.hasVideoBar() && Sidebar.hasRewardVideo()) {
                    if (RewardVideo.AUTO_CHECK_POPUP_COINS.hasAd()) {
                        showSidebar()
                    } else {
                        if (contentView.visibility == View.VISIBLE) {
                            hideSidebar()
                        }
                    }
                } else if (contentView.visibility == View.VISIBLE) {
                    // A running slide-in is cancelled, and its cancel listener hides the bar;
                    // otherwise the bar is hidden directly.
                    val videoAnimator = videoAnimator
                    if (videoAnimator != null && videoAnimator.isRunning) {
                        videoAnimator.cancel()
                    } else {
                        hideSidebar()
                    }
                }
            }
            // Only hides the bar and keeps showSidebarTime, so checkState can still bring the bar
            // back once it is due.
            CANCEL_AD -> {
                hideSidebar()
            }
        }
        return true
    }

    fun hideVideoBar() {
        // The pending show is removed first, so a SHOW_WATCH_AD already in the queue cannot undo
        // the hide.
        mHandler.removeMessages(SHOW_WATCH_AD)
        mHandler.sendEmptyMessage(CANCEL_AD)
    }

    override fun onAdLoadSuccess(adType: AdType) {
        if (adType == AdType.VIDEO) {
            checkState()
        }
    }

    fun onDestroy() {
        mHandler.removeMessages(SHOW_WATCH_AD)
        mHandler.removeMessages(CANCEL_AD)
        // Listeners are removed before cancelling, so the cancel neither calls hideSidebar nor
        // reaches onOutOfTime.
        videoAnimator?.removeAllListeners()
        videoAnimator?.cancel()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        AdManager.onAdLoadedNotifier.removeListener(this)
        App.instance.adShowNotifier.removeListener(showListener)
    }

    override fun onOutOfTime() {
        mHandler.removeMessages(SHOW_WATCH_AD)
        mHandler.sendEmptyMessage(CANCEL_AD)
        // The wait is read before moveToNext advances Sidebar. For example, a nextShowWaitTime of
        // 60 makes the next show due 60 000 ms later.
        showSidebarTime = SystemClock.uptimeMillis() + Sidebar.nextShowWaitTime() * 1000
        Sidebar.moveToNext()
        mHandler.sendEmptyMessageAtTime(SHOW_WATCH_AD, showSidebarTime)
    }

    fun showVideoBarDelay(delaySecond: Int = Sidebar.startWait) {
        // Keeps the later of the two times, so an existing later schedule is not pulled forward.
        // For example, a startWait of 5 with a show already due in 30 s leaves it at 30 s.
        showSidebarTime = Math.max(SystemClock.uptimeMillis() + delaySecond * 1000, showSidebarTime)
        mHandler.sendEmptyMessageAtTime(SHOW_WATCH_AD, showSidebarTime)
        AdManager.onAdLoadedNotifier.addListener(this)
    }

}
