package tracking

import android.util.Log
import com.applovin.mediation.MaxAd

/** Writes each paid MAX impression (network, unit, format, revenue) to the log. */
object MaxRevenueLogger {
    fun log(ad: MaxAd) {
        Log.i("MaxRevenue", "${ad.networkName} ${ad.adUnitId} ${ad.format.label} ${ad.revenue}")
    }
}
