/*
 * Forwards each AdListener callback to the wrapped listener first and then writes one log line
 * with the event name and a description of the ad. Load and show failures go to the error log
 * along with the exception message.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

open class LoggingAdListener(adListener: AdListener) : WrapAdListener(adListener) {

    /**
     * Builds the shared description of unit id, lowercased type and network name, for example
     * "unitId:x type:splash network:admob revenue:0.002".
     */
    private fun describeAd(ad: Ad): String {
        val revenue = ad.revenue
        // A missing revenue counts as 0.0 and is therefore left out.
        val revenueValue = revenue?.value ?: 0.0
        // Only positive revenue is appended, and an empty extra still leaves a trailing space.
        val extra = if (revenueValue > 0) "revenue:$revenueValue" else ""

        return "unitId:${ad.adUnitId} type:${ad.type.toString().lowercase()} network:${ad.networkName} $extra"
    }

    override fun onAdLoaded(ad: Ad) {
        // Forwarding happens before logging in every override, so the log line follows the wrapped
        // listener's handling.
        super.onAdLoaded(ad)
        log("onAdLoaded ${describeAd(ad)}")
    }

    override fun onAdRequest(ad: Ad) {
        super.onAdRequest(ad)
        log("onAdRequest ${describeAd(ad)}")
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        super.onAdFailedToLoad(ad, e)
        logError("onAdFailedToLoad ${describeAd(ad)} msg:${e.message}")
    }

    override fun onAdClosed(ad: Ad) {
        super.onAdClosed(ad)
        log("onAdClosed ${describeAd(ad)}")
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        log("onAdShown ${describeAd(ad)}")
    }

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
        log("onAdClicked ${describeAd(ad)}")
    }

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        log("onAdRevenue ${describeAd(ad)}")
    }

    override fun onAdRewarded(ad: Ad) {
        super.onAdRewarded(ad)
        log("onAdRewarded ${describeAd(ad)}")
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        super.onAdFailedToShow(ad, e)
        logError("onAdFailedToShow ${describeAd(ad)} msg:${e.message}")
    }
}
