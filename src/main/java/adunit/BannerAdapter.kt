package adunit

import android.app.Activity
import android.content.res.Resources
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.ixtafen.ad.base.BannerAdBase

/**
 * A MAX banner of one ad unit, used in place of the SdkX banner when the platform is given its own
 * banner id. It is placed at the bottom of the container it is shown in, refreshes while shown and
 * reports load, click, error and revenue to BannerAdBase.
 */
class BannerAdapter(activity: Activity, adUnitId: String) : BannerAdBase(activity) {

    private val adView = MaxAdView(adUnitId, activity).apply {
        setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) = this@BannerAdapter.onAdLoaded(ad.networkName)
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = onAdError(null)
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) = onAdClosed(ad.networkName)
            override fun onAdClicked(ad: MaxAd) = this@BannerAdapter.onAdClicked(ad.networkName)
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = onAdError(ad.networkName)
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
        })
        setRevenueListener { onAdRevenue(it.networkName, it.revenue, "USD", it.adUnitId, it) }
    }

    override fun load() {
        adView.loadAd()
    }

    override fun release() {
        adView.stopAutoRefresh()
        (adView.parent as? ViewGroup)?.removeView(adView)
        adView.destroy()
    }

    override fun addBannerView(container: ViewGroup?, position: Int) {
        container ?: return
        if (adView.parent !== container) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight()))
        }
        adView.startAutoRefresh()
        load()
    }

    override fun removeBanner(container: ViewGroup?) {
        adView.stopAutoRefresh()
        container?.removeView(adView)
    }

    companion object {
        /** The banner's height in pixels. */
        fun bannerHeight(): Int =
            (MaxAdFormat.BANNER.size.height * Resources.getSystem().displayMetrics.density).toInt()
    }
}
