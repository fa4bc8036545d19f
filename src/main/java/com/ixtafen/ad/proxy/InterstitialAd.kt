/*
 * Gates one interstitial placement, identified by adId, behind a user check and an online config
 * switch before it queries or shows anything through AdManager. Each outcome is logged as has_ad,
 * no_ad or cd. A null result means the config switch returned false and maps to cd. Only a true
 * result counts as success.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.BannerManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import debug.DebugHolder

open class InterstitialAd(
    private val adId: String,
    private val successEvent: String?,
) {
    fun hasAd(
        context: Context,
        inDebounce: Boolean = false,
        text: String? = null,
        byPass: Boolean = false,
        paramsCheck: Boolean = true
    ): Boolean {
        DebugHolder.debugLogger.logger?.info("Interstitial", "调用是否有插屏", adId)
        // byPass skips the user check. When BannerManager.userCheck returns true, the method
        // returns false without logging any event.
        if (!byPass && BannerManager.userCheck.invoke()) {
            DebugHolder.debugLogger.logger?.info("Interstitial", "无广告用户，返回无")
            return false
        }
        // paramsCheck is passed as the second argument to EwConfigSDK.getBoolean. A false result
        // leaves hasAd null, so AdManager is not queried.
        val hasAd = if (EwConfigSDK.getBoolean(adId, paramsCheck)) {
            AdManager.isInterstitialReady(inDebounce, text)
        } else {
            DebugHolder.debugLogger.logger?.info("Interstitial", "在线参数[${adId}]关闭插屏")
            null
        }
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_btnshow", mapOf(
                    "flags" to if (hasAd == true) {
                        "has_ad"
                    } else if (hasAd == false) {
                        "no_ad"
                    } else {
                        "cd"
                    },
                    "ad_id" to adId,
                    "ad_type" to "interstitial",
                )
            )
        }
        return hasAd == true
    }

    fun showAd(
        context: Context,
        inDebounce: Boolean = false,
        text: String? = null,
        byPass: Boolean = false,
        paramsCheck: Boolean = true,
        displayClosed: ((finish: Boolean) -> Unit)? = null
    ): Boolean {
        DebugHolder.debugLogger.logger?.info("Interstitial", "调用请求展示插屏", adId)
        if (!byPass && BannerManager.userCheck.invoke()) {
            DebugHolder.debugLogger.logger?.info("Interstitial", "无广告用户，不展示")
            return false
        }
        if (BannerManager.isEnabled) {
            // ad_id is attached to every later event while this ad runs. It is removed again below
            // if nothing was shown.
            EwEventSDK.getEventPlatform().addDefaultEventParameters(context, "ad_id", adId)
        }
        val flag = if (EwConfigSDK.getBoolean(adId, paramsCheck)) {
            // context becomes null if it is not a FragmentActivity. AdManager receives that value
            // as it is, together with displayClosed.
            AdManager.showInterstitial(context as? FragmentActivity, inDebounce, text, displayClosed)
        } else {
            DebugHolder.debugLogger.logger?.info("Interstitial", "在线参数[${adId}]关闭插屏")
            null
        }
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf(
                "flags" to if (flag == true) {
                    "has_ad"
                } else if (flag == false) {
                    "no_ad"
                } else {
                    "cd"
                },
                "ad_id" to adId,
                "ad_type" to "interstitial",
            ))
            // On false or null, the default ad_id is dropped again. On true, the optional
            // successEvent is tracked. Both steps happen only while BannerManager.isEnabled is
            // set.
            if (flag != true) {
                EwEventSDK.getEventPlatform().removeDefaultEventParameters(context, "ad_id")
            } else if (!successEvent.isNullOrEmpty()) {
                EwEventSDK.trackEvent(successEvent)
            }
        }
        return flag == true
    }

}
