/*
 * Passes each ad revenue callback on to the wrapped listener, then reports it to Adjust as an
 * AppLovin MAX ad revenue event in USD.
 */
package com.ixtafen.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

class AdjustRevenueListener(adListener: AdListener) : WrapAdListener(adListener) {
    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        // Returns without reporting to Adjust when the raw info or the revenue is null.
        val rawData = ad.rawInfo as MaxAd? ?: return
        val revenue = ad.revenue ?: return
        val event = AdjustAdRevenue("applovin_max_sdk")
        event.setRevenue(revenue.value, "USD")
        event.setAdRevenueNetwork(rawData.networkName)
        event.setAdRevenueUnit(rawData.adUnitId)
        event.setAdRevenuePlacement(rawData.placement)
        Adjust.trackAdRevenue(event)
    }

}
