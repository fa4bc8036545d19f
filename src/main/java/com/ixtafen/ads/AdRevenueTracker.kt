/*
 * Wraps an AdListener so each revenue event is forwarded first and then, for AppLovin MAX ads that
 * carry a revenue value, is also logged to Firebase Analytics as an ad_impression event.
 */
package com.ixtafen.ads

import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics

internal class AdRevenueTracker(
    adListener: AdListener,
    private val firebaseTracker: FirebaseAnalytics
): WrapAdListener(adListener) {
    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)

        // rawInfo must be null or a MaxAd; a null rawInfo or a missing revenue skips the Firebase
        // event.
        val maxAd = ad.rawInfo as MaxAd? ?: return
        val revenue = ad.revenue ?: return

        val params = Bundle().apply {
            putString("ad_platform", "appLovin")
            putString("ad_source", maxAd.networkName)
            putString("ad_format", maxAd.format.displayName)
            putString("ad_unit_name", maxAd.adUnitId)
            putDouble("value", revenue.value)
            // The currency is fixed to USD whatever the ad reports.
            putString("currency", "USD")
        }
        logDebug("aro value:${revenue.value}")
        firebaseTracker.logEvent("ad_impression", params)
    }
}
