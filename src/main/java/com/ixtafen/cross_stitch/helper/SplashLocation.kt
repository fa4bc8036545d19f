/*
 * Splash ad placements that read the tri-state AdManager.splashAd: true means an ad is ready,
 * false means none, and null is reported as "cd". hasSplash and showSplash log only when no ad is
 * ready, under "ad_btnshow" and "ad_call" respectively. On a ready ad, showSplash tags events with
 * the placement, requests the ad and records the impression.
 */
package com.ixtafen.cross_stitch.helper

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppCounter
import com.ixtafen.cross_stitch.ad.AdListener
import com.ixtafen.cross_stitch.ad.AdManager
import com.ixtafen.event.EwEventSDK

enum class SplashLocation(private val location: String, private val adjust: String) {
    COLD_LAUNCH("cold_launch", ""),
    HOT_LAUNCH("hot_launch", "")
    ;

    /**
     * showSplash calls this right after the show request, so the counting event and the
     * splashCount increment happen when a show starts, not when the ad finishes.
     */
    fun getReward() {
        EwEventSDK.getEventLogger().logEvent(App.context, "counting", mapOf(
            "target_key" to location
        ))
        EwEventSDK.trackAdjustEvent("lvgnnn")
        // Reads the shared counter and writes it back plus one.
        with(AppCounter.splashCount) { set(get() + 1) }
        if (adjust.isNotEmpty()) Adjust.trackEvent(AdjustEvent(adjust))
    }

    /**
     * Returns true only when splashAd is exactly true; null counts as not ready.
     */
    fun hasSplash(): Boolean {
        val status = AdManager.splashAd
        val flags = when(status) {
            true -> "has_ad"
            false -> "no_ad"
            null -> "cd"
        }
        if(status != true) with(EwEventSDK.getEventLogger()) {
            logEvent(App.context, "ad_btnshow", mapOf(
                "flags" to flags, "ad_id" to location, "ad_type" to "splash"
            ))
        }
        return status == true
    }

    fun showSplash(listener: AdListener? = null): Boolean {
        val adManager = AdManager
        val status = adManager.splashAd
        val flags = when(status) {
            true -> "has_ad"
            false -> "no_ad"
            null -> "cd"
        }
        if(status != true) with(EwEventSDK.getEventLogger()) {
            logEvent(App.context, "ad_call", mapOf(
                "flags" to flags, "ad_id" to location, "ad_type" to "splash"
            ))
        }
        if (status == true) {
            // Set before the show so that events during the ad carry the placement; EventHelper
            // clears it when the ad closes.
            EwEventSDK.getEventLogger().addDefaultEventParameters(App.context, "ad_id", "${location}")
            adManager.showSplashAd(listener)
            getReward()
        }
        return status == true
    }
}
