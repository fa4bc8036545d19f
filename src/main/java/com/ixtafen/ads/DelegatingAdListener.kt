/*
 * Forwards every AdListener callback to a replaceable delegate, so this object can be registered
 * once while its target is swapped later; when no delegate is set, events are dropped without
 * error.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener

class DelegatingAdListener : AdListener {

    private var delegate: AdListener? = null

    /**
     * Passing null detaches the current delegate, and events from then on are discarded.
     */
    fun setDelegate(listener: AdListener?) {
        delegate = listener
    }

    override fun onAdLoaded(ad: Ad) {
        delegate?.onAdLoaded(ad)
    }

    override fun onAdRequest(ad: Ad) {
        delegate?.onAdRequest(ad)
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        delegate?.onAdFailedToLoad(ad, e)
    }

    override fun onAdClosed(ad: Ad) {
        delegate?.onAdClosed(ad)
    }

    override fun onAdShown(ad: Ad) {
        delegate?.onAdShown(ad)
    }

    override fun onAdClicked(ad: Ad) {
        delegate?.onAdClicked(ad)
    }

    override fun onAdRevenue(ad: Ad) {
        delegate?.onAdRevenue(ad)
    }

    override fun onAdRewarded(ad: Ad) {
        delegate?.onAdRewarded(ad)
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        delegate?.onAdFailedToShow(ad, e)
    }
}
