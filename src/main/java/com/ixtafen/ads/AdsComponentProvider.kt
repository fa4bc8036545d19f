/*
 * Wraps the mediation, Amazon and AdMob ad controllers behind the AdsComponent interface as one
 * process-wide singleton. init or initWithFeature reads remote and local config, rewrites ad unit
 * ids per region, then initAds builds a chain of revenue-tracking listeners and creates one
 * controller per enabled ad type, with optional secondary video and interstitial controllers.
 * hasAd decides, and records in flags, whether a rewarded video request would be served by a video
 * or an interstitial, and showAd reads those flags to pick the controller. Banner calls made
 * before adsReady are held in bannerPending and bannerPosition and applied by refreshAds.
 */
package com.ixtafen.ads

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import device.RegionInfo
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * Holds all state in object fields, so every caller in the process shares one set of controllers
 * and flags.
 */
object AdsComponentProvider : AdsComponent {

    //<editor-fold desc="Ad Controllers">
    private var videoAd: MaxRewardedVideoAd? = null
    /**
     * Second rewarded controller, created either from eCPM layers on the main video id or from
     * sdkX_videoId2 when doubleLoadAd is on; BaseAd.select chooses between it and videoAd.
     */
    private var videoAdSecondary: MaxRewardedVideoAd? = null
    private var interstitialAd: MaxInterstitial? = null
    /**
     * Built the same way as videoAdSecondary, from interstitialEcpmLayers or from
     * sdkX_interstitialId2.
     */
    private var interstitialAdSecondary: MaxInterstitial? = null
    private var bannerAd: BannerAdController? = null
    /**
     * Created only when no SplashAd exists; removed from the process lifecycle by
     * removeLifecycleObservers.
     */
    private var hotInterstitialAd: LifecycleInterstitialAd? = null
    private var admobSplashAd: AdmobAppOpenAd? = null
    private var splashAd: SplashAd? = null
    private var nativeAd: MaxNativeAdController? = null
    //</editor-fold>

    //<editor-fold desc="State Flags">
    @Volatile private var adsReady = false
    /**
     * Starts at 56 dp in system pixels (56 × density 2.75 gives 154) and is replaced in initAds by
     * the adaptive banner height, so getBannerHeight returns the default until initAds has run.
     */
    private var bannerHeight: Int = Resources.getSystem().displayMetrics.let { (56f * it.density).toInt() }
    /**
     * Set when a banner is requested before adsReady; refreshAds clears it and applies
     * bannerPosition once.
     */
    @Volatile private var bannerPending: Boolean = false
    @Volatile private var bannerPosition: Int = Gravity.BOTTOM
    /**
     * Read from remote config only when extraFeature is "doubleLoadAd"; it must be known before
     * initAds for the *Id2 secondary controllers to be built there.
     */
    @Volatile private var doubleLoadAd: Boolean = false
    @Volatile private var highValueInterstitialReplaceVideo: Boolean = false
    @Volatile private var interstitialReplaceNotFillVideo: Boolean = false
    /**
     * Each pair is (eCPM floor, ad unit id) parsed from an entry such as "1.5:abc"; the list is
     * cleared and refilled on every successful parse.
     */
    private val videoEcpmLayers = CopyOnWriteArrayList<Pair<Double, String>>()
    private val interstitialEcpmLayers = CopyOnWriteArrayList<Pair<Double, String>>()
    /**
     * Checked by initAds, so types added before init get no controller, and by hasAd and showAd,
     * so types added later stop being reported or shown.
     */
    private val disabledAdTypes = LinkedHashSet<AdType>()
    /**
     * Chooses which branch of updateConfig runs: "doubleLoadAd", "interstitialReplace" or
     * "ecpmLayers"; any other value, or null, leaves the replacement flags false.
     */
    private var extraFeature: String? = null
    @Volatile private var initStarted = false
    /**
     * When true, the deferred whenReady callback does not re-run updateConfig and no secondary
     * controllers are added after init.
     */
    private var configDeferred = false
    /**
     * Fraction between 0 and 1 read from a debug property; 0 turns off the random interstitial
     * substitution in hasAd.
     */
    private var fakeRatio = 0f
    /**
     * Written by hasAd for VIDEO and consumed by the next showAd for VIDEO, so hasAd must come
     * first for the substitution to take effect.
     */
    private var fakeHighValue = false
    private var videoReplacedByInterstitial = false
    private var replacedVideoFallback = false
    /**
     * While true, showSplashIfReady shows nothing; a call with fromOnResume true sets it to false.
     */
    private var splashAutoShow = true
    /**
     * Innermost listener of the chain built in initAds; setAdListener swaps its delegate, so the
     * listener can be set before or after init.
     */
    private val adListenerDispatcher = DelegatingAdListener()
    //</editor-fold>

