package com.ixtafen.util

import android.os.SystemClock

/**
 * Drops repeated taps: a click counts as too fast when another click on the same channel came less
 * than [INTERVAL] ms before it. Each channel keeps its own last time, so a list's own check
 * (channel 0) and the screen's check behind it (the default channel) don't block each other.
 */
object ClickThrottle {
    private const val INTERVAL = 500L
    private const val DEFAULT_CHANNEL = -1

    private val lastClicks = HashMap<Int, Long>()

    /** True when this click follows the last one on [channel] too soon; otherwise records it. */
    @JvmStatic
    @JvmOverloads
    fun isFastClick(channel: Int = DEFAULT_CHANNEL): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[channel]
        if (last != null && now - last in 0 until INTERVAL) {
            return true
        }
        lastClicks[channel] = now
        return false
    }
}
