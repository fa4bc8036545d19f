/*
 * Passes ad events on to the wrapped listener. For revenue events it adds each ad's revenue to a
 * running total kept in shared preferences under prefKey, so the total carries across process
 * restarts. Once the total exceeds threshold, one analytics event named eventKey is logged with
 * the total and the currency, and the total resets to zero.
 */
package com.ixtafen.ads

import android.content.Context
import android.os.Bundle
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseRevenueTracker(
    adListener: AdListener, context: Context, private val firebaseTracker: FirebaseAnalytics,
    private val prefKey: String, private val eventKey: String, private val threshold: Float
) : WrapAdListener(adListener) {

    private val prefs = context.getSharedPreferences(".taichi", Context.MODE_PRIVATE)
    private var editor = prefs.edit()
    private var accumulated = prefs.getFloat(prefKey, 0F)

    private fun trackRevenue(revenue: AdRevenue) {
        accumulated += revenue.value.toFloat()
        // The check is strict: with threshold 0.01, revenues of 0.006 and 0.005 give 0.011, which
        // logs an event, while a total of exactly 0.01 waits for more.
        if (accumulated > threshold) {
            log("taichi event:$eventKey value:$accumulated")
            val bundle = Bundle()
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, accumulated.toDouble())
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, revenue.currencyCode)
            firebaseTracker.logEvent(eventKey, bundle)
            accumulated = 0f
        }
        // The total is saved on every call, including the zero after a reset.
        editor?.putFloat(prefKey, accumulated)
        editor?.apply()
    }

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        // Ads with no revenue are still forwarded but add nothing to the total.
        ad.revenue?.let { trackRevenue(it) }
    }
}
