/*
 * Requests an Amazon bid for a MAX banner, then loads that banner with the bid result attached.
 * requestBid sends a DTBAdRequest tagged for the MAX network. On success or failure, BidCallback
 * stores the response or the error as a local extra parameter on the controller's current banner
 * view. It then calls loadAd on the main thread.
 */
package com.ixtafen.ads

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView

internal class AmazonBidRequester(slotId: String, isLeader: Boolean) {
    /**
     * Uses the MAX leader or banner format's dimensions together with the given slot id, so the
     * bid matches the view's size.
     */
    private val adSize: DTBAdSize =
        (if (isLeader) MaxAdFormat.LEADER else MaxAdFormat.BANNER).size.let {
            DTBAdSize(it.width, it.height, slotId)
        }

    fun requestBid(bannerAd: BannerAdController) {
        DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.MAX)).also {
            it.setSizes(adSize)
            it.loadAd(BidCallback(bannerAd))
        }
    }

    private class BidCallback(private val bannerAd: BannerAdController) : DTBAdCallback {

        private fun retryWithError(view: MaxAdView, error: AdError) {
            view.setLocalExtraParameter("amazon_ad_error", error)
            view.loadAd()
        }

        private fun retryWithResponse(view: MaxAdView, response: DTBAdResponse) {
            view.setLocalExtraParameter("amazon_ad_response", response)
            view.loadAd()
        }

        /**
         * A failed bid still leads to a banner load, with the error passed along. Nothing happens
         * when the controller has no banner view.
         */
        override fun onFailure(error: AdError) {
            bannerAd.getBanner()?.let { view ->
                runOnMainThread { retryWithError(view, error) }
            }
        }

        override fun onSuccess(response: DTBAdResponse) {
            bannerAd.getBanner()?.let { view ->
                runOnMainThread { retryWithResponse(view, response) }
            }
        }
    }
}
