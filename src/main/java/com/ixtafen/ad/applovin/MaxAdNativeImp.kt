/*
 * Wraps an AppLovin MAX native ad loader behind AdNative. Construction wires the revenue and ad
 * listeners and starts the first load. show either attaches a ready ad view to the caller's
 * container or records the container so onNativeAdLoaded can fill it when the next load arrives.
 * The container, layout params, loader view, stored ad and layout id are state shared between show
 * and the listener. A stored ad is destroyed through the loader before it is replaced, on hide and
 * on destroyNative.
 */
package com.ixtafen.ad.applovin

import android.app.Activity
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ixtafen.ad.R
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log

class MaxAdNativeImp(activity: Activity, unitId: String, private val defaultLayout: Int = -1) : AdNative(activity), MaxAdRevenueListener {

    companion object {
        private const val TAG = "MaxNative"
    }

    private var nativeAdLoader: MaxNativeAdLoader = MaxNativeAdLoader(unitId, activity)
    private var containerView: ViewGroup? = null
    private var nativeAdView: MaxNativeAdView? = null
    private var nativeAdLayoutParams: ViewGroup.LayoutParams? = null
    private var loadedNativeAd: MaxAd? = null
    /**
     * Starts at defaultLayout, is overridden by an Int passed to show, and returns to
     * defaultLayout once a waiting container has been filled; -1 means no custom layout.
     */
    private var showLayoutId = defaultLayout

    /**
     * Binds each ad asset to the fixed applovin_* view ids, so any layout passed here is expected
     * to contain them.
     */
    private fun createNativeAdView(layout: Int): MaxNativeAdView{
        val binder = MaxNativeAdViewBinder.Builder(layout)
            .setTitleTextViewId(R.id.applovin_title_text_view)
            .setBodyTextViewId(R.id.applovin_body_text_view)
            .setStarRatingContentViewGroupId(R.id.applovin_star_rating_view)
            .setAdvertiserTextViewId(R.id.applovin_advertiser_textView)
            .setIconImageViewId(R.id.applovin_icon_image_view)
            .setMediaContentViewGroupId(R.id.applovin_media_view_container)
            .setOptionsContentViewGroupId(R.id.applovin_ad_options_view)
            .setCallToActionButtonId(R.id.applovin_cta_button)
            .build()
        return MaxNativeAdView(binder, activity)
    }


    val listener = object : MaxNativeAdListener() {

        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, nativeAd: MaxAd?) {
            Log.i?.info(TAG, "广告已加载", *arrayOf(nativeAdView, nativeAd))
            // An earlier ad still held for a later show is released before the new one replaces
            // it.
            loadedNativeAd?.let {
                nativeAdLoader.destroy(it)
            }
            loadedNativeAd = null
            this@MaxAdNativeImp.nativeAdView = nativeAdView
            containerView?.let {
                // Without a loader-supplied view, one is built and rendered from showLayoutId; if
                // that is -1 there is no view, so the ad is only stored.
                val newNativeAdView = nativeAdView ?: if (showLayoutId != -1) {
                    createNativeAdView(showLayoutId).also {
                        nativeAdLoader.render(it, nativeAd)
                    }
                } else null
                if (newNativeAdView != null) {
                    it.removeAllViews()
                    it.addView(newNativeAdView, nativeAdLayoutParams)
                    showLayoutId = defaultLayout
                } else {
                    loadedNativeAd = nativeAd
                }
            } ?: run {
                loadedNativeAd = nativeAd
            }
            // Reported whether the ad went straight into the container or was stored.
            onAdLoaded()
        }

        override fun onNativeAdClicked(ad: MaxAd?) {
            onAdClicked(ad?.networkName ?: "unknown")
            Log.i?.info(TAG, "广告被点击")
        }

        override fun onNativeAdExpired(ad: MaxAd?) {
            Log.i?.error(TAG, "onNativeAdExpired")
            // An expired ad is never shown; a fresh load replaces it.
            reloadAd()
        }

        override fun onNativeAdLoadFailed(p0: String?, p1: MaxError?) {
            onAdLoadFailed()
            Log.i?.error(TAG, "广告加载失败", p1?.message)
        }
    }

    init {
        Log.i?.info(TAG, "初始化")
        nativeAdLoader.apply {
            setRevenueListener(this@MaxAdNativeImp)
            setNativeAdListener(listener)
        }
        reloadAd()
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        onAdRevenue(ad?.networkName ?: "unknown", ad?.revenue?:0.0, "USD", ad?.adUnitId ?: "unknown", ad)
        Log.i?.info(TAG, "获得广告收益")
    }

    override fun show(container: ViewGroup, layoutParams: ViewGroup.LayoutParams, vararg extra: Any?) {
        val nativeAd = loadedNativeAd?.nativeAd
        // Only an Int first extra counts as a layout id, and it also becomes the layout for later
        // reloads.
        val layout = (extra.firstOrNull()?.takeIf { it is Int } as? Int).also {
            if (it != null) {
                showLayoutId = it
            }
        }
        // isExpired is null when no ad is stored, so that branch only records the container for
        // the next load callback.
        when(nativeAd?.isExpired) {
            true -> {
                containerView = container
                nativeAdLayoutParams = layoutParams
                nativeAdLoader.destroy(loadedNativeAd)
                loadedNativeAd = null
                reloadAd()
            }
            // Renders into a new view from the given layout, else reuses the loader's view; if
            // neither exists, the container is recorded and a reload starts.
            false -> {
                (layout?.let { createNativeAdView(it).also { ad -> nativeAdLoader.render(ad, loadedNativeAd) } } ?: nativeAdView)?.let {
                    container.addView(it, layoutParams)
                    // Clearing the stored ad makes nativeIsReady false and keeps hide from
                    // destroying the ad now on screen.
                    loadedNativeAd = null
                } ?: run {
                    containerView = container
                    nativeAdLayoutParams = layoutParams
                    reloadAd()
                }
            }
            null -> {
                containerView = container
                nativeAdLayoutParams = layoutParams
            }
        }
    }

    override fun hide() {
        loadedNativeAd?.let {
            nativeAdLoader.destroy(it)
        }
        loadedNativeAd = null
    }

    override fun destroyNative() {
        loadedNativeAd?.let {
            nativeAdLoader.destroy(it)
        }
        // The stored ad is released first, then the loader itself.
        nativeAdLoader.destroy()
        loadedNativeAd = null
    }

    /**
     * Loads into a view built from showLayoutId when one is set, otherwise without a view.
     */
    override fun reloadAd() =
        if (showLayoutId != -1) nativeAdLoader.loadAd(createNativeAdView(showLayoutId)) else nativeAdLoader.loadAd()


    override fun nativeIsReady(): Boolean {
        // True only while an ad is stored and not yet shown.
        return loadedNativeAd != null
    }
}
