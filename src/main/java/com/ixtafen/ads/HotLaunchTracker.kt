/*
 * Counts returns to the foreground. ON_STOP records elapsed realtime, and the next ON_START at
 * least 3000 ms later sends one "hot_launch" counting event.
 */
package com.ixtafen.ads

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtafen.sdkx.EventEndPoint

internal class HotLaunchTracker : LifecycleEventObserver {

    /**
     * MAX_VALUE means no stop is recorded, so the subtraction gives a negative number and a start
     * without a prior stop is not counted.
     */
    private var elapsedTime = Long.MAX_VALUE

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                val elapsedCurrentTime = SystemClock.elapsedRealtime() - elapsedTime
                if (elapsedCurrentTime >= 3000) {
                    // Resetting prevents a second count from repeated starts with no stop in
                    // between.
                    elapsedTime = Long.MAX_VALUE
                    AdsSdkComponent.trackEvent(EventEndPoint.YF, "counting", mapOf("target_key" to "hot_launch"))
                }
            }

            Lifecycle.Event.ON_STOP -> {
                elapsedTime = SystemClock.elapsedRealtime()
            }

            else -> Unit
        }
    }
}
