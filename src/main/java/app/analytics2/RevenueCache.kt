/*
 * Accumulates ad revenue in persisted float totals and reports it in batches. Each cacheRevenue
 * method adds a positive increment to its own stored total in the ew_proxy space. Once that total
 * passes the method's threshold, it sends a USD total event and resets the stored value to zero.
 * The 001 and 005 paths use separate keys and thresholds, so an increment passed to both counts
 * toward each one independently.
 */
package app.analytics2

import android.content.Context
import app.analytics.EventTracker
import com.ixtafen.proxy.util.DebugReporter
import com.ixtafen.proxy.util.Lib
import prefs.PrefsStore

object RevenueCache {
    /**
     * Runs once, when the object is first used, before any caching call.
     */
    init {
        Lib.EwEventSDK.require()
    }

    private const val REVENUE_CACHE001_KEY = "revenue_cache001"

    private const val REVENUE_CACHE005_KEY = "revenue_cache005"

    private const val ANALYTICS_SPACE = "ew_proxy"

    /**
     * 缓存广告收益的变量
     * 当收益达到一定数量，进行埋点
     * @param context 上下文
     * @param addRevenue 增加的收益
     * @return 是否进行了埋点，如果达到安全范围就进行埋点
     */
    @JvmStatic
    fun cacheRevenue001(context: Context, addRevenue: Double): Boolean {
        // 反馈debug
        DebugReporter.INSTANCE.reportTotalRevenue001()

        // A zero or negative increment leaves the stored total untouched and returns false.
        if (addRevenue <= 0) return false
        val revenue = PrefsStore.getFloat(
            REVENUE_CACHE001_KEY, 0F, ANALYTICS_SPACE
        ) + addRevenue.toFloat()
        var eventTracked = false
        // The check is strictly greater than: a stored 0.004 plus 0.007 gives 0.011, which is
        // reported and then reset, while a total of exactly 0.01 stays cached.
        if (revenue > 0.01F) {
            // 上传eventName
            EventTracker.eventMap(
                context,
                "Total_Ads_Revenue_001",
                mapOf("value" to revenue.toDouble(), "currency" to "USD")
            )
            // 设置成功
            eventTracked = true
            // 缓存设置为0
            PrefsStore.putValue(REVENUE_CACHE001_KEY, 0F, ANALYTICS_SPACE)
        } else {
            // 缓存收益
            PrefsStore.putValue(REVENUE_CACHE001_KEY, revenue, ANALYTICS_SPACE)
        }

        return eventTracked
    }

    @JvmStatic
    fun cacheRevenue005(context: Context, addRevenue: Double): Boolean {
        // 反馈debug
        DebugReporter.INSTANCE.reportTotalRevenue005()
        if (addRevenue <= 0) return false
        val revenue = PrefsStore.getFloat(
            REVENUE_CACHE005_KEY, 0F, ANALYTICS_SPACE
        ) + addRevenue.toFloat()
        var eventTracked = false
        // Same flow with a 0.05 threshold: a stored 0.03 plus 0.03 sends 0.06 and clears the key.
        if (revenue > 0.05F) {
            // 上传eventName
            EventTracker.eventMap(
                context,
                "Total_Ads_Revenue_005",
                mapOf("value" to revenue.toDouble(), "currency" to "USD")
            )
            // 设置成功
            eventTracked = true
            // 缓存设置为0
            PrefsStore.putValue(REVENUE_CACHE005_KEY, 0F, ANALYTICS_SPACE)
        } else {
            // 缓存收益
            PrefsStore.putValue(REVENUE_CACHE005_KEY, revenue, ANALYTICS_SPACE)
        }
        return eventTracked
    }
}
