/*
 * Loads one native ad at a time and shows it inside a full-screen, initially hidden FrameLayout
 * overlay added to the activity's content view. loadNativeAd creates the overlay the first time it
 * runs and starts a load unless one is already in flight. The loader listener keeps the loaded
 * MaxAd in nativeAd and forwards events to the AdListener. showNativeAd renders that ad into a
 * MaxNativeAdView once, then attaches or moves the view according to NativeAdParams. reset
 * destroys the ad and view, empties and hides the overlay and starts the next load. The loading
 * flag and whether nativeAdView is attached decide, across these callbacks, if a new ad may
 * replace the current one.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.sdkX

class MaxNativeAdController(private val activity: Activity, adUnitId: String, private val listener: AdListener): BaseAdController(activity, adUnitId, listener) {

    private val ad = Ad(AdType.NATIVE, sdkX.channel, adUnitId)
    /**
     * True from loader.loadAd() until a load callback clears it, so repeated loadNativeAd calls
     * start at most one request.
     */
    private var loading = false
    private var nativeAd: MaxAd? = null
    private var nativeAdView: MaxNativeAdView? = null
    private val loader = MaxNativeAdLoader(adUnitId, activity)

    /**
     * Stays null until loadNativeAd first runs, and showNativeAd draws nothing while it is null.
     */
    private var container: ViewGroup? = null

    init {
        loader.setRevenueListener {
            // The currency is always reported as "USD", whatever the network returned.
            listener.onAdRevenue(it.toAd().copy(revenue = AdRevenue(it.revenue, "USD")))
        }
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, maxAd: MaxAd) {
                // An ad whose view is attached is on screen, so it is kept and the new one is
                // dropped.
                if (nativeAdView?.parent != null) {
                    loader.destroy(maxAd)
                    loading = false
                    return
                }
                listener.onAdLoaded(maxAd.toAd())

                // Destroys the earlier ad that was loaded but not shown, so only one MaxAd is held
                // at a time.
                nativeAd?.let { loader.destroy(it) }
                nativeAd = maxAd
                loading = false
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                loading = false
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                listener.onAdClicked(ad.toAd())
            }

            override fun onNativeAdExpired(maxAd: MaxAd) {
                nativeAd.let {
                    it?: return
                    // An expired ad is dropped only while its view is off screen; an expired ad
                    // still on display stays until reset.
                    if (nativeAdView?.parent == null) {
                        loader.destroy(it)
                        nativeAd = null
                    }
                }
            }
        })
    }

    /**
     * The layout passed in must contain these view ids for the title, icon, media and other assets
     * to appear.
     */
    private fun createNativeAdView(layoutId: Int): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(layoutId)
            .setTitleTextViewId(R.id.primary)
            .setBodyTextViewId(R.id.secondary)
            .setIconImageViewId(R.id.icon)
            .setStarRatingContentViewGroupId(R.id.rating_bar)
            .setMediaContentViewGroupId(R.id.media_view)
            .setOptionsContentViewGroupId(R.id.options)
            .setCallToActionButtonId(R.id.cta)
            .build()
        return MaxNativeAdView(binder, activity)
    }

    /**
     * When nothing is ready, this also starts a load, so polling it fetches an ad as a side
     * effect.
     */
    override fun isLoaded(): Boolean {
        val isLoaded = nativeAd != null
        if (!isLoaded) {
            loadNativeAd()
        }
        return isLoaded
    }

    override fun show(callback: ((AdResult) -> Unit)?) {
        // The callback is never invoked here; the ad is shown with fixed NativeAdParams.
        showNativeAd(NativeAdParams(true, 0))
    }

    fun loadNativeAd() {
        if (container == null) {
            val container = FrameLayout(activity)
            // Hidden at first so the full-screen overlay covers nothing until an ad is shown.
            container.visibility = View.GONE
            // The field is set before the posted add runs, so a second call cannot create another
            // container.
            this.container = container

            handler.post {
                activity.addContentView(this.container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
        if (!loading) {
            loading = true
            loader.loadAd()
        }
    }

    fun showNativeAd(params: NativeAdParams) {
        // When no ad is ready, isLoaded starts a load and this call shows nothing.
        if (isLoaded()) {
            val ad = nativeAd!!
            activity.runOnUiThread {
                val container = this.container
                if (container != null) {
                    container.visibility = View.VISIBLE
                    container.bringToFront()

                    val bottom = params.alignBottom

                    // The view is built and rendered only once per ad; later calls only move it,
                    // so a different layoutId has no effect until reset clears nativeAdView.
                    if (nativeAdView == null) {
                        val nativeAdView = createNativeAdView(params.layoutId)

                        // Makes the body text visible when the ad has no star rating; otherwise
                        // makes the rating bar visible.
                        nativeAdView.findViewById<View>(if (ad.nativeAd?.starRating == null) R.id.secondary else R.id.rating_bar)?.visibility = View.VISIBLE
                        this.nativeAdView = nativeAdView
                        loader.render(nativeAdView, ad)
                    }

                    var layoutParams: FrameLayout.LayoutParams? = null
                    if (nativeAdView?.parent == null) {
                        layoutParams = FrameLayout.LayoutParams(params.width, params.height)
                        // For example, marginStart 0 with alignBottom true centres the view at the
                        // bottom; marginStart 24 pins it top-left with a left margin of 24,
                        // whatever alignBottom says.
                        layoutParams.gravity = if (params.marginStart == 0) (if (bottom) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else Gravity.TOP or Gravity.CENTER_HORIZONTAL) else Gravity.TOP or Gravity.LEFT
                        if (bottom) {
                            layoutParams.bottomMargin = params.marginVertical
                        } else {
                            layoutParams.topMargin = params.marginVertical
                        }
                        layoutParams.leftMargin = params.marginStart
                        container.addView(nativeAdView, layoutParams)
                        // onAdShown fires only when the view is first attached, not when it is
                        // moved.
                        listener.onAdShown(ad.toAd())
                    } else {
                        layoutParams = nativeAdView!!.layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = if (params.marginStart == 0) (if (bottom) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else Gravity.TOP or Gravity.CENTER_HORIZONTAL) else Gravity.TOP or Gravity.LEFT
                        if (bottom) {
                            // The reused params may still hold the margin from the other
                            // alignment, so that margin is cleared.
                            layoutParams.topMargin = 0
                            layoutParams.bottomMargin = params.marginVertical
                        } else {
                            layoutParams.topMargin = params.marginVertical
                            layoutParams.bottomMargin = 0
                        }
                        layoutParams.leftMargin = params.marginStart
                        layoutParams.width = params.width
                        layoutParams.height = params.height
                    }

                    // Assigning the params again makes the edits made in place take effect.
                    nativeAdView!!.layoutParams = layoutParams
                }
            }
        }
    }

    fun reset() {
        nativeAd?.let {
            // This is reported before the ad is destroyed, because the cleanup below runs later on
            // the UI thread.
            listener.onAdClosed(it.toAd())
        }
        activity.runOnUiThread {
            if (nativeAd != null) {
                loader.destroy(nativeAd!!)
                nativeAd = null
                nativeAdView = null
            }
            // Removing the views detaches nativeAdView, so onNativeAdLoaded stops discarding newly
            // loaded ads.
            container?.removeAllViews()
            container?.visibility = View.GONE
        }

        // Starts the next load at once; the loading flag stops a second request if one is still
        // running.
        loadNativeAd()
    }
}