    //<editor-fold desc="Initialization">

    private fun tryInitAdsNow(activity: Activity): Boolean {
        // Runs once right away with immediate false so the eCPM layers and flags are in place
        // before initAds builds the controllers.
        updateConfig(activity)
        if (AdsSdkComponent.ready) {
            return true
        }
        // If the SDK is not ready yet, the config is read again once it is, this time with
        // immediate true so missing secondary controllers can be added.
        AdsSdkComponent.whenReady {
            updateConfigLater(activity)
        }
        return false
    }

    private fun updateConfigLater(activity: Activity) {
        // setConfigDeferred(true) blocks this second pass.
        if (!configDeferred) {
            updateConfig(activity, immediate = true)
        }
    }

    private fun updateConfig(activity: Activity, immediate: Boolean = false) {
        logDebug("updateConfigInternal")
        if (extraFeature == "doubleLoadAd") {
            // A missing remote value gives false for this flag but true for the two replacement
            // flags below.
            doubleLoadAd = getRemoteBoolean("isDoubleLoadAd") ?: false
            highValueInterstitialReplaceVideo = getRemoteBoolean("isHighValueInterstitialReplaceVideo") ?: true
            interstitialReplaceNotFillVideo = getRemoteBoolean("isInterstitialReplaceNotFillVideo") ?: true
            logDebug(
                "updateConfig isDoubleLoadAd:" + doubleLoadAd +
                    " isHighValueInterstitialReplaceVideo:" + highValueInterstitialReplaceVideo +
                    " isInterstitialReplaceNotFillVideo" + interstitialReplaceNotFillVideo
            )
            // Only on the deferred pass: initAds may have run without the secondary id, so a copy
            // of the primary controller is made with the second id and loaded.
            if (immediate && doubleLoadAd) {
                val videoId2 = getConfig("sdkX_videoId2")
                if (videoAdSecondary == null && isValidId(videoId2)) {
                    // Stays null when videoAd is null, for example when VIDEO is disabled or
                    // sdkX_videoId is invalid.
                    videoAdSecondary = videoAd?.copyWith(videoId2)?.also { it.reloadAd() }
                }
                val interstitialId2 = getConfig("sdkX_interstitialId2")
                if (interstitialAdSecondary == null && isValidId(interstitialId2)) {
                    interstitialAdSecondary = interstitialAd?.copy(interstitialId2)?.also { it.loadAd() }
                }
            }
        } else if (extraFeature == "interstitialReplace") {
            highValueInterstitialReplaceVideo = getRemoteBoolean("isHighValueInterstitialReplaceVideo") ?: true
            interstitialReplaceNotFillVideo = getRemoteBoolean("isInterstitialReplaceNotFillVideo") ?: true
            logDebug(
                "updateConfig isHighValueInterstitialReplaceVideo:" + highValueInterstitialReplaceVideo +
                    " isInterstitialReplaceNotFillVideo" + interstitialReplaceNotFillVideo
            )
        } else if (extraFeature == "ecpmLayers") {
            // Each online param is a JSON array of "ecpm:adUnitId" strings; an empty value leaves
            // that list as it was.
            val videoConfigValue = AdsSdkComponent.getOnlineParam("videoEcpmLayers")
            // Collected across both parses so that one extra parameter per key is set below.
            val disableB2bAdUnitIds = mutableListOf<String>()
            val disableAutoRetryAdFormats = mutableListOf<MaxAdFormat>()
            if (!TextUtils.isEmpty(videoConfigValue)) {
                runSafely {
                    parseVideoEcpmLayers(videoConfigValue, disableB2bAdUnitIds, disableAutoRetryAdFormats)
                }
            }
            val interstitialConfigValue = AdsSdkComponent.getOnlineParam("interstitialEcpmLayers")
            if (!TextUtils.isEmpty(interstitialConfigValue)) {
                runSafely {
                    parseInterstitialEcpmLayers(interstitialConfigValue, disableB2bAdUnitIds, disableAutoRetryAdFormats)
                }
            }
            // Ids are joined with commas, e.g. layers "2.0:a" and "1.0:b" plus base id "c" give
            // "a,b,c"; nothing is set when both lists stay empty.
            val settings = AppLovinSdk.getInstance(activity).settings
            if (disableB2bAdUnitIds.isNotEmpty()) {
                settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bAdUnitIds.joinToString(","))
            }
            if (disableAutoRetryAdFormats.isNotEmpty()) {
                settings.setExtraParameter("disable_auto_retry_ad_formats", disableAutoRetryAdFormats.joinToString(",") { it.label })
            }
            // On the first pass initAds builds the layered secondaries itself; this branch covers
            // layers that only became available after the SDK was ready.
            if (immediate) {
                if (videoAdSecondary == null && videoEcpmLayers.isNotEmpty()) {
                    videoAdSecondary = videoAd?.copyWith(ecpmLayers = videoEcpmLayers)?.also { it.reloadAd() }
                }
                if (interstitialAdSecondary == null && interstitialEcpmLayers.isNotEmpty()) {
                    interstitialAdSecondary = interstitialAd?.copy(ecpmLayers = interstitialEcpmLayers)?.also { it.loadAd() }
                }
            }
        }
    }

    private fun parseVideoEcpmLayers(
        videoConfigValue: String?,
        disableB2bAdUnitIds: MutableList<String>,
        disableAutoRetryAdFormats: MutableList<MaxAdFormat>
    ) {
        // A malformed array throws here, before clear, so the previous layers stay in place.
        val videoJsonArray = JSONArray(videoConfigValue)
        // Cleared before filling, so a bad entry part-way through leaves only the entries parsed
        // before it.
        videoEcpmLayers.clear()
        for (i in 0 until videoJsonArray.length()) {
            videoJsonArray.getString(i).split(":").also {
                Pair(it[0].trim().toDouble(), it[1].trim()).also { layerPair ->
                    videoEcpmLayers.add(layerPair)
                    disableB2bAdUnitIds.add(layerPair.second)
                }
            }
        }
        // Any non-empty array also adds the base rewarded id to the b2b list and turns off auto
        // retry for the REWARDED format.
        if (videoJsonArray.length() > 0) {
            val basicVideoId = getConfig("sdkX_videoId").takeIf { isValidId(it) }
            basicVideoId?.let { disableB2bAdUnitIds.add(it) }
            disableAutoRetryAdFormats.add(MaxAdFormat.REWARDED)
        }
    }

    private fun parseInterstitialEcpmLayers(
        interstitialConfigValue: String?,
        disableB2bAdUnitIds: MutableList<String>,
        disableAutoRetryAdFormats: MutableList<MaxAdFormat>
    ) {
        val interstitialJsonArray = JSONArray(interstitialConfigValue)
        interstitialEcpmLayers.clear()
        for (i in 0 until interstitialJsonArray.length()) {
            interstitialJsonArray.getString(i).split(":").also {
                Pair(it[0].trim().toDouble(), it[1].trim()).also { layerPair ->
                    interstitialEcpmLayers.add(layerPair)
                    disableB2bAdUnitIds.add(layerPair.second)
                }
            }
        }
        // Same rule as for video: the base interstitial id and the INTERSTITIAL format are added
        // whenever at least one layer entry is present.
        if (interstitialJsonArray.length() > 0) {
            val basicInterstitialId = getConfig("sdkX_interstitialId").takeIf { isValidId(it) }
            basicInterstitialId?.let { disableB2bAdUnitIds.add(it) }
            disableAutoRetryAdFormats.add(MaxAdFormat.INTERSTITIAL)
        }
    }

    // Overrides the configured ad unit ids with the ones listed for the user's predicted country.
    private fun applyRegionalAdIds(context: Context) {
        if (extraFeature == "doubleLoadAd") {
            // Read here as well as in updateConfig because this method runs first and needs the
            // flag to know how many keys each id list fills.
            doubleLoadAd = getRemoteBoolean("isDoubleLoadAd") ?: false
        }
        // Read before any putConfig below, so the length check uses the configured video id for
        // both lists.
        val baseAdId = getConfig("sdkX_videoId")
        val countryCode = RegionInfo.getCountryCode(context).lowercase()
        // Index 0 (reward ids) maps to adKeysToUpdate[0] (video keys) and index 1 to the
        // interstitial keys; the two arrays must keep the same order.
        val countIdKeys = arrayOf("sdkX_reward_ids", "sdkX_interstitial_ids")
        val adKeysToUpdate = if (doubleLoadAd) {
            arrayOf(
                arrayOf("sdkX_videoId", "sdkX_videoId2"),
                arrayOf("sdkX_interstitialId", "sdkX_interstitialId2")
            )
        } else {
            arrayOf(
                arrayOf("sdkX_videoId"),
                arrayOf("sdkX_interstitialId")
            )
        }
        for (index in countIdKeys.indices) {
            val configString = getConfig(countIdKeys[index])
            if (isEmptyValue(configString)) {
                continue
            }
            // Skipped unless the value has a colon and is longer than the base video id, so a
            // plain single id is left alone.
            if (!configString.contains(":") || configString.length <= baseAdId.length) {
                continue
            }

            // Format is "region:id1,id2;region:id3", e.g. "us,ca:a,b;gb:c".
            val regionConfigs = configString.split(";")
            for (config in regionConfigs) {
                val regionAdIds = config.split(":")
                val regionCode = regionAdIds[0].lowercase()
                // Substring match on the lower-cased region part, so "us,ca" matches both "us" and
                // "ca"; when several entries match, the last one wins.
                if (regionCode.contains(countryCode)) {
                    // Each matched entry must contain a colon, or regionAdIds[1] throws.
                    val ids = regionAdIds[1].split(",").map { it.trim() }
                    val adKeys = adKeysToUpdate[index]
                    // Ids beyond the key count are ignored: with doubleLoadAd false, "us:a,b" sets
                    // only sdkX_videoId to "a"; with it true, sdkX_videoId2 gets "b".
                    for (j in 0 until min(ids.size, adKeys.size)) {
                        putConfig(adKeys[j], ids[j])
                    }
                }
            }
        }
    }

    //</editor-fold>

    private fun removeLifecycleObservers() {
        // Both fields are set to null after detaching, so later hasAd, showAd and
        // showSplashIfReady no longer see them; admobSplashAd is not touched.
        splashAd?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        splashAd = null
        hotInterstitialAd?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        hotInterstitialAd = null
    }

    private fun readFakeRatio() {
        val fakeRatioValue = getDebugProperty("debug.ixtafen.fakeratio")
        if (fakeRatioValue.isNotEmpty()) {
            // The property is a whole percentage: "25" gives 0.25; text that is not an integer
            // throws from toInt.
            fakeRatio = fakeRatioValue.toInt() / 100f
        }
    }

    private fun initAdsDelayed(activity: Activity) {
        initAds(activity)
    }

    private fun initAds(activity: Activity) {
        val density = activity
        // Adaptive banner height times display density, e.g. 50 at density 3.0 gives 150.
        bannerHeight = (MaxAdFormat.BANNER.getAdaptiveSize(density).height * density.resources.displayMetrics.density).toInt()
        var firebaseAvailable = false
        runSafely {
            // firebaseAvailable stays false unless this block finishes and sets it.
            firebaseAvailable = checkFirebaseLoaded()
        }
        // Each wrapper below takes the previous one, so the last one created is the outermost and
        // the dispatcher is always the innermost.
        var adsListener: WrapAdListener = LoggingAdListener(adListenerDispatcher)
        // Lower-cased, comma-split and not trimmed: "Adjust,aro" gives ["adjust", "aro"], while
        // "adjust, aro" would not match "aro".
        val dontCountAdsRevenueList = getConfig("sdkX_ads_revenue_not_track").takeIf { isValidId(it) }?.lowercase()?.split(",") ?: emptyList()
        if (firebaseAvailable) {
            // Six FirebaseRevenueTracker wrappers are stacked, one per (key, dimension, USD
            // amount) triple.
            val revenueThresholds = listOf(
                Triple("total", "Total_Ads_Revenue_01", 0.1f),
                Triple("total001", "Total_Ads_Revenue_001", 0.01f),
                Triple("total005", "Total_Ads_Revenue_005", 0.05f),
                Triple("total02", "Total_Ads_Revenue_02", 0.2f),
                Triple("total03", "Total_Ads_Revenue_03", 0.3f),
                Triple("total05", "Total_Ads_Revenue_05", 0.5f)
            )
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            if (!dontCountAdsRevenueList.contains("taichi")) {
                revenueThresholds.forEach { (revenueKey, dimensionName, usdAmount) ->
                    adsListener = FirebaseRevenueTracker(adsListener, activity, firebaseAnalytics, revenueKey, dimensionName, usdAmount)
                }
            }
            if (!dontCountAdsRevenueList.contains("aro")) {
                adsListener = AdRevenueTracker(adsListener, firebaseAnalytics)
            }
        }
        if (!dontCountAdsRevenueList.contains("adjust") && isValidId(getConfig("sdkX_adjustId"))) {
            adsListener = AdjustRevenueListener(adsListener)
        }
        val amazonAppId = getConfig("sdkX_amazon_appId").takeIf { isValidId(it) }
        // One-element arrays let the lambdas passed to runParallel write their results back; the
        // bannerId and adaptive flag are read from them when the banner controller is created
        // below.
        val amazonBannerId = arrayOf(getConfig("sdkX_amazon_bannerId").takeIf { isValidId(it) })
        val amazonBannerId2 = getConfig("sdkX_amazon_bannerId2").takeIf { isValidId(it) }
        val amazonAdaptiveBanner = booleanArrayOf(false)
        if (amazonAppId != null && amazonBannerId[0] != null) {
            runParallel({
                amazonBannerId[0] = null
            }, {
                registerAmazon(amazonAppId, activity, amazonBannerId2, amazonBannerId, amazonAdaptiveBanner)
            })
        }
        val videoId = getConfig("sdkX_videoId")
        if (isValidId(videoId) && !disabledAdTypes.contains(AdType.VIDEO)) {
            videoAd = MaxRewardedVideoAd(activity, videoId, adsListener)
            // With eCPM layers, the secondary uses the same video id plus the layers, and the
            // sdkX_videoId2 block below is skipped.
            if (videoEcpmLayers.isNotEmpty()) {
                videoAdSecondary = MaxRewardedVideoAd(activity, videoId, adsListener, videoEcpmLayers)
            }
        }
        if (videoEcpmLayers.isEmpty()) {
            val videoId2 = getConfig("sdkX_videoId2")
            // The second id is used only when no layers exist and doubleLoadAd is true.
            if (isValidId(videoId2) && !disabledAdTypes.contains(AdType.VIDEO) && doubleLoadAd) {
                videoAdSecondary = MaxRewardedVideoAd(activity, videoId2, adsListener)
            }
        }
        val interstitialId = getConfig("sdkX_interstitialId")
        if (isValidId(interstitialId) && !disabledAdTypes.contains(AdType.INTERSTITIAL)) {
            interstitialAd = MaxInterstitial(activity, interstitialId, adsListener)
            if (interstitialEcpmLayers.isNotEmpty()) {
                interstitialAdSecondary = MaxInterstitial(activity, interstitialId, adsListener, interstitialEcpmLayers)
            }
        }
        if (interstitialEcpmLayers.isEmpty()) {
            val interstitialId2 = getConfig("sdkX_interstitialId2")
            if (isValidId(interstitialId2) && !disabledAdTypes.contains(AdType.INTERSTITIAL) && doubleLoadAd) {
                interstitialAdSecondary = MaxInterstitial(activity, interstitialId2, adsListener)
            }
        }
        val bannerId = getConfig("sdkX_bannerId")
        if (isValidId(bannerId) && !disabledAdTypes.contains(AdType.BANNER)) {
            bannerAd = BannerAdController(activity, bannerId, amazonBannerId[0], amazonAdaptiveBanner[0], adsListener)
        }
        // A SplashAd takes precedence; the hot interstitial and the AdMob app-open ad are created
        // only when no valid splash id exists.
        if (!disabledAdTypes.contains(AdType.SPLASH)) {
            val splashId = getConfig("sdkX_splashId")
            if (isValidId(splashId)) {
                splashAd = SplashAd(activity, splashId, adsListener)
            }
            if (splashAd == null) {
                val hotInterstitialId = getConfig("sdkX_hotInterstitialId").takeIf { isValidId(it) }
                if (hotInterstitialId != null) {
                    hotInterstitialAd = LifecycleInterstitialAd(activity, hotInterstitialId, adsListener)
                }
                val admobSplashId = getConfig("sdkX_admob_splashId").takeIf { isValidId(it) }
                admobSplashId?.let {
                    // Starts loading at once, whereas the video, interstitial and banner
                    // controllers are loaded by refreshAds.
                    admobSplashAd = AdmobAppOpenAd(activity, it, adsListener).also { ad -> ad.loadAd() }
                }
            }
        }
        val nativeId = getConfig("sdkX_nativeId")
        if (isValidId(nativeId) && !disabledAdTypes.contains(AdType.NATIVE)) {
            nativeAd = MaxNativeAdController(activity, nativeId, adsListener).also { it.loadNativeAd() }
        }
        // Loading is handed to the main executor; adsReady is set on the next line without waiting
        // for it.
        ContextCompat.getMainExecutor(activity).execute {
            refreshAds()
        }
        adsReady = true
    }

    private fun registerAmazon(
        amazonAppId: String,
        activity: Activity,
        amazonBannerId2: String?,
        amazonBannerId: Array<String?>,
        amazonAdaptiveBanner: BooleanArray
    ) {
        // Test mode and logging are turned on only in debug builds.
        if (isDebugBuild()) {
            AdRegistration.enableTesting(true)
            AdRegistration.enableLogging(true)
        }
        AdRegistration.getInstance(amazonAppId, activity)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        // Tablets use the second Amazon banner id as an adaptive banner
        if (AppLovinSdkUtils.isTablet(activity) && !TextUtils.isEmpty(amazonBannerId2)) {
            amazonBannerId[0] = amazonBannerId2
            amazonAdaptiveBanner[0] = true
        }
    }

    private fun refreshAds() {
        videoAd?.reloadAd()
        videoAdSecondary?.reloadAd()
        interstitialAd?.loadAd()
        interstitialAdSecondary?.loadAd()
        bannerAd?.loadAd()
        // Applies a position requested by showBanner or showAd before adsReady, then clears the
        // flag so it is applied only once.
        if (bannerPending) {
            bannerPending = false
            bannerAd?.updateGravity(bannerPosition)
        }
    }

    private fun checkFirebaseLoaded(): Boolean {
        // Returns true whenever the FirebaseAnalytics class reference resolves, since a class name
        // is never empty.
        val firebaseName = FirebaseAnalytics::class.java.name
        return firebaseName.isNotEmpty()
    }

    override fun disableAd(type: AdType?) {
        // A null type disables every AdType and, like disabling SPLASH alone, detaches the splash
        // and hot interstitial observers.
        if (type == null) {
            for (adType in AdType.values()) {
                disabledAdTypes.add(adType)
            }
            removeLifecycleObservers()
        } else {
            disabledAdTypes.add(type)
            if (type == AdType.SPLASH) {
                removeLifecycleObservers()
            }
        }
    }

    /**
     * Holds the 56 dp default until initAds has run.
     */
    override fun getBannerHeight(): Int = bannerHeight

    override fun hasAd(type: AdType): Boolean {
        // Returns false for every type until initAds has finished or once the type is disabled.
        if (!adsReady || disabledAdTypes.contains(type)) return false
        return when (type) {
            AdType.VIDEO -> {
                // All three flags are reset on each call, so they always describe the latest check
                // only.
                videoReplacedByInterstitial = false
                replacedVideoFallback = false
                fakeHighValue = false
                val isVideoLoaded = (videoAd ?: videoAdSecondary)?.isLoaded() == true
                // An interstitial may stand in for a rewarded video that is not filled
                if (interstitialReplaceNotFillVideo && !isVideoLoaded) {
                    val fallback = BaseAd.select(interstitialAd, interstitialAdSecondary)
                    val fallbackLoaded = fallback?.isLoaded() == true
                    if (fallbackLoaded) {
                        replacedVideoFallback = true
                        return true
                    }
                }
                if (highValueInterstitialReplaceVideo) {
                    // Returns false here when neither video controller exists, even if an
                    // interstitial is loaded.
                    val selectedVideoAd = BaseAd.select(videoAd, videoAdSecondary) ?: return false
                    val selectedInterstitialAd = BaseAd.select(interstitialAd, interstitialAdSecondary) as MaxInterstitial?
                    val showFakeHighValue = (fakeRatio > 0) && (Math.random() < fakeRatio)
                    fakeHighValue = showFakeHighValue
                    val showHighValueInterstitial =
                        selectedInterstitialAd?.let {
                            // Otherwise the interstitial replaces the video only when it is loaded
                            // and comparePriority against the chosen video is positive.
                            it.isLoaded() && (it.comparePriority(selectedVideoAd) > 0 || showFakeHighValue)
                        } ?: false
                    if (showHighValueInterstitial) {
                        videoReplacedByInterstitial = true
                        return true
                    }
                }
                // With no substitution, the result is whether the primary video, or the secondary
                // when no primary exists, is loaded.
                isVideoLoaded
            }
            AdType.INTERSTITIAL -> {
                (interstitialAd ?: interstitialAdSecondary)?.isLoaded() == true
            }
            AdType.BANNER -> bannerAd?.isLoaded() == true
            AdType.SPLASH -> {
                // Elvis binds tighter than ==: the SplashAd's state is used when it exists,
                // otherwise the AdMob ad's, and null gives false.
                splashAd?.isLoaded() ?: admobSplashAd?.isLoaded() == true
            }

            AdType.NATIVE -> {
                nativeAd?.isLoaded() == true
            }

            else -> false
        }
    }

    override fun hideBanner() {
        if (adsReady) {
            // Destroys the banner only after init; a pending request is dropped in either case.
            bannerAd?.destroy()
        }
        bannerPending = false
    }

    override fun hideNative() {
        nativeAd?.reset()
    }

    fun init(activity: Activity) {
        runSafely {
            readFakeRatio()
        }
        // Only the exact string "true" counts, and while it holds init does nothing, so
        // initWithFeature is the only way in.
        val delayInit = getConfig("sdkX_delay_init") == "true"
        // initStarted makes repeated calls no-ops; it is set before any config is read.
        if (!initStarted && !delayInit) {
            initStarted = true
            extraFeature = getPrefs(activity).getString("sdkx_extra_feature", null)
            applyRegionalAdIds(activity)
            if (!extraFeature.isNullOrEmpty()) {
                logDebug("init extraFeature:" + extraFeature)
            }
            // initAds is delayed by 1000 ms only when the SDK was not ready and an extra feature
            // is set; in every other case it runs now.
            if (!tryInitAdsNow(activity) && !TextUtils.isEmpty(extraFeature)) {
                Handler(activity.mainLooper).postDelayed({
                    initAdsDelayed(activity)
                }, 1000)
            } else {
                initAds(activity)
            }
        }
    }

    override fun setAdListener(adListener: AdListener) {
        adListenerDispatcher.setDelegate(adListener)
    }

    override fun showAd(type: AdType, function: ((AdResult) -> Unit)?) {
        // Disabled types fail at once through the callback.
        if (disabledAdTypes.contains(type)) {
            function?.invoke(AdResult.FAIL)
            return
        }
        if (adsReady) {
            val controller = when (type) {
                // Order of choice: a pending fake substitution first, then a higher-priority
                // loaded interstitial over a loaded video, then an interstitial in place of an
                // unloaded video, else the selected video.
                AdType.VIDEO -> {
                    if (!extraFeature.isNullOrEmpty()) {
                        logDebug("showVideo showFakeHighValueInterstitial:" + fakeHighValue + " isHighValueInterstitialReplaceVideo:" + highValueInterstitialReplaceVideo + " isInterstitialReplaceNotFillVideo:" + interstitialReplaceNotFillVideo)
                    }
                    (if (fakeHighValue) {
                        // Consumed here, so one hasAd check allows at most one fake substitution.
                        fakeHighValue = false
                        (BaseAd.select(interstitialAd, interstitialAdSecondary) as MaxInterstitial?)?.let {
                            if (it.isLoaded()) {
                                // Each interstitial used in place of a video is marked rewarded
                                // before it is returned.
                                it.setRewarded(true)
                                it
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }) ?: run {
                        val selectedVideoAd = BaseAd.select(videoAd, videoAdSecondary)
                        if (selectedVideoAd != null && selectedVideoAd.isLoaded()) {
                            if (highValueInterstitialReplaceVideo) {
                                ((BaseAd.select(interstitialAd, interstitialAdSecondary) as MaxInterstitial?)?.let {
                                    if (it.comparePriority(selectedVideoAd) > 0 && it.isLoaded()) {
                                        it.setRewarded(true)
                                        it
                                    } else {
                                        null
                                    }
                                } ?: selectedVideoAd)
                            } else {
                                selectedVideoAd
                            }
                        } else {
                            if (interstitialReplaceNotFillVideo) {
                                (BaseAd.select(interstitialAd, interstitialAdSecondary) as MaxInterstitial?)?.let {
                                    if (it.isLoaded()) {
                                        it.setRewarded(true)
                                        it
                                    } else {
                                        null
                                    }
                                } ?: selectedVideoAd
                            } else {
                                selectedVideoAd
                            }
                        }
                    }
                }
                AdType.INTERSTITIAL -> {
                    BaseAd.select(interstitialAd, interstitialAdSecondary)
                }
                AdType.BANNER -> {
                    bannerAd
                }
                AdType.SPLASH -> {
                    when {
                        splashAd != null -> splashAd
                        else -> admobSplashAd
                    }
                }
                AdType.NATIVE -> {
                    nativeAd
                }
                else -> null
            }
            // The callback gets FAIL when the chosen controller is null, whether the type has no
            // controller or no candidate was selected.
            if (controller == null) {
                function?.invoke(AdResult.FAIL)
            } else {
                controller.show(function)
            }
        } else if (type == AdType.BANNER) {
            bannerPending = true
        }
    }

    override fun showBanner(p: Int) {
        // Stored even after init so a later refreshAds uses the newest position.
        bannerPosition = p
        if (adsReady) {
            bannerAd?.updateGravity(p)
        } else {
            bannerPending = true
        }
    }

    override fun showDebugger(activity: Activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    override fun showNative(params: NativeAdParams) {
        nativeAd?.showNativeAd(params)
    }

    override fun skipSplashAdOnce() {
        setSplashSkip(true)
    }

    //<editor-fold desc="Special">

    fun initWithFeature(activity: Activity, feature: String) {
        logDebug("initWithFeature feature:$feature")
        // Marks init as started without checking it, sets the feature, and runs the region, config
        // and controller steps in sequence without waiting for the SDK.
        initStarted = true
        extraFeature = feature
        applyRegionalAdIds(activity)
        // Called with immediate false, so only initAds creates secondary controllers on this path.
        updateConfig(activity)
        initAds(activity)
    }

    //</editor-fold>

    fun getVideoReplacedByInterstitial(): Boolean = videoReplacedByInterstitial
    fun getReplacedVideoFallback(): Boolean = replacedVideoFallback
    fun setSplashAutoShow(value: Boolean) {
        splashAutoShow = value
    }
    fun setConfigDeferred(value: Boolean) {
        configDeferred = value
    }

    fun showSplashIfReady(fromOnResume: Boolean) {
        if (disabledAdTypes.contains(AdType.SPLASH)) {
            return
        }
        // In test mode the splash is never shown and the skip flag is cleared.
        if (isTestMode()) {
            setSplashSkip(false)
            return
        }
        when {
            splashAd != null -> {
                // A call from onResume turns off auto show for this and later calls, so a loaded
                // splash is shown by this method from then on.
                if (fromOnResume) {
                    splashAutoShow = false
                }
                if (!splashAutoShow) {
                    if (splashAd!!.isLoaded()) {
                        splashAd?.show()
                    } else if (fromOnResume) {
                        // Not yet loaded on resume: the controller is given a 3000 ms delay
                        // instead of being shown now.
                        splashAd?.setDelayMillis(3000)
                    }
                }
            }
            // Same rules as for SplashAd, used only when no SplashAd exists.
            admobSplashAd != null -> {
                if (fromOnResume) {
                    splashAutoShow = false
                }
                if (!splashAutoShow) {
                    if (admobSplashAd!!.isLoaded()) {
                        admobSplashAd?.show()
                    } else if (fromOnResume) {
                        admobSplashAd?.setShowDelay(3000)
                    }
                }
            }
        }
    }
}
