/*
 * Turns ad lifecycle callbacks into analytics events through EwEventSDK. logAdEvent is the single
 * entry point. Each state except errors is first sent to the ad event logger as an "ad" event with
 * result, type and platform. Some states then also send a named event to the general event logger:
 * "ad_error", "ad_show", "ad_click", "ad_ok" or "ad_cancel". SplashLocation and VideoLocation add
 * an "ad_id" default parameter before showing an ad, and a close callback removes it, so the
 * placement id is attached only to events logged between show and close.
 */
package com.ixtafen.cross_stitch.event

import com.ixtafen.cross_stitch.App
import com.ixtafen.event.EwEventSDK

class EventHelper private constructor() {
    /**
     * Each value is what the "ad_type" parameter carries in every event that logAdEvent sends.
     */
    enum class AdType(val value: String) {
        AD_VIDEO("video"), AD_INTERSTITIAL("interstitial"),
        AD_BANNER("banner"), AD_SPLASH("splash"), AD_NATIVE("native")
    }

    /**
     * Values fill the "result" parameter of the "ad" event; the value of AD_ERROR is never sent,
     * because that state skips the "ad" event.
     */
    enum class AdState(val value: String) {
        AD_LOADED("onAdLoadSucceeded"),
        AD_SHOWED("onAdShow"), AD_CLOSED("onAdClosed"), AD_CLICKED("onAdClicked"),
        AD_REWARDED("onRewarded"), AD_ERROR("onError")
    }

    companion object {
        @JvmField
        val instance = EventHelper()

        /**
         * rewarded matters only when a video closes: true logs "ad_ok", false logs "ad_cancel",
         * and null logs neither.
         */
        @JvmStatic
        fun logAdEvent(result: AdState, adType: AdType, adPlatform: String, rewarded: Boolean? = null) {
            // Errors are logged only as "ad_error" on the general logger, so they never appear in
            // the "ad" stream.
            if (result != AdState.AD_ERROR) {
                EwEventSDK.getAdEventLogger().logEvent(App.context, "ad", mapOf(
                    "result" to result.value, "ad_type" to adType.value, "ad_platform" to adPlatform
                ))
            }
            when (result) {
                // A reward produces only the "ad" event; for a rewarded video the outcome is
                // reported when it closes, through the rewarded flag.
                AdState.AD_REWARDED -> {}
                AdState.AD_ERROR -> {
                    EwEventSDK.getEventLogger().logEvent(App.context, "ad_error", mapOf(
                        "ad_type" to adType.value, "ad_provider" to adPlatform
                    ))
                }
                AdState.AD_SHOWED -> {
                    EwEventSDK.getEventLogger().logEvent(App.context, "ad_show", mapOf(
                        "ad_type" to adType.value, "ad_provider" to adPlatform
                    ))
                }
                AdState.AD_CLICKED -> {
                    EwEventSDK.getEventLogger().logEvent(App.context, "ad_click", mapOf(
                        "ad_type" to adType.value, "ad_provider" to adPlatform
                    ))
                }
                AdState.AD_CLOSED -> {
                    // A non-video ad counts as completed on any close.
                    if (adType != AdType.AD_VIDEO) {
                        EwEventSDK.getEventLogger().logEvent(App.context, "ad_ok", mapOf(
                            "ad_type" to adType.value, "ad_provider" to adPlatform
                        ))
                    } else {
                        when(rewarded) {
                            true -> EwEventSDK.getEventLogger().logEvent(App.context, "ad_ok", mapOf(
                                "ad_type" to adType.value, "ad_provider" to adPlatform))
                            false -> EwEventSDK.getEventLogger().logEvent(App.context, "ad_cancel", mapOf(
                                "ad_type" to adType.value, "ad_provider" to adPlatform))
                        }
                    }
                    // Runs on every close, including a video closed with rewarded null, so the
                    // placement id added at show time stops tagging later events.
                    EwEventSDK.getEventLogger().removeDefaultEventParameters(App.context, "ad_id")
                }
                else -> {}
            }
        }
    }
}
