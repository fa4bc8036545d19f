package adunit

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.ad.base.SplashAd

/**
 * A MAX app-open ad of one ad unit, used in place of the SdkX splash when the platform is given its
 * own splash id. It loads at once, loads again after each show, retries failed loads with backoff
 * and reports every step to SplashAd.
 */
class SplashAdLoader(activity: Activity, adUnitId: String) : SplashAd(activity) {

    private val appOpenAd = MaxAppOpenAd(adUnitId, activity.applicationContext).apply {
        setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) = onAdFilled()
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = scheduleRetry()
            override fun onAdDisplayed(ad: MaxAd) = onAdShown(ad.networkName)
            override fun onAdHidden(ad: MaxAd) = onAdSuccess(ad.networkName)
            override fun onAdClicked(ad: MaxAd) = this@SplashAdLoader.onAdClicked(ad.networkName)
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = onAdFailed(ad.networkName)
        })
        setRequestListener { onAdRequested() }
        setRevenueListener { onPaidEvent(it.networkName, it.revenue, "USD", it.adUnitId, it) }
    }

    init {
        loadAd()
    }

    override fun isLoaded(): Boolean = appOpenAd.isReady

    override fun loadAd() {
        appOpenAd.loadAd()
    }

    override fun showRealAd() {
        appOpenAd.showAd()
    }
}
