package adunit

import androidx.fragment.app.FragmentActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.ad.base.InterstitialAdBase

/**
 * A MAX interstitial of one ad unit, used for the platform's extra (named) interstitials. It loads
 * at once, loads again after each close or error, retries failed loads with backoff and reports
 * every step to InterstitialAdBase.
 */
internal class InterstitialAd(activity: FragmentActivity, adUnitId: String) : InterstitialAdBase(activity) {

    private val interstitialAd = MaxInterstitialAd(adUnitId, activity).apply {
        setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) = onFilled()
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = scheduleRetry()
            override fun onAdDisplayed(ad: MaxAd) = onShown(ad.networkName)
            override fun onAdHidden(ad: MaxAd) = onClosed(ad.networkName)
            override fun onAdClicked(ad: MaxAd) = recordClick(ad.networkName)
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = onError(ad.networkName)
        })
        setRequestListener { onLoaded() }
        setRevenueListener { onRevenue(it.networkName, it.revenue, "USD", it.adUnitId, it) }
    }

    init {
        load(activity)
    }

    override fun showImpl(activity: FragmentActivity?) {
        interstitialAd.showAd(activity ?: this.activity)
    }

    override fun isLoaded(): Boolean = interstitialAd.isReady

    override fun load(activity: FragmentActivity) {
        interstitialAd.loadAd()
    }

    override fun resetState() {
        interstitialAd.loadAd()
    }
}
