package app.anim

import android.view.View

/**
 * The screen that hosts a reward video side bar (RewardVideoBar2): it fills the bar's content and
 * hears when a video was started from the bar and when it paid.
 */
interface BarCallback {

    /** Whether a click on the bar may start a video. */
    fun isBarAvailable(): Boolean = true

    /** Whether the bar keeps coming back on its countdown. */
    fun shouldRestartCountdown(): Boolean = true

    /** Called just before the bar slides in. */
    fun onUpdateVideoBarContent(contentView: View)

    /** A video was started from the bar. */
    fun onRewardShown()

    /** The video started from the bar paid its reward. */
    fun onReward()

    fun onBarShown() {}

    fun onBarHidden() {}
}
