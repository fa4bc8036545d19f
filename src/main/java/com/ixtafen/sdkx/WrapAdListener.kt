package com.ixtafen.sdkx

/**
 * An [AdListener] that passes every callback on to [adListener]. Trackers extend it, call super
 * and add their own work, so several can be chained in front of one listener.
 */
open class WrapAdListener(private val adListener: AdListener) : AdListener {
    override fun onAdRequest(ad: Ad) = adListener.onAdRequest(ad)

    override fun onAdLoaded(ad: Ad) = adListener.onAdLoaded(ad)

    override fun onAdFailedToLoad(ad: Ad, e: Exception) = adListener.onAdFailedToLoad(ad, e)

    override fun onAdShown(ad: Ad) = adListener.onAdShown(ad)

    override fun onAdFailedToShow(ad: Ad, e: Exception) = adListener.onAdFailedToShow(ad, e)

    override fun onAdClicked(ad: Ad) = adListener.onAdClicked(ad)

    override fun onAdRewarded(ad: Ad) = adListener.onAdRewarded(ad)

    override fun onAdClosed(ad: Ad) = adListener.onAdClosed(ad)

    override fun onAdRevenue(ad: Ad) = adListener.onAdRevenue(ad)
}
