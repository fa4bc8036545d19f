package com.ixtafen.sdkx

/** Hears every step of every ad the ad component handles. */
interface AdListener {
    fun onAdRequest(ad: Ad)

    fun onAdLoaded(ad: Ad)

    fun onAdFailedToLoad(ad: Ad, e: Exception)

    fun onAdShown(ad: Ad)

    fun onAdFailedToShow(ad: Ad, e: Exception)

    fun onAdClicked(ad: Ad)

    fun onAdRewarded(ad: Ad)

    fun onAdClosed(ad: Ad)

    fun onAdRevenue(ad: Ad)
}
