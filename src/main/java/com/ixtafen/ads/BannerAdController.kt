/*
 * Manages one MaxAdView banner: it builds the view with adaptive height, attaches it to an
 * activity's content view on show, and forwards the view's callbacks to the AdListener. Loads go
 * straight to the view, or through AmazonBidRequester when an ad size is given. A failed load or
 * display schedules one pending reload on the main-thread handler, with a delay that grows until a
 * load succeeds. With the remote flag sdkX_single_activity the view is built up front and destroy
 * only hides it; otherwise destroy tears it down and the next show builds a fresh one.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.pow

internal class BannerAdController(
    private val activity: Activity,
    adUnitId: String,
    adSize: String?,
    preload: Boolean,
    private val adListener: AdListener
) : BaseAdController(activity, adUnitId, adListener) {

    /**
     * Only "true", ignoring case, turns the flag on; any other value means false.
     */
    private val singleActivity = getRemoteString("sdkX_single_activity").toBoolean()
    /**
     * Null when no ad size is passed; loadAd then calls the view's own loadAd instead of
     * requesting a bid.
     */
    private var loader: AmazonBidRequester? = adSize?.let { AmazonBidRequester(it, preload) }

    private val ad: Ad = Ad(AdType.BANNER, "applovinMax", adUnitId)
    /**
     * Holds the latest view built by createBannerView and is read by getBanner; destroy clears it
     * when not in single-activity mode.
     */
    private val banner = AtomicReference<MaxAdView?>()

    /**
     * At most one delayed reload is pending, because scheduleRetry cancels the previous one before
     * posting.
     */
    private var retryTask: Runnable? = null
    /**
     * In single-activity mode the view is built during construction from currentActivity();
     * otherwise show builds it on first use.
     */
    private var attachedBanner: MaxAdView? = if (singleActivity) createBannerView(currentActivity()) else null

    /**
     * Set only by onAdLoaded and reset whenever a new view is built; isLoaded reports it.
     */
    private var loaded = false

    private var gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    /**
     * Builds a full-width view whose height is the adaptive banner height converted from dp to
     * pixels, and wires listeners that report to adListener.
     */
    private fun createBannerView(activity: Activity): MaxAdView {
        loaded = false
        val banner = MaxAdView(ad.adUnitId, activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
            ).apply {
                gravity = this@BannerAdController.gravity
            }
            setExtraParameter("adaptive_banner", "true")
            // Each revenue callback reports both a shown event and a revenue event for the same
            // impression.
            setRevenueListener { maxAd ->
                adListener.onAdShown(maxAd.toAd(maxAd.revenue))
                adListener.onAdRevenue(maxAd.toAd(maxAd.revenue))
            }
            setRequestListener {
                // Reports the request with the unit id passed to the listener, keeping the other
                // fields of ad.
                adListener.onAdRequest(ad.copy(adUnitId = it))
            }
        }
        // Copied into a local so the listener and the retry runnables post to this controller's
        // main-looper handler.
        val handler = handler
        banner.setListener(object : MaxAdViewAdListener {
            // Backoff exponent for this view; it starts at baseRetry and grows with each failure.
            private var retry = baseRetry
            override fun onAdClicked(ad: MaxAd) = adListener.onAdClicked(ad.toAd())

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                scheduleRetry(error)
                adListener.onAdFailedToShow(this@BannerAdController.ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdHidden(ad: MaxAd) {
                // The reload is posted to the handler, so it runs after this callback returns.
                handler.post { loadAd() }
                adListener.onAdClosed(ad.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                scheduleRetry(error)
                adListener.onAdFailedToLoad(this@BannerAdController.ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdLoaded(ad: MaxAd) {
                // A successful load resets the backoff, so the next failure again waits about 4 s
                // before scaling and jitter.
                retry = baseRetry
                loaded = true
                adListener.onAdLoaded(ad.toAd(ad.revenue))
            }

            override fun onAdCollapsed(ad: MaxAd) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            override fun onAdExpanded(ad: MaxAd) {
            }

            // Exponential backoff with random jitter before the next load attempt
            private fun scheduleRetry(error: MaxError) {
                // With retry 2 the base wait is 2^2 = 4 s, multiplied by classifyError(error),
                // plus 0 to 1999 ms of jitter; retry then becomes 3 for 8 s, and the exponent
                // stops at maxRetry 6, which is 64 s.
                val waitMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetry, retry++)).toLong()) * classifyError(error) + (Math.random() * 2000).toLong()
                retryTask?.let { handler.removeCallbacks(it) }
                val newRetryTask = Runnable {
                    // The task clears its own reference after loading, so a later failure has no
                    // finished task to remove.
                    loadAd()
                    retryTask = null
                }
                handler.postDelayed(newRetryTask, waitMillis)
                retryTask = newRetryTask
            }
        })
        this.banner.set(banner)
        return banner
    }

    fun getBanner(): MaxAdView? = banner.get()

    /**
     * In single-activity mode the view is only hidden and kept for reuse; otherwise the public
     * reference is cleared at once and the view is destroyed on the UI thread.
     */
    fun destroy() {
        if (singleActivity) {
            activity.runOnUiThread {
                hideBanner()
            }
        } else {
            // Nothing to tear down when no view was ever attached.
            if (attachedBanner == null) return
            banner.set(null)
            activity.runOnUiThread {
                destroyBanner()
            }
        }
    }

    /**
     * Cancels the pending retry first so no reload is posted for a torn-down view, then detaches
     * the view, unhooks its listeners and destroys it.
     */
    private fun destroyBanner() {
        val runnable = retryTask
        if (runnable != null) {
            handler.removeCallbacks(runnable)
            retryTask = null
        }
        val banner = attachedBanner
        if (banner != null) {
            banner.stopAutoRefresh()
            (banner.parent as ViewGroup?)?.removeView(banner)
            banner.setListener(null)
            banner.setRevenueListener(null)
            banner.destroy()
        }
        attachedBanner = null
    }

    private fun hideBanner() {
        // Stopping refresh keeps a hidden banner from loading; show makes it visible again and
        // restarts refresh.
        attachedBanner?.apply {
            visibility = View.GONE
            stopAutoRefresh()
        }
    }

    private fun canShow(): Boolean {
        return true
    }

    fun loadAd() {
        // Without a view there is nothing to load; show creates the view and then calls back here.
        val attachedBanner = attachedBanner ?: return
        val loader = loader
        if (loader == null) {
            attachedBanner.loadAd()
        } else {
            loader.requestBid(this)
        }
    }

    fun updateGravity(newGravity: Int) {
        // Gravity.CENTER adds both center bits, so Gravity.BOTTOM becomes BOTTOM or
        // CENTER_HORIZONTAL, which equals the default, and needUpdate is false.
        val realGravity = newGravity or Gravity.CENTER
        val needUpdate = realGravity != gravity
        // Stored before show is called, so show places the view with the new value.
        gravity = realGravity

        val shouldUpdate = Ref.BooleanRef().apply { element = needUpdate }
        // The relayout inside the callback runs only when the gravity changed, show reports FAIL
        // and a view exists.
        show { result ->
            if (shouldUpdate.element && result == AdResult.FAIL && attachedBanner != null) {
                activity.runOnUiThread {
                    val banner = attachedBanner!!
                    (banner.layoutParams as FrameLayout.LayoutParams).apply {
                        this.gravity = this@BannerAdController.gravity
                        banner.layoutParams = this
                    }
                }
            }
        }
    }

    override fun isLoaded(): Boolean = loaded

    /**
     * Attaches on the UI thread of the stored activity in single-activity mode, else of the
     * current one; the callback gets COMPLETE at once, possibly before the view is attached.
     */
    override fun show(callback: ((AdResult) -> Unit)?) {
        if (canShow()) {
            val activity = if (singleActivity) activity else currentActivity()
            // Gravity is read on the calling thread, so the UI block uses the value current at
            // this call.
            val gravity = Ref.IntRef().also { it.element = gravity }
            activity.runOnUiThread {
                var attached = attachedBanner
                if (attached == null) {
                    // The first show in multi-activity mode builds the view and starts its first
                    // load.
                    attached = createBannerView(currentActivity())
                    attachedBanner = attached
                    loadAd()
                }

                val params = attached.layoutParams as FrameLayout.LayoutParams

                // The view is added only while it has no parent, so repeated shows never add it
                // twice.
                if (attached.parent == null) {
                    params.gravity = gravity.element
                    activity.addContentView(attached, params)
                    attached.bringToFront()
                    logDebug("banner attach")
                }

                // For a view that is already attached, this moves it when the gravity changed
                // since the last show.
                val lastGravity = params.gravity
                if (lastGravity != gravity.element) {
                    params.gravity = gravity.element
                    attached.layoutParams = params
                }

                attached.visibility = View.VISIBLE
                attached.bringToFront()
                attached.startAutoRefresh()
            }
            callback?.invoke(AdResult.COMPLETE)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }
}
