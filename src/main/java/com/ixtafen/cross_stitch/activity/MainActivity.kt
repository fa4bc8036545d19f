/*
 * Serves as both the launch splash and the home screen. While the process-wide mainReady flag is
 * false, onCreate shows the splash layout, plays the opening animation and schedules the loading
 * indicator and the background init. Timers, the consent callback, the cold-launch ad and the init
 * runnable all call tryProceed, which goes on only when all its gates are open, through
 * waitForAdsThenShow, finishLoading and showMainContent to attachMainView. That last step swaps
 * the splash for the home binding and sets mainReady, so later creations in the same process
 * inflate home directly.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.anim.AnimatorAdapter
import app.anim.PermissionResultListener
import app.anim.StorageRequester
import app.billing.BillingFacade
import app.config.DailyBonusConfig
import app.data.WorkPicture
import app.dialog.DailySignDialog
import app.dialog.DailySignDialog2
import app.dialog.DialogCallback
import app.dialog.FirstLoginDialog
import app.dialog.InviteeDialog
import app.dialog.PurchaseCoinsDialog
import app.dialog.PurchaseCoinsGridDialog
import app.dialog.RedeemDialog
import app.dialog.SubscriptionDialog
import app.home.MenuFragment
import app.promotion.DailyStats
import app.promotion.LanguageConfig
import app.promotion.UserManager
import app.sync.ConfigUpdater
import app.sync.DynamicLinkHandler
import app.sync.InviteManager
import app.sync.SocialLoginManager
import app.sync.SyncManager
import app.sync.UserSyncManager
import app.threadpool.ThreadPoolManager
import app.ui.adapter.CategoryPagerAdapter
import app.ui.listener.ItemClickListener
import app.util.FeedbackDialogHelper
import app.util.ViewPagerUtils
import app.util.ViewUtils
import app.work.menu.WorkMenuPopup
import com.applovin.sdk.AppLovinSdk
import com.ixtafen.ad.base.AdManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.helper.ConsumeLocation
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.helper.Splash
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.dialog.rate.RateDialog
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notification.Notifications
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.proxy.call.CmpReceiver
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.AppInfo
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.ixtafen.util.MarketUtil
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarHelper
import com.ixtafen.util.TimeUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.inapp.cross.stitch.R
import app.binding.ActivitySplashBinding
import app.binding.ActivityMainBinding
import display.ScreenInfo
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt
import kotlin.system.exitProcess
import manager.NotificationPermissionHelper
import prefs.PrefsStore
import state.ComputedValue
import state.PrefsValue
import state.StateValue

class MainActivity : PortraitActivity(), ItemClickListener<Any>, DialogCallback, FirebaseAuth.AuthStateListener, StorageRequester {
    companion object {
        /**
         * Companion state, so it outlives this activity instance and is shared across recreations
         * in one process; only attachMainView sets it, and nothing shown here clears it, so it
         * stays true until the process ends (for example through exitProcess in onBackPressed).
         */
        private var mainReady = false
    }

    /**
     * Listener for the Lottie opening animation; when startInit is true the background init starts
     * as soon as the animation starts rather than waiting for the 1000 ms post from onCreate.
     */
    private class OpeningAnimListener(
        private val startInit: Boolean,
        private val activity: MainActivity,
    ) : AnimatorAdapter() {
        /**
         * Kept as a field so the same lambda is posted; initSplashOnce is guarded by firstCreate,
         * so this trigger and the delayed one from onCreate cannot both run the init.
         */
        private val startSplashInitFromAnim = {
            activity.initSplashOnce()
        }

        override fun onAnimationStart(animation: Animator) {
            if (startInit) {
                MainHandler.post(startSplashInitFromAnim)
            }
            // Clearing flag 32 here is what makes the next cold start take the 3500 ms path in
            // playOpeningAnimation; the flag survives only if this start callback never runs.
            AppSettings.recordState.removeFlag(32)
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }

    /**
     * Attaches the home view when the final progress-bar fill from showMainContent ends; Android's
     * ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled fill still attaches.
     */
    private class HomeRevealListener(
        private val activity: MainActivity,
        private val binding: ActivityMainBinding,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            activity.attachMainView(binding)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Progress animator from startLoadingAnimation; showMainContent takes it once and nulls it,
     * and whether it is null decides if a fill animation plays before home is attached.
     */
    private var loadingAnimator: ValueAnimator? = null
    /**
     * Dot-cycling timer from startLoadingAnimation; cancelled in attachMainView and again in
     * onDestroy so its thread stops posting text updates.
     */
    private var loadingTimer: Timer? = null
    /**
     * Wall-clock time when the progress animation started, used to record how long loading
     * actually took.
     */
    private var loadingStartTime: Long = 0
    /**
     * False only during the cold-launch ad wait window set up in initSplashOnce; the timeout
     * runnable flips it back and retries tryProceed.
     */
    private var canProceed = true
    /**
     * Set by the init runnable after its work (or after scheduling the retry when init started
     * elsewhere); tryProceed also checks SplashActivity.isInitFinished, so this alone does not let
     * loading finish.
     */
    private var initDone = false
    /**
     * Set by markSplashReady after the 2000 ms or 3500 ms splash minimum chosen in
     * playOpeningAnimation.
     */
    private var splashReady = false
    /**
     * False only while the cold-launch splash ad is showing; its callback sets it back to true and
     * calls tryProceed.
     */
    private var adDone = true
    /**
     * Allows one cold-launch ad attempt; tryProceed clears it as soon as showAd reports the ad is
     * showing.
     */
    private var coldLaunchAd = false
    /**
     * One-way latch: once tryProceed reaches the ad-readiness step, every later call returns at
     * its first check, so finishLoading is requested once.
     */
    private var navigating = false
    /**
     * Guard that makes initSplashOnce run its body a single time per activity instance.
     */
    private var firstCreate = true
    /**
     * Home-screen binding; on the splash path it is inflated off screen (by the init post or
     * finishLoading) and only becomes visible in attachMainView.
     */
    var binding: ActivityMainBinding? = null
        private set
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Single pending storage-permission callback; it is dropped after it reports that it handled a
     * result.
     */
    private var permissionListener: PermissionResultListener? = null
    /**
     * Starts at creation time; a lazy rating pushes it 60000 ms ahead so onReceiveTransmit waits
     * that long before opening the store page.
     */
    private var lastPromptTime: Long = System.currentTimeMillis()
    /**
     * Set when the daily bonus dialog is shown so the next onReceiveTransmit skips its ad and
     * prompt steps once; onStop clears it.
     */
    private var skipNextAd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Home is already built in this process, so the splash, animation and init are skipped and
        // the home layout and drawer menu are set up right away.
        if (mainReady) {
            val u = ActivityMainBinding.inflate(layoutInflater)
            setContentView(u.root)
            binding = u
            setupHomeViews(u)
            // On the splash path the same listener is added in handleLaunchIntent instead, once
            // init has run.
            SocialLoginManager.addAuthStateListener(this)
            val fragment = MenuFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.drawer, fragment)
                .commitAllowingStateLoss()
            val container = bannerContainer
            // showBanner is written as the inverse of BillingFacade.isSubscribed by finishLoading
            // and setupDrawerFragmentAndStatus, so a subscribed user gets no banner; before it is
            // first written the default false also hides it.
            if (container != null && KeyValueStore.getBoolean("showBanner", false)) {
                container.minimumHeight = AdManager.builder.getBannerHeight2(this)
                AdManager.showBannerAt(container)
            }
        } else {
            val launcherBinding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(launcherBinding.root)

            // Also registers the consent receiver, whose callback re-runs tryProceed.
            playOpeningAnimation(launcherBinding)

            val showLoading = Runnable {
                startLoadingAnimation()
            }
            // The dots and progress bar appear only 600 ms after creation; if home was already
            // attached by then, startLoadingAnimation finds no loading views and returns.
            MainHandler.postDelayed(showLoading, 600L)

            val startSplashInit = Runnable {
                initSplashOnce()
            }
            // Fallback trigger for the init; if the opening animation already started it,
            // firstCreate makes this call a no-op.
            MainHandler.postDelayed(startSplashInit, 1000L)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only on the home path; on the splash path setupDrawerFragmentAndStatus applies the same
        // status-bar padding once home is attached.
        if (mainReady) {
            val statusBarH = ScreenInfo.statusBarHeight()
            binding?.mainContent?.setPadding(0, statusBarH, 0, 0)
            binding?.drawerPanel?.setPadding(0, statusBarH, 0, 0)
        }
    }

    /**
     * Picks the minimum splash time and whether the animation start may trigger init from
     * persistent flags 16 and 32. First install: neither flag is set, so the splash waits 3500 ms
     * and init starts with the animation; both flags are then added and the animation start
     * removes 32. Later starts have 16 set, so 32 is not re-added and the 3500 ms path repeats.
     * The 2000 ms path, with the static logo shown and init left to the 1000 ms post, runs only
     * when 32 is still set from a start whose animation never began.
     */
    private fun playOpeningAnimation(binding: ActivitySplashBinding) {
        var useAnim = true
        if (AppSettings.recordState.hasFlag(32)) {
            val onOpeningTimeout = Runnable {
                markSplashReady()
            }
            MainHandler.postDelayed(onOpeningTimeout, 2000L)
            useAnim = false

            binding.logo.visibility = View.VISIBLE
        } else {
            val markSplashDone = Runnable {
                markSplashReady()
            }
            MainHandler.postDelayed(markSplashDone, 3500L)
        }
        // The whole JSON asset is read into one string before being handed to the Lottie view.
        val input: InputStream = assets.open("lottie/cs_opening.json")
        binding.lottieAnimation.setAnimationFromJson(input.bufferedReader().readText(), null)
        input.close()
        binding.lottieAnimation.addAnimatorListener(OpeningAnimListener(useAnim, this))
        // Flags 16 and 32 are added together only once, on the first run where 16 is absent.
        val isNotOld = !AppSettings.recordState.hasFlag(16)
        if (isNotOld) {
            AppSettings.recordState.addFlag(32)
            AppSettings.recordState.addFlag(16)
        }
        binding.lottieAnimation.playAnimation()

        val proceedAfterConsent = {
            tryProceed()
        }
        // While the consent receiver is registered, tryProceed stops before navigation, so this
        // callback is what resumes loading after consent is handled; onDestroy unregisters it.
        CmpReceiver.register(this, proceedAfterConsent)
    }

    /**
     * Called from the init runnable once initDone is set: starts listening for auth changes,
     * suppresses interstitials until setupDrawerFragmentAndStatus allows them again, counts the
     * open and passes the launch intent to the link handler.
     */
    private fun handleLaunchIntent() {
        SocialLoginManager.addAuthStateListener(this)
        App.suppressInterstitialAds()
        DailyStats.trackOpen()
        DynamicLinkHandler.handleIntent(intent, ::isUriAccepted)
    }

    /**
     * Filter given to DynamicLinkHandler; it accepts every URI.
     */
    private fun isUriAccepted(uri: Uri): Boolean {
        return true
    }

    private fun setupMainContent(binding: ActivityMainBinding) {
        setupHomeViews(binding)
        // Reloads the lists when fewer than 10 groups are loaded, even though the init runnable
        // already called DB.initializeList.
        if (DB.GROUPS.size < 10) {
            DB.initializeList()
        }
        BaseFunctionActivity.setupPurchaseCallbacks(this)
    }

    private fun showPromoDialog() {
        // The callback does not call this instance directly; it forwards each action to the
        // activity that FirstLoginDialog.tag resolves from this one, cast to MainActivity.
        val fragment = FirstLoginDialog(this).setCallback(object : DialogCallback {
            override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
                return (FirstLoginDialog.tag.resolveActivity(this@MainActivity) as MainActivity).onDialogAction(action, *args)
            }
        })
        fragment.showIn(supportFragmentManager)
    }

    private fun showDailyGiftDialog() {
        // Shown from setupDrawerFragmentAndStatus on the run that sets tracker flag 16, when
        // tracker flag 1 is set and the user is the default one.
        val fragment = InviteeDialog(this)
        fragment.setCallback(object : DialogCallback {
            override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
                return (InviteeDialog.factory.resolveActivity(this@MainActivity) as MainActivity).onDialogAction(action, *args)
            }
        })
        fragment.showIn(supportFragmentManager)
    }

    private fun startLoadingAnimation() {
        // Returns quietly if the activity is gone or any loading view is missing, which is the
        // case once attachMainView has removed the splash.
        if (isDestroyed) return
        val loadingView = findViewById<View>(R.id.loading) ?: return
        val loadingTV = findViewById<TextView>(R.id.loading_text) ?: return
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar) ?: return

        val baseText = getString(R.string.loading2)

        // 跳动点动画
        val loading1 = "$baseText ."
        val loading2 = "$baseText .."
        val loading3 = "$baseText ..."
        // The dot cycle starts at index 0, the plain text.
        val dotIndex = 0

        // 预测量最宽状态，锁定 minWidth 防文字抖动
        loadingTV.text = loading3
        loadingTV.measure(0, 0)
        loadingTV.minWidth = loadingTV.measuredWidth
        loadingTV.text = baseText

        // 每 300ms 切换一个状态，1.8s 一个完整循环
        val timer = Timer()
        // The task runs on the Timer thread and posts each text change to the main thread; ticks
        // every 300 ms, starting immediately.
        timer.schedule(
            LoadingDotsTask(dotIndex, loadingTV, baseText, loading1, loading2, loading3),
            0L, 300L
        )
        loadingTimer = timer

        // 进度条动画（时长取上次 loading 的实际耗时）
        val anim = ValueAnimator.ofInt(0, 900)
        anim.addUpdateListener { animator -> progressBar.progress = animator.animatedValue as Int }
        loadingStartTime = System.currentTimeMillis()
        anim.duration = PrefsStore.getLong("last_loading_millSec", 10000L)
        anim.interpolator = DecelerateInterpolator()
        anim.start()
        loadingAnimator = anim
        // Made visible last, after text width, timer and animator are ready.
        loadingView.visibility = View.VISIBLE
    }

    private fun showUpgradeDialog() {
        val listener = object : DialogCallback {
            override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
                return (PurchaseCoinsDialog.tag.resolveActivity(this@MainActivity) as MainActivity).onDialogAction(action, *args)
            }
        }
        // Portrait gets the list dialog through showIn; otherwise the grid variant is shown
        // through show.
        if (portrait) {
            val fragment = PurchaseCoinsDialog(this@MainActivity).setCallback(listener)
            fragment.showIn(supportFragmentManager)
        } else {
            val fragment = PurchaseCoinsGridDialog(this@MainActivity).setCallback(listener)
            fragment.show(supportFragmentManager)
        }
    }

    /**
     * Runs from the splash minimum timeout posted in playOpeningAnimation.
     */
    private fun markSplashReady() {
        splashReady = true
        tryProceed()
    }

    /**
     * Central gate called from timers, ad, consent and init callbacks; each call re-checks the
     * state, so the order in which they arrive does not matter. With a cold-launch ad: if showAd
     * returns true, adDone and coldLaunchAd go false and the call returns; the ad callback
     * restores adDone and calls again, now skipping the ad. If showAd returns false, the same call
     * falls through to the init checks.
     */
    private fun tryProceed() {
        if (!splashReady || !canProceed || !adDone || navigating) return
        if (coldLaunchAd) {
            val proceedAfterAd = { b: Boolean ->
                adDone = true
                tryProceed()
            }
            if (Splash.COLD_LAUNCH.showAd(proceedAfterAd)) {
                adDone = false
                coldLaunchAd = false
                return
            }
        }
        // Waits for both this activity's init step and the shared finished flag, and for the
        // consent receiver to be gone; the later callback that changes any of these calls
        // tryProceed again.
        if (!initDone || !SplashActivity.isInitFinished || CmpReceiver.isRegistered()) return
        // Set before the ad-readiness wait so no second path can reach finishLoading.
        navigating = true
        AdManager.showNativeAd(this)
        // If the ad builder is not yet available, waitForAdsThenShow runs from its ready callback
        // instead.
        if (AdManager.builder.isAvailable(this)) {
            waitForAdsThenShow(this)
        } else {
            val startAfterInit = {
                waitForAdsThenShow(this)
            }
            AdManager.builder.setOnReadyCallback(startAfterInit)
        }
    }

    /**
     * Returns false, so onDialogAction launches SubscribeActivity, when not in portrait or when
     * events are off and the screen is not tall.
     */
    private fun showSubscribeDialog(): Boolean {
        if (portrait && (eventsEnabled || ViewUtils.isTallScreen(this))) {
            val fragment = SubscriptionDialog(this).setCallback(this)
            fragment.attach(supportFragmentManager)
            return true
        }
        return false
    }

    /**
     * Runs at most once per instance, triggered either by the opening animation start or by the
     * 1000 ms post in onCreate.
     */
    private fun initSplashOnce() {
        if (!firstCreate) return
        firstCreate = false
        // The cold-launch ad is tried only when remote config enables it and the consent receiver
        // is not registered; canProceed then holds tryProceed closed until the timeout.
        if (EwConfigSDK.getBoolean("SplashColdLaunch", false) && !CmpReceiver.isRegistered()) {
            coldLaunchAd = true
            canProceed = false
            val onColdLaunchTimeout = Runnable {
                canProceed = true
                tryProceed()
            }
            // Wait is read in seconds; the default 5 gives a 5000 ms window before canProceed
            // reopens.
            MainHandler.postDelayed(onColdLaunchTimeout, EwConfigSDK.getInt("SplashColdLaunchWait", 5) * 1000L)
        }
        // Runs on the thread pool; UI work is posted back through MainHandler.
        val initAppServices = Runnable initAppServices@{
            // isInitStarted and isInitFinished are shared with SplashActivity, so the app-wide
            // init runs once per process whichever screen starts it first.
            if (!SplashActivity.isInitStarted) {
                SplashActivity.isInitStarted = true
                val app = App.instance
                app.initAdTokens()
                val pool = KeyValueStore
                // Lets KeyValueStore build a property for a key on demand through
                // createPropertyForKey.
                pool.registerFactory(::createPropertyForKey)
                // SharedPreferences 中的 gameTime 为毫秒，转成秒写入 Pool
                val sp = PrefsStore.getPreferences()
                val allPrefs = sp?.all
                if (allPrefs != null && allPrefs.containsKey("gameTime")) {
                    val oldMillis = allPrefs["gameTime"]
                    // Only a Long value is converted, for example 125000 ms becomes 125; any other
                    // stored type is ignored.
                    if (oldMillis is Long) pool.put("gameTime", (oldMillis / 1000L).toInt())
                }
                val subscription = BillingFacade
                subscription.init(app)
                // Flag 0x01000000 limits sending the subscribe user property to one time while the
                // flag stays set.
                if (AppSettings.recordState.lacksFlag(0x01000000)) {
                    EwEventSDK.getInstance()
                        .setUserProperty(this@MainActivity, "subscribe", subscription.isPremium)
                    AppSettings.recordState.addFlag(0x01000000)
                }
                DBHelper.getInstance().checkData(null)
                DB.initializeList()
                // Set only after the data check and list loading, so a tryProceed that passes this
                // flag sees loaded lists.
                SplashActivity.isInitFinished = true
            } else {
                // Init was started elsewhere and may not have finished yet. This retries every
                // 5000 ms until the finished flag is set, because nothing else would call
                // tryProceed then.
                val resumeAfterWait = object : Runnable {
                    override fun run() {
                        tryProceed()
                        if (!SplashActivity.isInitFinished && !isDestroyed) MainHandler.postDelayed(this, 5000L)
                    }
                }
                MainHandler.postDelayed(resumeAfterWait, 5000L)
            }
            // Set on both branches; on the else branch tryProceed still waits for the shared
            // finished flag.
            initDone = true
            // A destroyed activity skips intent handling and view inflation.
            if (isDestroyed) return@initAppServices
            handleLaunchIntent()
            // Runs on the main thread: reuses a binding already inflated by finishLoading or
            // inflates one, sets it up and retries the gate.
            val inflateMainUi = {
                var u = binding
                if (u == null) {
                    u = ActivityMainBinding.inflate(layoutInflater)
                    binding = u
                }
                setupMainContent(u)
                tryProceed()
            }
            MainHandler.post(inflateMainUi)
        }
        ThreadPoolManager.execute(initAppServices, "SplashInit")
    }

    /**
     * Factory for KeyValueStore: four stored counters map to PrefsValue, the listed live values
     * map to ComputedValue lambdas, and any other key returns null so no property is created.
     */
    private fun createPropertyForKey(key: String): StateValue? {
        return when (key) {
            "shareTimes", "gameTime", "saveTimes", "enterGameTimes" -> PrefsValue(key)
            "importsCount" -> ComputedValue { UserManager.imports }
            "showedRatedDialogToday" -> ComputedValue { DailyStats.dailyState.hasFlag(256L) }
            "clearsCount" -> ComputedValue { UserManager.clears }
            "coinsCount" -> ComputedValue { UserManager.coins }
            "buildBrand" -> ComputedValue { Build.BRAND }
            "buildModel" -> ComputedValue { Build.MODEL }
            "shieldsCount" -> ComputedValue { UserManager.level }
            "googleRated" -> ComputedValue { AppSettings.recordState.hasFlag(64) }
            "RAM" -> ComputedValue { context: Context? ->
                if (context == null) {
                    // Memory values need a Context; without one the property yields null.
                    null
                } else {
                    val manager = context.getSystemService("activity") as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    // Bytes divided by 1048576 gives whole MiB, truncated; for example 4294967296
                    // bytes reads as 4096.
                    info.totalMem / 1048576
                }
            }
            "usableRAM" -> ComputedValue { context: Context? ->
                if (context == null) {
                    null
                } else {
                    val manager = context.getSystemService("activity") as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    // Same conversion for currently available memory, which changes between reads.
                    info.availMem / 1048576
                }
            }
            "buildVersionCode" -> ComputedValue { Build.VERSION.SDK_INT }
            "userLoggedIn" -> ComputedValue { !UserManager.user.isDefault }
            "buildDevice" -> ComputedValue { Build.DEVICE }
            "showedRatedDialog" -> ComputedValue { AppSettings.recordState.hasFlag(1048576) }
            else -> null
        }
    }

    /**
     * With the remote waitApplovinInit switch on and the SDK not initialized, a pool thread polls
     * once a second; otherwise finishLoading is simply posted.
     */
    private fun waitForAdsThenShow(activity: AppCompatActivity) {
        if (EwConfigSDK.getBoolean("waitApplovinInit", false) && !AppLovinSdk.getInstance(activity).isInitialized) {
            // 后台轮询 AppLovin 初始化，页面销毁即停止
            val waitForAppLovinInit = Runnable {
                // Ends when the activity is destroyed; in that case finishLoading is never posted.
                while (!isDestroyed) {
                    SystemClock.sleep(1000)
                    if (AppLovinSdk.getInstance(activity).isInitialized) {
                        val continueAfterAdWait = {
                            finishLoading()
                        }
                        MainHandler.post(continueAfterAdWait)
                        break
                    }
                }
            }
            ThreadPoolManager.execute(waitForAppLovinInit, "WaitAppLovinInit")
        } else {
            val continueAfterAdInit = {
                finishLoading()
            }
            MainHandler.post(continueAfterAdInit)
        }
    }

    /**
     * Reuses the binding from the init post when it exists, so the same home views that were set
     * up are the ones attached.
     */
    private fun finishLoading() {
        var u = binding
        if (u == null) {
            u = ActivityMainBinding.inflate(layoutInflater)
            binding = u
        }
        val mainBinding = u
        // Posted rather than called so the view swap runs in a later main-thread turn.
        MainHandler.post { showMainContent(mainBinding) }
        // Written before setupDrawerFragmentAndStatus reads it for the banner.
        KeyValueStore.put("showBanner", !BillingFacade.isSubscribed)
    }

    /**
     * Receives numbered actions from dialogs, menus and popups; unknown codes do nothing, and
     * every path returns true.
     */
    override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
        when (action) {
            1 -> {
                if (!showSubscribeDialog()) {
                    launchClassForResult(SubscribeActivity::class.java)
                }
            }
            2 -> {
                showUpgradeDialog()
            }
            3 -> {
                // Cloud sync for one work: only when it lacks flag 4096, it costs 500 coins; on
                // success the flag is saved before the sync starts, and without a signed-in user
                // the method returns after the toast without syncing. Too few coins opens the
                // purchase dialog instead.
                if (args.isNotEmpty() && args.first() is Work) {
                    val work = args.first() as Work
                    if (!work.hasFlag(4096)) {
                        if (Item.COIN.consume(ConsumeLocation.SYNC, 500)) {
                            work.setFlag(4096)
                            DB.updateWork(work, false, 1)
                            Toast.makeText(this, R.string.auto_async_1, Toast.LENGTH_SHORT).show()
                            val user = FirebaseAuth.getInstance().currentUser ?: return true
                            val codes = ArrayList<Long>()
                            codes.add(work.timestamp)
                            SyncManager.startSync(user, codes)
                        } else {
                            showUpgradeDialog()
                        }
                    }
                }
            }
            6 -> {
                if (args.isNotEmpty()) {
                    // Only an Int first argument is used; any other type ends the action.
                    val id = args[0] as? Int ?: return true
                    BaseFunctionActivity.requestCoins(this, id)
                }
            }
            21 -> NotificationPermissionHelper.requestPermission(this)
            8 -> {
                sdkX.showPrivatePolicy(this)
            }
            9 -> {
                sdkX.showTerms(this)
            }
            14 -> {
                launchClassForResult(LoginActivity::class.java)
            }
            15 -> {
                MarketUtil.open(this, AppInfo.APPLICATION_ID)
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
            }
            16 -> {
                FeedbackDialogHelper.showFeedbackDialog(
                    this, AppInfo.VERSION_NAME,
                    "YOUR_IXTAFEN_APP_ID"
                )
            }
            17 -> {
                if (args.isNotEmpty()) {
                    val feedback = args[0]
                    // Only strings longer than 3 characters are resolved: "AB12" is passed on,
                    // "AB1" is ignored.
                    if (feedback is String && feedback.length > 3) {
                        DynamicLinkHandler.resolveCode(feedback, this)
                    }
                }
            }
            18 -> {
                // Opens the page URL from RedeemDialog in whatever app handles ACTION_VIEW.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(RedeemDialog.getFacebookUrl(this))
                startActivity(intent)
            }
        }
        return true
    }

    /**
     * Records this load's duration for the next progress animation, then fills the bar from where
     * it stopped to 1000 before attaching home.
     */
    private fun showMainContent(binding: ActivityMainBinding) {
        if (isDestroyed) {
            return
        }
        val animator = loadingAnimator
        loadingAnimator = null
        if (animator != null) {
            PrefsStore.putValue(
                "last_loading_millSec",
                (System.currentTimeMillis() - loadingStartTime).coerceAtMost(30000L)
            )
            // The current value is still read after cancel to start the fill from the same point.
            animator.cancel()
            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            if (progressBar != null) {
                val startVal = animator.animatedValue as Int
                val endVal = 1000
                // Fill time grows with the square root of the remaining distance: from 900 it is
                // sqrt(1)*200 = 200 ms, from 500 sqrt(5)*200 ≈ 447 ms, from 0 sqrt(10)*200 ≈ 632
                // ms.
                val duration = (sqrt((endVal - startVal) / 100.0) * 200).toLong()
                val fillAnimator = ValueAnimator.ofInt(startVal, endVal)
                fillAnimator.addUpdateListener { animator2 ->
                    progressBar.progress = animator2.animatedValue as Int
                }
                fillAnimator.duration = duration
                // Above 600 the fill accelerates with factor 2; at or below it the fill is linear.
                fillAnimator.interpolator = if (startVal > 600) AccelerateInterpolator(2.0f) else LinearInterpolator()
                fillAnimator.addListener(HomeRevealListener(this, binding))
                fillAnimator.start()
                return
            }
        }
        // Reached when loading never started or the progress bar is gone, so home attaches with no
        // fill.
        attachMainView(binding)
    }

    private fun attachMainView(binding: ActivityMainBinding) {
        if (isDestroyed) {
            return
        }
        val homeRoot = findViewById<FrameLayout>(R.id.home_root)
        val splash = findViewById<View>(R.id.splash)
        // Both splash views must still exist and the binding must be unattached, so the swap
        // happens once per activity; a second call finds no splash and does nothing.
        if (homeRoot != null && splash != null && binding.root.parent == null) {
            val params = FrameLayout.LayoutParams(-1, -1)
            binding.root.elevation = 0.0f
            // Index 0 puts home beneath the splash, so the splash keeps covering it until removed
            // below.
            homeRoot.addView(binding.root, 0, params)
            loadingTimer?.cancel()
            loadingTimer = null
            homeRoot.removeView(splash)
            // Sets the home views up again now that the binding is in the window, including the
            // toolbar as action bar.
            setupHomeViews(binding)
            setupDrawerFragmentAndStatus()
            // From here every later onCreate in this process takes the direct home path.
            mainReady = true
        }
    }

    /**
     * With auto true, shows only when it is a new sign day with bonus enabled, daily flag 128 is
     * not yet set, and some way to show it exists: subscription, a ready reward video, ad type 0,
     * or ad type 1 with a ready interstitial. For example ad type 2 with no subscription and no
     * reward video returns false. A manual call skips all checks.
     */
    fun showDailyBonus(auto: Boolean = false): Boolean {
        if (auto) {
            val isNewDay = TimeUtils.getDay(this) != (AppSettings.signDate.get() as Number).toInt() && DailyBonusConfig.instance.isShowBonus
            val notShownYet = DailyStats.dailyState.lacksFlag(128L)
            val adType = EwConfigSDK.getInt("auto_daily_bonus", 1)
            val canShow = BillingFacade.isSubscribed || RewardVideo.AUTO_CHECK_DAILY_BONUS.hasAd() || adType == 0 ||
                (adType == 1 && InterstitialLocation.AUTO_CHECK_DAILY_BONUS.hasAd(false))
            if (!isNewDay || !notShownYet || !canShow) {
                return false
            }
        }
        // Marks the bonus as shown today so later automatic calls return false.
        DailyStats.dailyState.addFlag(128L)
        if (portrait) {
            val dialog = DailySignDialog(this)
            dialog.showIn(supportFragmentManager)
        } else {
            val dialog = DailySignDialog2(this)
            dialog.showIn(supportFragmentManager)
        }
        // Makes the next onReceiveTransmit skip its ad and prompt steps once.
        skipNextAd = true
        return true
    }

    /**
     * Pager positions 0 to 3 are fixed tabs and categories start at 4; with no works the pager
     * opens on position 2.
     */
    private fun setupHomeViews(binding: ActivityMainBinding) {
        val adapter = CategoryPagerAdapter(this, this)
        binding.pager.adapter = adapter
        ViewPagerUtils.disableOverScroll(binding.pager)
        TabLayoutMediator(binding.tabs, binding.pager, adapter).attach()
        binding.toolBar.setTitle(R.string.app_name)
        if (DB.WORKS.isEmpty()) {
            binding.pager.setCurrentItem(2, false)
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        EwEventSDK.addDefaultParam(this@MainActivity, "page_id", "my_work")
                    }
                    1 -> {
                        EwEventSDK.addDefaultParam(this@MainActivity, "page_id", "all")
                    }
                    2 -> {
                        EwEventSDK.addDefaultParam(this@MainActivity, "page_id", "free")
                    }
                    3 -> {
                        EwEventSDK.addDefaultParam(this@MainActivity, "page_id", "recommend")
                    }
                    else -> {
                        // Position 5 reads DB.CATEGORIES[1]; its page id comes from
                        // categoryDefaults by numeric code, or the code itself as text when no
                        // entry exists.
                        val category = DB.CATEGORIES[position - 4]
                        val servicePageId = LanguageConfig.categoryDefaults[category.code.toInt()]
                        EwEventSDK.addDefaultParam(this@MainActivity, "page_id", servicePageId ?: category.code.toString())
                    }
                }
            }
        })
        setSupportActionBar(binding.toolBar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        // syncState draws the drawer toggle icon on the toolbar to match the drawer's current
        // state.
        ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolBar,
            R.string.open_drawer, R.string.close_drawer
        ).syncState()
    }

    private fun setupDrawerFragmentAndStatus() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.drawer, MenuFragment())
            .commitAllowingStateLoss()
        // Requests the remote config check with both argument values.
        ConfigUpdater.checkRemoteConfig(true)
        ConfigUpdater.checkRemoteConfig(false)
        KeyValueStore.put("showBanner", !BillingFacade.isSubscribed)
        // Reverses the suppression applied in handleLaunchIntent.
        App.allowInterstitialAds()
        // Once tracker flag 16 is set the method stops here, so the dialog choice, banner and
        // padding steps below run only on the call that sets it.
        if (AppSettings.tracker.hasFlag(16L)) return
        AppSettings.tracker.addFlag(16L)
        // Tracker flag 1 with a default user shows the gift dialog and sets tracker flag 4.
        // Otherwise the promo dialog shows once, when flag 0x08000000 is absent, flag 8192 is
        // present and the user is default; in every other case the automatic daily bonus check
        // runs.
        if (AppSettings.tracker.hasFlag(1L)) {
            if (UserManager.user.isDefault) {
                showDailyGiftDialog()
                AppSettings.tracker.addFlag(4L)
            }
        } else {
            if (AppSettings.recordState.lacksFlag(0x08000000) && AppSettings.recordState.hasFlag(8192) && UserManager.user.isDefault) {
                showPromoDialog()
                AppSettings.recordState.addFlag(0x08000000)
            } else {
                showDailyBonus(true)
            }
        }
        val container = bannerContainer
        if (container != null && KeyValueStore.getBoolean("showBanner", false)) {
            container.minimumHeight = AdManager.builder.getBannerHeight2(this)
            AdManager.showBannerAt(container)
        }
        val statusBarHeight = ScreenInfo.statusBarHeight()
        binding?.mainContent?.setPadding(0, statusBarHeight, 0, 0)
        binding?.drawerPanel?.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * Null until the home binding exists.
     */
    override val bannerContainer: ViewGroup?
        get() = binding?.banner

    fun closeDrawer() {
        val u = binding ?: return
        u.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    fun openGallery() {
        launchClassForResult(GalleryActivity::class.java)
    }

    fun openPurchased() {
        launchClassForResult(PurchasedActivity::class.java)
    }

    override fun onBackPressed() {
        val u = binding
        // An open drawer takes the back press first.
        if (u != null && true == u.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer()
        } else if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
            super.onBackPressed()
            exitProcess(0)
        } else {
            Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    fun resetEventParams() {
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "source_id")
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "area_id")
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "scene_id")
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "pos")
    }

    override fun setPermissionListener(listener: PermissionResultListener) {
        permissionListener = listener
    }

    /**
     * A result that lists the storage permission goes first to the stored listener, which is
     * dropped once it reports the result handled; a notification result goes to the helper;
     * anything left unhandled reaches the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (permissions.isEmpty()) {
            return
        }
        if (PermissionsUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE.permission in permissions) {
            val listener = permissionListener
            if (listener != null && listener.onPermissionResult(requestCode, grantResults)) {
                permissionListener = null
                return
            }
        }
        if (PermissionsUtil.PermissionEnum.POST_NOTIFICATIONS.permission in permissions) {
            if (NotificationPermissionHelper.onPermissionResult(this, binding?.root, requestCode, grantResults)) {
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onItemClick(data: Any, code: Int, clickView: View, vararg args: Any) {
        // Rapid repeat clicks are dropped before any type check.
        if (ClickThrottle.isFastClick()) return
        if (data is Picture) {
            if (clickView.id == R.id.mask) {
                val picture = data
                // The editor opens only once pixel data is loaded; otherwise a notice dialog is
                // shown.
                if (picture.hasFlag(Picture.STATE_PIXEL_LOADED)) {
                    putSendExtra("picture", true, null, null, picture.code)
                    // Removing the work extra makes the editor treat this as a new picture rather
                    // than an existing work.
                    removeSendExtra("work")
                    // Flag 1 sends the user to the editor directly; without it the tutorial screen
                    // opens instead.
                    if (AppSettings.recordState.hasFlag(1)) {
                        launchClassForResult(OldCrossStitchActivity::class.java)
                    } else {
                        launchClassForResult(TutorialActivity::class.java)
                    }
                } else {
                    val dialog = AlertDialog.Builder(this)
                        .setTitle(R.string.loading)
                        .setMessage(R.string.try_soon)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                    val activity = this
                    val onDialogShown = {
                        dialog.getButton(-1).setTextColor(activity.resources.getColor(R.color.dialog_posi))
                    }
                    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null, onDialogShown)
                }
            } else if (clickView.id == R.id.more) {
                val u = binding ?: return
                WorkMenuPopup.show(this, u.root, clickView, this, this, data)
            }
        } else if (data is Group) {
            // A first argument of true marks the group as opened from the recommend source.
            if (args.isNotEmpty() && args[0] == true) {
                putSendExtra("source_id", false, null, null, null, null, "recommend")
            }
            putSendExtra("group", true, null, null, data.code)
            launchClassForResult(GroupActivity::class.java)
        } else if (data is WorkPicture) {
            if (clickView.id == R.id.mask) {
                // Both the picture code and the work timestamp are passed so the editor resumes
                // that saved work.
                putSendExtra("picture", true, null, null, data.picture.code)
                putSendExtra("work", true, null, null, data.work.timestamp)
                launchClassForResult(OldCrossStitchActivity::class.java)
            } else if (clickView.id == R.id.more) {
                val u = binding ?: return
                WorkMenuPopup.show(this, u.root, clickView, this, this, data.picture, data.work)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The skip set by showDailyBonus lasts only until the activity leaves the screen.
        skipNextAd = false
    }

    override fun onResume() {
        super.onResume()
        val u = binding
        if (u != null) {
            val viewPager = u.pager
            if (viewPager != null) {
                // Re-applies the same page_id mapping as onPageSelected, since the default event
                // parameter can change while another screen is in front.
                when (viewPager.currentItem) {
                    0 -> {
                        EwEventSDK.addDefaultParam(this, "page_id", "my_work")
                    }
                    1 -> {
                        EwEventSDK.addDefaultParam(this, "page_id", "all")
                    }
                    2 -> {
                        EwEventSDK.addDefaultParam(this, "page_id", "free")
                    }
                    3 -> {
                        EwEventSDK.addDefaultParam(this, "page_id", "recommend")
                    }
                    else -> {
                        val categories = DB.CATEGORIES
                        val category = categories[viewPager.currentItem - 4]
                        val servicePageId = LanguageConfig.categoryDefaults[category.code.toInt()]
                        EwEventSDK.addDefaultParam(this, "page_id", servicePageId ?: category.code.toString())
                    }
                }
            }
        }
    }

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        // Every auth change resets the cached user before the sign-in or sign-out branch starts or
        // stops the remote listeners.
        val user = firebaseAuth.currentUser
        UserManager.resetUser()
        SocialLoginManager.setLoggingIn(false)
        if (user != null) {
            DailyStats.trackLogin()
            UserSyncManager.listenUserData(user)
            InviteManager.observeInvited()
        } else {
            InviteManager.stopObservingInvited()
            UserSyncManager.onSignOut()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (mainReady) {
            // Returning to the home screen re-runs the automatic daily bonus check.
            showDailyBonus(true)
            // With the remote InterstitialHotStart on, the hot-start interstitial is registered
            // under "hot" once home is ready; App's ON_START, which follows, shows it. A blank ad
            // id skips it.
            if (EwConfigSDK.getRemoteConfig().getBooleanValue("InterstitialHotStart", false)) {
                val hotStartAdId = EwConfigSDK.getRemoteConfig().getStringValue("InterstitialHotStartID", "YOUR_HOT_START_AD_UNIT_ID")
                if (hotStartAdId.isNotBlank()) {
                    AdManager.showDebugDialog(this, mapOf("hot" to hotStartAdId))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The auth listener was added through SocialLoginManager but is removed from the
        // FirebaseAuth instance directly.
        CmpReceiver.unregister(this)
        FirebaseAuth.getInstance().removeAuthStateListener(this)
        // Stops the dots timer if the activity dies before attachMainView cancels it.
        loadingTimer?.cancel()
        loadingTimer = null
    }

    /**
     * Runs only on the home screen and shows at most one of its prompts per call in the order
     * below: store redirect, rate dialog, the skip from the daily bonus, notification prompts,
     * then the page-switch interstitial.
     */
    override fun onReceiveTransmit() {
        if (!mainReady) return
        val u = binding ?: return
        if (hasReceivedFlag(64)) {
            SnackbarHelper.showPermissionSnackbar(
                this, u.root, R.string.permission_never_read,
                -10821889, -13949395, -1
            )
        } else if (hasReceivedFlag(32)) {
            SnackbarHelper.showSnackbar(
                u.root, R.string.permission_confirm_read,
                -10821889, -13949395, -1
            )
        }
        val flags = AppSettings.recordState
        // A deferred high rating: after lastPromptTime has passed, the store page opens once and
        // the flag is cleared.
        if (flags.hasFlag(0x00200000) && System.currentTimeMillis() > lastPromptTime) {
            flags.removeFlag(0x00200000)
            MarketUtil.open(this, AppInfo.APPLICATION_ID)
            return
        }
        val rateConfig = EwConfigSDK.getValue("showRateDialog")
        // && binds tighter than ||, so the dialog shows when all the first conditions hold, or on
        // the forced showRateDialog boolean alone. Example: no config value, no dialog today,
        // flags 64 and 1048576 absent, gameTime 400 seconds (over 360) and rate_counter 0 together
        // show it.
        if (rateConfig?.getValue().isNullOrEmpty() && DailyStats.dailyState.lacksFlag(256L) &&
            flags.lacksFlag(64) && flags.lacksFlag(1048576) &&
            KeyValueStore.getValue("gameTime", 0) > 360 && PrefsStore.getInt("rate_counter") >= 0 || EwConfigSDK.getBoolean("showRateDialog", false)
        ) {
            val rateDialog = RateDialog.Builder().setMinStars(3).setCancelable(false).build(
                this, KeyValueStore.getString("IxtafenAppId", ""), true
            )
            rateDialog.setListener(object : RateDialog.Listener {
                // Below 4 stars opens feedback; 4 or more either defers the store visit by 60000
                // ms when lazy_rate is on or opens the store now; every score then sets flag
                // 1048576.
                override fun onRate(score: Int) {
                    if (score < 4) {
                        FeedbackDialogHelper.showFeedbackDialog(
                            this@MainActivity, AppInfo.VERSION_NAME,
                            KeyValueStore.getString("IxtafenAppId", "")
                        )
                    } else if (EwConfigSDK.getBooleanValue("lazy_rate")) {
                        lastPromptTime = System.currentTimeMillis() + 60000L
                        AppSettings.recordState.addFlag(0x00200000)
                    } else {
                        MarketUtil.open(this@MainActivity, AppInfo.APPLICATION_ID)
                    }
                    flags.addFlag(1048576)
                    rateDialog.dismiss()
                }
            })
            DialogCreator.show(rateDialog, supportFragmentManager)
            // Counter steps 0 → 10001 → 10002 → -1 on successive shows; at -1 the >= 0 condition
            // fails, so only the forced config can show the dialog again.
            val count = PrefsStore.getInt("rate_counter")
            if (count < 10001) {
                PrefsStore.putValue("rate_counter", 10001)
            } else if (count < 10002) {
                PrefsStore.putValue("rate_counter", 10002)
            } else {
                PrefsStore.putValue("rate_counter", -1)
            }
            DailyStats.dailyState.addFlag(256L)
            return
        }
        if (skipNextAd) {
            skipNextAd = false
            return
        }
        // 累计游戏时长
        val currentTimeMillis = System.currentTimeMillis()
        val playTime = DailyStats.dailyUseTime
        val longValue = (playTime.get() as Number).toLong()
        // Adds the time since App.sessionStartTime to today's total and restarts the session
        // clock, so time is never counted twice.
        playTime.set(longValue + (currentTimeMillis - App.sessionStartTime))
        App.sessionStartTime = System.currentTimeMillis()

        // At 7200000 ms (two hours) in a day, notification flag 32 and Message_27 are cleared and
        // flag 64 is set.
        if ((DailyStats.dailyUseTime.get() as Number).toLong() >= 7200000L) {
            AppSettings.notificationFlags.removeFlag(32L)
            Notifications.cancel("Message_27")
            AppSettings.notificationFlags.addFlag(64L)
        }
        // Over 1800000 ms (thirty minutes) a notification prompt may show, and if it does the call
        // ends.
        if ((DailyStats.dailyUseTime.get() as Number).toLong() > 1800000L && NotificationPermissionHelper.showPrompt(this, 0)) {
            return
        }
        if (hasReceivedFlag(524288) && NotificationPermissionHelper.showPrompt(this, 2)) {
            return
        }
        // The page-switch interstitial is only for users without a subscription, and only when
        // received flag 512 is set.
        if (hasReceivedFlag(512) && !BillingFacade.isSubscribed) {
            InterstitialLocation.PAGE_SWITCH.showAd(this, true)
        }
    }

    /**
     * Runs on the Timer thread and posts each text change to the main thread, since the TextView
     * must only be touched there.
     */
    private class LoadingDotsTask(
        startIndex: Int,
        private val loadingTextView: TextView,
        private val loadingText: String,
        private val loading1: String,
        private val loading2: String,
        private val loading3: String
    ) : TimerTask() {
        private var dotIndex: Int = startIndex

        private fun setLoadingTextPlain(loadingTV: TextView, text: String) {
            loadingTV.text = text
        }

        private fun setLoadingTextDot1(loadingTV: TextView, text: String) {
            loadingTV.text = text
        }

        private fun setLoadingTextDot2(loadingTV: TextView, text: String) {
            loadingTV.text = text
        }

        private fun setLoadingTextDot3(loadingTV: TextView, text: String) {
            loadingTV.text = text
        }

        override fun run() {
            // Six steps at 300 ms make a 1.8 s cycle; for example dotIndex 7 gives idx 1 and shows
            // one dot.
            val idx = dotIndex++ % 6
            when (idx) {
                0 -> {
                    MainHandler.post { setLoadingTextPlain(loadingTextView, loadingText) }
                }
                1 -> {
                    MainHandler.post { setLoadingTextDot1(loadingTextView, loading1) }
                }
                2 -> {
                    MainHandler.post { setLoadingTextDot2(loadingTextView, loading2) }
                }
                3 -> {
                    MainHandler.post { setLoadingTextDot3(loadingTextView, loading3) }
                }
            }
            // 4,5 = 延迟，无更新
        }
    }
}
