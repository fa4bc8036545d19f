/*
 * Wraps splash-ad readiness checks and display behind a no-ad-user check, a remote config switch
 * keyed by adId, and event logging. hasAd and showAd follow the same path: an optional user check
 * that returns false early, then EwConfigSDK.getBoolean(adId, defaultOnline) decides whether
 * AdManager is called at all. When BannerManager.isEnabled, the three-state result is logged as
 * has_ad, no_ad or cd. showAd also sets ad_id as a default event parameter before the show is
 * attempted.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.BannerManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import debug.DebugHolder

/**
 * adId is both the config key and the ad_id value on every event; eventTag is optional and only
 * tracked after a successful show.
 */
open class SplashAdProxy(private val adId: String, private val eventTag: String?) {

    fun hasAd(context: Context, ignoreUserCheck: Boolean = false, defaultOnline: Boolean = true): Boolean {
        val logger = DebugHolder.adLogger
        logger.printer()?.log("Splash", "调用是否有开屏", adId)
        // ignoreUserCheck skips BannerManager.userCheck(); when that returns true, the method
        // returns false before any config lookup or event is sent.
        if (!ignoreUserCheck && BannerManager.userCheck()) {
            logger.printer()?.log("Splash", "无广告用户，返回无")
            return false
        }
        // Three states: true ready, false not ready, null when EwConfigSDK.getBoolean rejects adId; null is
        // logged as "cd" rather than "no_ad".
        val ad: Boolean?
        if (EwConfigSDK.getBoolean(adId, defaultOnline)) {
            ad = AdManager.isSplashReady()
        } else {
            ad = null
            logger.printer()?.log("Interstitial", "在线参数[" + adId + "]关闭开屏")
        }
        if (BannerManager.isEnabled) {
            // Example: config on and isSplashReady() returning false gives flags "no_ad", and the
            // method returns false.
            val parameter = if (ad == true) {
                "has_ad"
            } else if (ad == false) {
                "no_ad"
            } else {
                "cd"
            }
            EwEventSDK.getEventPlatform().logEvent(context, "ad_btnshow", mapOf("flags" to parameter, "ad_id" to adId, "ad_type" to AdType.SPLASH.value))
        }
        return ad == true
    }

    /**
     * displayClosed goes unchanged to AdManager.showSplash; if the user check or config switch
     * short-circuits, it is never passed on or called here.
     */
    fun showAd(context: Context, ignoreUserCheck: Boolean = false, defaultOnline: Boolean = true, displayClosed: ((Boolean) -> Unit)? = null): Boolean {
        val logger = DebugHolder.adLogger
        logger.printer()?.log("Splash", "调用请求开屏", adId)
        if (!ignoreUserCheck && BannerManager.userCheck()) {
            logger.printer()?.log("Splash", "无广告用户，返回无")
            return false
        }
        if (BannerManager.isEnabled) {
            // Added before showSplash so the parameter is already set while the show runs; if
            // BannerManager.isEnabled is false, nothing is added and nothing is removed later.
            EwEventSDK.getEventPlatform().addDefaultEventParameters(context, "ad_id", adId)
        }
        val ad: Boolean?
        if (EwConfigSDK.getBoolean(adId, defaultOnline)) {
            ad = AdManager.showSplash(displayClosed)
        } else {
            ad = null
            logger.printer()?.log("Interstitial", "在线参数[" + adId + "]关闭开屏")
        }
        if (BannerManager.isEnabled) {
            val parameter = if (ad == true) {
                "has_ad"
            } else if (ad == false) {
                "no_ad"
            } else {
                "cd"
            }
            EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf("flags" to parameter, "ad_id" to adId, "ad_type" to AdType.SPLASH.value))
            // ad_id stays a default parameter only after a successful show; otherwise it is
            // removed so later events don't carry it. eventTag is passed to EwEventSDK.trackEvent only on
            // success.
            if (ad != true) {
                EwEventSDK.getEventPlatform().removeDefaultEventParameters(context, "ad_id")
            } else if (!eventTag.isNullOrEmpty()) {
                EwEventSDK.trackEvent(eventTag)
            }
        }
        // A null result (config off) and false both return false.
        return ad == true
    }

}
