/*
 * Holds the banner, interstitial, video and splash objects that a concrete manager sets through
 * protected setters, and exposes them through getters. Banner display is deferred: before
 * readiness, showBanner only parks the container, and onActivityResumed then marks the manager
 * ready and shows it for an allowed activity. The companion keeps process-wide state that
 * BannerAdBase reads, such as the event switch, listener and ad-free hook, and Builder writes that
 * state before build() returns a subclass.
 */
package com.ixtafen.ad.base

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.dialog.DialogHostFragment
import debug.DebugHolder
import ads.callback.AdEventListener

abstract class BannerManager {
    private var banner: BannerAdBase? = null
    private var cache: InterstitialAdBase? = null
    private var settings: VideoAdBase? = null
    private var tracker: SplashAd? = null
    /**
     * Keyed interstitials: only reads appear here, and subclasses fill the map through adsMap,
     * which returns this same HashMap.
     */
    private val entries = HashMap<String, InterstitialAdBase>()
    /**
     * Only the last container passed before readiness is kept; an earlier one is overwritten.
     */
    private var pendingContainer: ViewGroup? = null
    private var position = Gravity.BOTTOM
    private var onReadyCallback: (() -> Unit)? = null
    /**
     * Becomes true on the first allowed onActivityResumed and is never set back to false here.
     */
    private var initialized = false

    protected val cacheInternal: InterstitialAdBase?
        get() = cache

    protected val adsMap: HashMap<String, InterstitialAdBase>
        get() = entries

    protected val trackerInternal: SplashAd?
        get() = tracker

    protected val settingsInternal: VideoAdBase?
        get() = settings

    fun getCache(): InterstitialAdBase? {
        return cache
    }

    fun getCacheByKey(key: String): InterstitialAdBase? {
        return entries[key]
    }

    fun getTracker(): SplashAd? {
        return tracker
    }

    fun getSettings(): VideoAdBase? {
        return settings
    }

    abstract fun getPriority(): Int

    abstract fun isAvailable(context: Context): Boolean

    abstract fun init(activity: FragmentActivity, params: Map<String, String>)

    abstract fun initSdk(application: Application)

    fun setOnReadyCallback(callback: (() -> Unit)?) {
        onReadyCallback = callback
    }

    fun showBanner(container: ViewGroup, position: Int) {
        if (initialized) {
            // This is a safe call, so with no banner set the request is dropped and is noted only
            // by the check below.
            banner?.showBanner(container, position)
        } else {
            DebugHolder.logger.getLogger()?.info("Banner", "等待广告sdk完成初始化")
            // SDK not ready yet: keep the container until onActivityResumed shows it
            pendingContainer = container
            this.position = position
        }

        // The check runs after either branch, so it also flags a container that was parked while
        // no banner exists.
        if (banner == null) {
            DebugHolder.logger.getLogger()?.info("Banner", "Banner对象未实例化")
        }
    }

    fun hideBanner(container: ViewGroup) {
        banner?.hideBanner(container)
    }

    fun onActivityResumed(activity: AppCompatActivity) {
        // A disallowed activity returns before anything changes, so neither readiness nor the
        // callback is triggered.
        if (!isActivityAllowed(activity)) return
        initialized = true
        pendingContainer?.let {
            banner?.showBanner(it, position)
            // Cleared after use, so later resumes do not show the same container again.
            pendingContainer = null
        }
        // Invoked on every allowed resume, not just the first, and it stays set until replaced.
        onReadyCallback?.invoke()
    }

    protected fun setBanner(banner: BannerAdBase?) {
        this.banner = banner
    }

    protected fun setCache(cache: InterstitialAdBase?) {
        this.cache = cache
    }

    protected fun setSettings(settings: VideoAdBase?) {
        this.settings = settings
    }

    protected fun setTracker(tracker: SplashAd?) {
        this.tracker = tracker
    }

    abstract fun getBannerHeight2(context: Context): Int

    protected abstract fun isActivityAllowed(activity: AppCompatActivity): Boolean

    companion object {
        private var debugEnabled = false
        /**
         * debugEnabled gates every EwEventSDK event in BannerAdBase. It starts false, so nothing
         * is logged until enableDebug or setEnabled(true) is called.
         */
        val isEnabled get() = debugEnabled

        var listener: AdEventListener? = null
            private set
        var countingCallback: ((FragmentActivity) -> Dialog?)? = null
            private set
        var fillCallback: ((FragmentActivity) -> DialogHostFragment?)? = null
            private set

        /**
         * The default hook returns false, so every user gets banners until setAdFreeProvider
         * replaces it.
         */
        var userCheck: () -> Boolean = { false }
            private set

        /**
         * The JvmName annotations keep these functions from clashing on the JVM with the getters
         * Kotlin generates for the properties above.
         */
        @JvmName("enabled") fun isEnabled(): Boolean {
            return debugEnabled
        }

        @JvmName("listenerOrNull") fun getListener(): AdEventListener? {
            return listener
        }

        @JvmName("countingCallbackOrNull") fun getCountingCallback(): ((FragmentActivity) -> Dialog?)? {
            return countingCallback
        }

        @JvmName("fillCallbackOrNull") fun getFillCallback(): ((FragmentActivity) -> DialogHostFragment?)? {
            return fillCallback
        }

        @JvmName("currentUserCheck") fun getUserCheck(): () -> Boolean {
            return userCheck
        }

        fun setEnabled(enable: Boolean) {
            debugEnabled = enable
        }

        fun setListener(listener: AdEventListener?) {
            BannerManager.listener = listener
        }

        fun setUserCheck(userCheck: () -> Boolean) {
            BannerManager.userCheck = userCheck
        }
    }

    /**
     * Each setter writes companion state at once and returns the same builder for chaining. Its
     * effect is global and holds even if build() is never called.
     */
    abstract class Builder {
        fun setAdFreeProvider(callback: () -> Boolean): Builder {
            setUserCheck(callback)
            return this
        }

        fun enableDebug(): Builder {
            setEnabled(true)
            return this
        }

        fun setAdEventListener(listener: AdEventListener): Builder {
            setListener(listener)
            return this
        }

        abstract fun build(): BannerManager
    }
}
