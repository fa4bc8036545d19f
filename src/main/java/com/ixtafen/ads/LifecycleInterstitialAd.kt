package com.ixtafen.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixtafen.sdkx.AdListener

class LifecycleInterstitialAd(
    activity: Activity,
    adUnitId: String,
    listener: AdListener
) : MaxInterstitial(activity, adUnitId, listener), LifecycleEventObserver {

    /**
     * Observes the whole process, not this activity, so ON_STOP means the app left the foreground.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** set when the app went to background; the ad is shown on the next resume if true */
    private var needLoad = false

    /** set once the first background-triggered load has been started */
    private var reloading = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                needLoad = true
                // Only the first ON_STOP starts a load. reloading is never cleared here, so later
                // ads come from the reloads after hide or display failure.
                if (!reloading) {
                    reloading = true
                    loadAd()
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (needLoad) {
                    // A suppression skips exactly one resume show, then is cleared.
                    if (isReloadSuppressed()) {
                        setReloadSuppressed(false)
                    } else {
                        show()
                    }
                }
                // Cleared on every resume, so one background period leads to at most one show.
                needLoad = false
            }
            else -> {}
        }
    }

}
