/*
 * Forwards ad revenue callbacks to analytics. Each method first notifies the debug reporter, then
 * sends a fixed event name and a parameter map through EventTracker.eventMap: logAdImpression
 * sends ad_impression with platform, unit, format, source, value and currency, and logRevenue
 * sends a smaller revenue event.
 */
package app.analytics2

import android.content.Context
import app.analytics.EventTracker
import com.ixtafen.proxy.util.DebugReporter

object AdRevenueLogger {
    // 广告展示 + 收益
    fun logAdImpression(
        context: Context,
        revenue: Double,
        currency: String,
        networkName: String,
        adFormat: String,
        adUnit: String,
        platform: String
    ) {
        // 反馈debug
        DebugReporter.INSTANCE.reportAdImpression()
        EventTracker.eventMap(
            context, "ad_impression", mapOf(
                "ad_platform" to platform,
                "ad_unit_name" to adUnit,
                "ad_format" to adFormat,
                "ad_source" to networkName,
                "value" to revenue,
                "currency" to currency
            )
        )
    }

    // 广告收益
    fun logRevenue(context: Context, revenue: Double, currency: String, networkName: String, adType: String) {
        // 反馈debug
        DebugReporter.INSTANCE.reportLtvRevenue()
        // This event uses the keys amount and source where the impression event uses value and
        // ad_source, so readers of the two events must look for different names.
        EventTracker.eventMap(
            context, "revenue", mapOf(
                "type" to adType,         // 广告类型
                "currency" to currency,   // 货币类型
                "amount" to revenue,      // 广告收益
                "source" to networkName   // 广告平台
            )
        )
    }
}
