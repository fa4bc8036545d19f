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
import adapter.HomePagerAdapter
import billing.Subscription
import cloud.AccountHelper
import cloud.LaunchState
import cloud.LinkHandler
import cloud.SyncScheduler
import cloud.UserSync
import cloud.WorkUploader
import com.applovin.sdk.AppLovinSdk
import com.ixtafen.ad.base.AdManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppState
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
import com.ixtafen.dialog.DialogHelper
import com.ixtafen.dialog.rate.RateDialog
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notification.Notifications
import com.ixtafen.pool.Pool
import com.ixtafen.proxy.call.CmpReceiver
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.ClickGuard
import com.ixtafen.util.DeviceInfo
import com.ixtafen.util.MainHandler
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarUtil
import com.ixtafen.util.TimeUtil
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.inapp.cross.stitch.R
import databinding.ActivityLaunchBinding
import app.binding.ActivityMainBinding
import dialog.CoinShopDialog
import dialog.CoinShopSheet
import dialog.DailyBonusDialog
import dialog.DailyBonusSheet
import dialog.DailyGiftDialog
import dialog.DialogListener
import dialog.FollowDialog
import dialog.PromoDialog
import dialog.SubscribeDialog
import display.ScreenInfo
import feature.DailyBonusFeature
import feature.HomeFeature
import fragment.DrawerFragment
import item.WorkItem
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt
import kotlin.system.exitProcess
import listener.OnItemClickListener
import listener.PermissionListener
import listener.SimpleAnimatorListener
import manager.CategoryNames
import manager.NotificationPermissionHelper
import manager.StoreRating
import manager.UserData
import manager.UserRepo
import menu.PictureMenu
import page.PageLauncher
import permission.PermissionRequester
import prefs.Prefs
import property.DynamicProperty
import property.Property
import property.StoredProperty
import property.ValueProperty
import task.Tasks
import utils.FeedbackHelper
import utils.PagerUtil
import utils.ScreenUtil
import utils.StreamUtil

class MainActivity : PortraitActivity(), OnItemClickListener, DialogListener, FirebaseAuth.AuthStateListener, PermissionRequester {
    companion object {
        /**
         * Kept in the companion, so it outlives the activity for the rest of the process. Once the
         * home view is attached, a recreated MainActivity inflates home directly and skips the
         * launch screen.
         */
        private var mainReady = false
    }

    private class OpeningAnimListener(
        private val startInit: Boolean,
        private val activity: MainActivity,
    ) : SimpleAnimatorListener() {
        /**
         * Init can be requested both here and by the 1000 ms post in onCreate. The firstCreate
         * guard in initSplashOnce makes only the first request do anything.
         */
        private val startSplashInitFromAnim = {
            activity.initSplashOnce()
        }

        override fun onAnimationStart(animation: Animator) {
            if (startInit) {
                MainHandler.post(startSplashInitFromAnim)
            }
            AppState.flags().remove(32)
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }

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
    private var loadingAnimator: ValueAnimator? = null
    private var loadingTimer: Timer? = null
    private var loadingStartTime: Long = 0
    private var canProceed = true
    private var initDone = false
    private var splashReady = false
    private var adDone = true
    private var coldLaunchAd = false
    private var navigating = false
    private var firstCreate = true
    private var binding: ActivityMainBinding? = null
    private var lastBackPressTime: Long = 0L
    private var permissionListener: PermissionListener? = null
    private var lastPromptTime: Long = System.currentTimeMillis()
    private var skipNextAd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Home was already shown in this process. Build it directly with drawer and banner,
        // without the launch flow.
        if (mainReady) {
            val u = ActivityMainBinding.inflate(layoutInflater)
            setContentView(u.root)
            binding = u
            setupHomeViews(u)
            AccountHelper.attach(this)
            val fragment = DrawerFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.drawer, fragment)
                .commitAllowingStateLoss()
            val container = getBannerContainer()
            if (container != null && Pool.getBoolean("showBanner", false)) {
                container.minimumHeight = AdManager.getInstance().getBannerHeight(this)
                AdManager.showBanner(container)
            }
        } else {
            val launcherBinding = ActivityLaunchBinding.inflate(layoutInflater)
            setContentView(launcherBinding.root)

            playOpeningAnimation(launcherBinding)

            val showLoading = Runnable {
                startLoadingAnimation()
            }
            // Loading UI appears at 600 ms and init starts at 1000 ms, unless the animation start
            // triggered init earlier.
            MainHandler.postDelayed(showLoading, 600L)

            val startSplashInit = Runnable {
                initSplashOnce()
            }
            MainHandler.postDelayed(startSplashInit, 1000L)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (mainReady) {
            val statusBarH = ScreenInfo.statusBarHeight()
            binding?.appBar?.setPadding(0, statusBarH, 0, 0)
            binding?.drawerContent?.setPadding(0, statusBarH, 0, 0)
        }
    }

    private fun playOpeningAnimation(binding: ActivityLaunchBinding) {
        var useAnim = true
        // Flag 32 is added only on a run where flag 16 was absent, and OpeningAnimListener removes
        // it when the animation starts. If it is set here, this run shows the static logo, waits a
        // fixed 2000 ms and does not start init from the animation. The 1000 ms post in onCreate
        // still starts init.
        if (AppState.flags().has(32)) {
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
        val input: InputStream = assets.open("lottie/cs_opening.json")
        binding.openingAnimation.setAnimationFromJson(StreamUtil.readString(input), null)
        input.close()
        binding.openingAnimation.a(OpeningAnimListener(useAnim, this))
        // This is read after the flag-32 check above, so the first run takes the 3500 ms path with
        // init started by the animation.
        val isNotOld = !AppState.flags().has(16)
        if (isNotOld) {
            AppState.flags().add(32)
            AppState.flags().add(16)
        }
        binding.openingAnimation.k()

        val proceedAfterConsent = {
            tryProceed()
        }
        // tryProceed returns while consent is pending. This listener resumes the flow once the
        // consent result arrives.
        CmpReceiver.addListener(this, proceedAfterConsent)
    }

    private fun handleLaunchIntent() {
        AccountHelper.attach(this)
        LaunchState.setLaunching(true)
        UserData.load()
        LinkHandler.handleIntent(intent, ::isUriAccepted)
    }

    private fun isUriAccepted(uri: Uri): Boolean {
        return true
    }

    private fun setupMainContent(binding: ActivityMainBinding) {
        setupHomeViews(binding)
        if (DB.GROUPS.size < 10) {
            DB.initializeList()
        }
        BaseFunctionActivity.onMainReady(this)
    }

    private fun showPromoDialog() {
        val fragment = PromoDialog(this).setListener(object : DialogListener {
            override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
                return (PromoDialog.resolver().resolve(this@MainActivity) as MainActivity).onDialogAction(action, *args)
            }
        })
        fragment.show(supportFragmentManager)
    }

    private fun showDailyGiftDialog() {
        val fragment = DailyGiftDialog(this)
        fragment.setListener(object : DialogListener {
            override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
                return (DailyGiftDialog.resolver().resolve(this@MainActivity) as MainActivity).onDialogAction(action, *args)
            }
        })
        fragment.show(supportFragmentManager)
    }

    private fun startLoadingAnimation() {
        if (isDestroyed) return
        val loadingView = findViewById<View>(R.id.loading) ?: return
        val loadingTV = findViewById<TextView>(R.id.loading_text) ?: return
        val progressBar = findViewById<ProgressBar>(com.facebook.R.id.progress_bar) ?: return

        val baseText = getString(R.string.loading2)

        // 跳动点动画
        val loading1 = "$baseText ."
        val loading2 = "$baseText .."
        val loading3 = "$baseText ..."
        val dotIndex = 0

        // 预测量最宽状态，锁定 minWidth 防文字抖动
        loadingTV.text = loading3
        // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the natural width of the
        // longest dotted text.
        loadingTV.measure(0, 0)
        loadingTV.minWidth = loadingTV.measuredWidth
        loadingTV.text = baseText

        // 每 300ms 切换一个状态，1.8s 一个完整循环
        val timer = Timer()
        timer.schedule(
            LoadingDotsTask(dotIndex, loadingTV, baseText, loading1, loading2, loading3),
            0L, 300L
        )
        loadingTimer = timer

        // 进度条动画（时长取上次 loading 的实际耗时）
        val anim = ValueAnimator.ofInt(0, 900)
        anim.addUpdateListener { animator -> progressBar.progress = animator.animatedValue as Int }
        loadingStartTime = System.currentTimeMillis()
        anim.duration = Prefs.getLong("last_loading_millSec", 10000L)
        anim.interpolator = DecelerateInterpolator()
        anim.start()
        loadingAnimator = anim
        loadingView.visibility = View.VISIBLE
    }

    private fun showUpgradeDialog() {
        val listener = object : DialogListener {
            override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
                return (CoinShopDialog.resolver().resolve(this@MainActivity) as MainActivity).onDialogAction(action, *args)
            }
        }
        if (isPhoneLayout()) {
            val fragment = CoinShopDialog(this@MainActivity).setListener(listener)
            fragment.show(supportFragmentManager)
        } else {
            val fragment = CoinShopSheet(this@MainActivity).setListener(listener)
            fragment.show(supportFragmentManager)
        }
    }

    private fun markSplashReady() {
        splashReady = true
        tryProceed()
    }

    /**
     * Every async step calls this: splash timeout, cold-launch timeout, ad callback, consent
     * result, init completion. Setting navigating to true makes the hand-off below run only once.
     */
    private fun tryProceed() {
        if (!splashReady || !canProceed || !adDone || navigating) return
        // coldLaunchAd is cleared only when showAd accepts, so the ad is shown at most once.
        // adDone stays false until its callback fires. If showAd declines, a later call tries
        // again.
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
        // These checks come after the ad step, so the cold-launch ad can play while init is still
        // running.
        if (!initDone || !SplashActivity.isInitFinished() || CmpReceiver.isPending()) return
        navigating = true
        AdManager.attach(this)
        if (AdManager.getInstance().isReady(this)) {
            waitForAdsThenShow(this)
        } else {
            val startAfterInit = {
                waitForAdsThenShow(this)
            }
            AdManager.getInstance().addReadyListener(startAfterInit)
        }
    }

    private fun showSubscribeDialog(): Boolean {
        if (isPhoneLayout() && (isLandscapeMode() || ScreenUtil.isLargeScreen(this))) {
            val fragment = SubscribeDialog(this).setListener(this)
            fragment.show(supportFragmentManager)
            return true
        }
        return false
    }

    private fun initSplashOnce() {
        if (!firstCreate) return
        firstCreate = false
        if (EwConfigSDK.getBoolean("SplashColdLaunch", false) && !CmpReceiver.isPending()) {
            coldLaunchAd = true
            canProceed = false
            val onColdLaunchTimeout = Runnable {
                canProceed = true
                tryProceed()
            }
            // With the default of 5 this waits 5000 ms. After that the flow continues even if the
            // cold-launch ad never showed.
            MainHandler.postDelayed(onColdLaunchTimeout, EwConfigSDK.getInt("SplashColdLaunchWait", 5) * 1000L)
        }
        // Runs on the "SplashInit" task. The started flag is shared with SplashActivity, so only
        // one of them does the init work.
        val initAppServices = Runnable initAppServices@{
            if (!SplashActivity.isInitStarted()) {
                SplashActivity.setInitStarted(true)
                val app = App.instance
                app.initAdTokens()
                val pool = Pool.main
                pool.setProvider(::createPropertyForKey)
                // SharedPreferences 中的 gameTime 为毫秒，转成秒写入 Pool
                val sp = Prefs.getPreferences()
                val allPrefs = sp?.all
                if (allPrefs != null && allPrefs.containsKey("gameTime")) {
                    val oldMillis = allPrefs["gameTime"]
                    // Only a Long value is converted, for example 125000 ms becomes 125 s. Any
                    // other type is left out of Pool.
                    if (oldMillis is Long) pool.putInt("gameTime", (oldMillis / 1000L).toInt())
                }
                val subscription = Subscription
                subscription.init(app)
                // Flag 0x01000000 makes the subscribe user property be reported once.
                if (AppState.flags().lacks(0x01000000)) {
                    EwEventSDK.getInstance()
                        .setUserProperty(this@MainActivity, "subscribe", subscription.state())
                    AppState.flags().add(0x01000000)
                }
                DBHelper.getInstance().checkData(null)
                DB.initializeList()
                SplashActivity.setInitFinished(true)
            } else {
                // Init was started elsewhere and may not have finished yet. This retries after
                // 5000 ms, because nothing else would call tryProceed once the finished flag is
                // set.
                val resumeAfterWait = Runnable {
                    tryProceed()
                }
                MainHandler.postDelayed(resumeAfterWait, 5000L)
            }
            // Set in both branches. tryProceed still also waits for
            // SplashActivity.isInitFinished().
            initDone = true
            if (isDestroyed) return@initAppServices
            handleLaunchIntent()
            // Posted to the main thread because views must be built there. An existing binding is
            // reused, so the home UI is inflated only once.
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
        Tasks.execute(initAppServices, "SplashInit")
    }

    /**
     * Supplies values for Pool keys on demand. An unknown key returns null.
     */
    private fun createPropertyForKey(key: String): Property? {
        return when (key) {
            "shareTimes", "gameTime", "saveTimes", "enterGameTimes" -> StoredProperty(key)
            "importsCount" -> DynamicProperty { UserRepo.importsCount() }
            "showedRatedDialogToday" -> DynamicProperty { UserData.flags().has(256L) }
            "clearsCount" -> DynamicProperty { UserRepo.clearsCount() }
            "coinsCount" -> DynamicProperty { UserRepo.coinsCount() }
            "buildBrand" -> ValueProperty(Build.BRAND)
            "buildModel" -> ValueProperty(Build.MODEL)
            "shieldsCount" -> DynamicProperty { UserRepo.shieldsCount() }
            "googleRated" -> DynamicProperty { AppState.flags().has(64) }
            "RAM" -> ValueProperty { context: Context? ->
                if (context == null) {
                    null
                } else {
                    val manager = context.getSystemService("activity") as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    // Bytes to MiB: 4294967296 bytes gives 4096. A null context yields null.
                    info.totalMem / 1048576
                }
            }
            "usableRAM" -> ValueProperty { context: Context? ->
                if (context == null) {
                    null
                } else {
                    val manager = context.getSystemService("activity") as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    info.availMem / 1048576
                }
            }
            "buildVersionCode" -> ValueProperty(Build.VERSION.SDK_INT)
            "userLoggedIn" -> DynamicProperty { !UserRepo.currentUser().isDefault() }
            "buildDevice" -> ValueProperty(Build.DEVICE)
            "showedRatedDialog" -> DynamicProperty { AppState.flags().has(1048576) }
            else -> null
        }
    }

    /**
     * Polls once per second on a background task. The loop ends only when AppLovin reports
     * initialized or the activity is destroyed.
     */
    private fun waitForAdsThenShow(activity: AppCompatActivity) {
        if (EwConfigSDK.getBoolean("waitApplovinInit", false) && !AppLovinSdk.getInstance(activity).isInitialized) {
            // 后台轮询 AppLovin 初始化，页面销毁即停止
            val waitForAppLovinInit = Runnable {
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
            Tasks.post(waitForAppLovinInit)
        } else {
            val continueAfterAdInit = {
                finishLoading()
            }
            MainHandler.post(continueAfterAdInit)
        }
    }

    private fun finishLoading() {
        var u = binding
        if (u == null) {
            u = ActivityMainBinding.inflate(layoutInflater)
            binding = u
        }
        val mainBinding = u
        MainHandler.post { showMainContent(mainBinding) }
        // The banner is shown only for users without a subscription.
        Pool.main.putBoolean("showBanner", !Subscription.isSubscribed())
    }

    /**
     * Always returns true, whatever the action code, including unknown ones.
     */
    override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
        when (action) {
            1 -> {
                if (!showSubscribeDialog()) {
                    launch(SubscribeActivity::class.java)
                }
            }
            2 -> {
                showUpgradeDialog()
            }
            3 -> {
                if (args.isNotEmpty() && args.first() is Work) {
                    val work = args.first() as Work
                    if (!work.hasFlag(4096)) {
                        // Costs 500 coins. The work is marked and saved before upload. Without a
                        // signed-in user, only the local mark is made.
                        if (Item.COIN.consume(ConsumeLocation.SYNC, 500)) {
                            work.setFlag(4096)
                            DB.updateWork(work, false, 1)
                            Toast.makeText(this, R.string.auto_async_1, Toast.LENGTH_SHORT).show()
                            val user = FirebaseAuth.getInstance().currentUser ?: return true
                            val codes = ArrayList<Long>()
                            codes.add(work.timestamp)
                            WorkUploader.upload(user, codes)
                        } else {
                            showUpgradeDialog()
                        }
                    }
                }
            }
            6 -> {
                if (args.isNotEmpty()) {
                    // A missing or non-Int argument is ignored.
                    val id = args[0] as? Int ?: return true
                    BaseFunctionActivity.handleAction(this, id)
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
                launch(LoginActivity::class.java)
            }
            15 -> {
                PageLauncher.open(this)
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
            }
            16 -> {
                FeedbackHelper.open(
                    this, DeviceInfo.getDeviceId(),
                    "YOUR_IXTAFEN_APP_ID"
                )
            }
            17 -> {
                if (args.isNotEmpty()) {
                    val feedback = args[0]
                    // Codes of 3 characters or fewer are ignored.
                    if (feedback is String && feedback.length > 3) {
                        LinkHandler.handleCode(feedback, this)
                    }
                }
            }
            18 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(FollowDialog.getLink(this))
                startActivity(intent)
            }
        }
        return true
    }

    private fun showMainContent(binding: ActivityMainBinding) {
        // Records how long loading really took, capped at 30000 ms. The next launch uses it as the
        // progress bar duration, so the bar tracks typical load time.
        if (isDestroyed) {
            return
        }
        val animator = loadingAnimator
        loadingAnimator = null
        if (animator != null) {
            Prefs.putLong(
                "last_loading_millSec",
                (System.currentTimeMillis() - loadingStartTime).coerceAtMost(30000L)
            )
            animator.cancel()
            val progressBar = findViewById<ProgressBar>(com.facebook.R.id.progress_bar)
            if (progressBar != null) {
                val startVal = animator.animatedValue as Int
                val endVal = 1000
                // The remaining bar is filled in sqrt(remaining / 100) * 200 ms. From 900 this is
                // 200 ms; from 0 it is about 632 ms.
                val duration = (sqrt((endVal - startVal) / 100.0) * 200).toLong()
                val fillAnimator = ValueAnimator.ofInt(startVal, endVal)
                fillAnimator.addUpdateListener { animator2 ->
                    progressBar.progress = animator2.animatedValue as Int
                }
                fillAnimator.duration = duration
                // A bar already past 600 speeds up toward the end. A lower one fills at a steady
                // rate.
                fillAnimator.interpolator = if (startVal > 600) AccelerateInterpolator(2.0f) else LinearInterpolator()
                fillAnimator.addListener(HomeRevealListener(this, binding))
                fillAnimator.start()
                return
            }
        }
        // Reached when loading never became visible (before the 600 ms post) or the bar is gone.
        // Home is then attached without a fill animation.
        attachMainView(binding)
    }

    private fun attachMainView(binding: ActivityMainBinding) {
        if (isDestroyed) {
            return
        }
        val homeRoot = findViewById<FrameLayout>(R.id.home_root)
        val splash = findViewById<View>(R.id.splash)
        // The parent check means the home root is added only once, even if this is reached again.
        // It goes in at index 0, under the splash, until the splash is removed.
        if (homeRoot != null && splash != null && binding.root.parent == null) {
            val params = FrameLayout.LayoutParams(-1, -1)
            binding.root.elevation = 0.0f
            homeRoot.addView(binding.root, 0, params)
            loadingTimer?.cancel()
            loadingTimer = null
            homeRoot.removeView(splash)
            setupHomeViews(binding)
            setupDrawerFragmentAndStatus()
            // Set last, so onRestart and onReturnToPage do nothing until home is actually on
            // screen.
            mainReady = true
        }
    }

    /**
     * With auto set, the bonus shows only on a new day index, when flag 128 is not yet set and an
     * ad, subscription or the config allows it. A manual call skips all of these checks.
     */
    fun showDailyBonus(auto: Boolean = false): Boolean {
        if (auto) {
            val isNewDay = TimeUtil.getDayIndex(this) != (AppState.lastBonusDay().get() as Number).toInt() && DailyBonusFeature.isAvailable()
            val notShownYet = UserData.flags().lacks(128L)
            val adType = EwConfigSDK.getInt("auto_daily_bonus", 1)
            val canShow = Subscription.isSubscribed() || RewardVideo.AUTO_CHECK_DAILY_BONUS.hasAd() || adType == 0 ||
                (adType == 1 && InterstitialLocation.AUTO_CHECK_DAILY_BONUS.hasAd(false))
            if (!isNewDay || !notShownYet || !canShow) {
                return false
            }
        }
        UserData.flags().add(128L)
        if (isPhoneLayout()) {
            val dialog = DailyBonusDialog(this)
            dialog.show(supportFragmentManager)
        } else {
            val dialog = DailyBonusSheet(this)
            dialog.show(supportFragmentManager)
        }
        // Makes the next onReturnToPage skip its ad and play-time step once. onStop clears it.
        skipNextAd = true
        return true
    }

    private fun setupHomeViews(binding: ActivityMainBinding) {
        val adapter = HomePagerAdapter(this, this)
        binding.pager.adapter = adapter
        PagerUtil.setup(binding.pager)
        TabLayoutMediator(binding.tabLayout, binding.pager, adapter).attach()
        binding.toolbar.setTitle(com.bytedance.R.string.app_name)
        // Pages 0–3 are fixed. Page 4 and above map to DB.CATEGORIES[position - 4]. With no works,
        // the pager opens on page 2.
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
                        val category = DB.CATEGORIES[position - 4]
                        // Falls back to the numeric category code when no page id is mapped.
                        val servicePageId = CategoryNames.pageIds().get(category.code.toInt()) as String?
                        EwEventSDK.addDefaultParam(this@MainActivity, "page_id", servicePageId ?: category.code.toString())
                    }
                }
            }
        })
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar,
            R.string.open_drawer, R.string.close_drawer
        ).syncState()
    }

    /**
     * Launch flag 16 makes the first-home sequence below run once. Launch flag 1 gives a default
     * user the daily gift. Otherwise the promo is shown once (flag 0x08000000) when flag 8192 is
     * set, and the daily bonus is tried in its place.
     */
    private fun setupDrawerFragmentAndStatus() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.drawer, DrawerFragment())
            .commitAllowingStateLoss()
        HomeFeature.onHomeShown(this)
        Pool.main.putBoolean("showBanner", !Subscription.isSubscribed())
        LaunchState.setLaunching(false)
        if (AppState.launchFlags().has(16L)) return
        AppState.launchFlags().add(16L)
        if (AppState.launchFlags().has(1L)) {
            if (UserRepo.currentUser().isDefault()) {
                showDailyGiftDialog()
                AppState.launchFlags().add(4L)
            }
        } else {
            if (AppState.flags().lacks(0x08000000) && AppState.flags().has(8192) && UserRepo.currentUser().isDefault()) {
                showPromoDialog()
                AppState.flags().add(0x08000000)
            } else {
                showDailyBonus(true)
            }
        }
        val container = getBannerContainer()
        if (container != null && Pool.getBoolean("showBanner", false)) {
            container.minimumHeight = AdManager.getInstance().getBannerHeight(this)
            AdManager.showBanner(container)
        }
        val statusBarHeight = ScreenInfo.statusBarHeight()
        binding?.appBar?.setPadding(0, statusBarHeight, 0, 0)
        binding?.drawerContent?.setPadding(0, statusBarHeight, 0, 0)
    }

    override fun getBannerContainer(): ViewGroup? {
        return binding?.bannerContainer
    }

    fun closeDrawer() {
        val u = binding ?: return
        u.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    fun openGallery() {
        launch(GalleryActivity::class.java)
    }

    fun openPurchased() {
        launch(PurchasedActivity::class.java)
    }

    override fun onBackPressed() {
        val u = binding
        if (u != null && true == u.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer()
        } else if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
            super.onBackPressed()
            // Ending the process also resets mainReady, so the next launch plays the opening
            // screen again.
            exitProcess(0)
        } else {
            Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    fun getBinding(): ActivityMainBinding? {
        return binding
    }

    override fun resetEventParams() {
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "source_id")
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "area_id")
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "scene_id")
        EwEventSDK.getInstance().removeDefaultEventParameters(this, "pos")
        onEventParamsReset()
    }

    override fun setPermissionListener(listener: PermissionListener) {
        permissionListener = listener
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (permissions.isEmpty()) {
            return
        }
        if (PermissionsUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE.permission in permissions) {
            val listener = permissionListener
            // The storage listener is dropped only when it reports the result handled. Otherwise
            // it stays registered for later results.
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
        // Rapid repeat taps are dropped before any navigation.
        if (ClickGuard.isFastClick()) return
        if (data is Picture) {
            if (clickView.id == R.id.mask) {
                val picture = data
                // A picture whose pixels are not loaded yet shows a retry notice instead of
                // opening.
                if (picture.hasFlag(Picture.STATE_PIXEL_LOADED)) {
                    transmit("picture", true, null, null, picture.code)
                    removeTransmit("work")
                    // Flag 1 decides between the editor and the tutorial for a new picture.
                    if (AppState.flags().has(1)) {
                        launch(OldCrossStitchActivity::class.java)
                    } else {
                        launch(TutorialActivity::class.java)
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
                    DialogHelper.showAlert(dialog, supportFragmentManager, null, onDialogShown)
                }
            } else if (clickView.id == R.id.more) {
                val u = binding ?: return
                PictureMenu.showPictureMenu(this, u.root, clickView, this, this, data)
            }
        } else if (data is Group) {
            if (args.isNotEmpty() && args[0] == true) {
                transmit("source_id", false, null, null, null, null, "recommend")
            }
            transmit("group", true, null, null, data.code)
            launch(GroupActivity::class.java)
        } else if (data is WorkItem) {
            if (clickView.id == R.id.mask) {
                transmit("picture", true, null, null, data.picture.code)
                transmit("work", true, null, null, data.work.timestamp)
                launch(OldCrossStitchActivity::class.java)
            } else if (clickView.id == R.id.more) {
                val u = binding ?: return
                PictureMenu.showWorkMenu(this, u.root, clickView, this, this, data.picture, data.work)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        skipNextAd = false
    }

    override fun onResume() {
        super.onResume()
        val u = binding
        if (u != null) {
            val viewPager = u.pager
            if (viewPager != null) {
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
                        // Same page-to-id mapping as in setupHomeViews, repeated so the id is
                        // correct after returning to this activity.
                        val category = categories[viewPager.currentItem - 4]
                        val servicePageId = CategoryNames.pageIds().get(category.code.toInt()) as String?
                        EwEventSDK.addDefaultParam(this, "page_id", servicePageId ?: category.code.toString())
                    }
                }
            }
        }
    }

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val user = firebaseAuth.currentUser
        // Both branches refresh the user and clear the busy state before sync starts or stops.
        UserRepo.refresh()
        AccountHelper.setBusy(false)
        if (user != null) {
            UserData.onSignIn()
            UserSync.onSignedIn(user)
            SyncScheduler.start()
        } else {
            SyncScheduler.stop()
            UserSync.onSignedOut()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (mainReady) {
            showDailyBonus(true)
            // The hot-start interstitial runs only after home is ready and only for start type 1.
            // A blank ad id skips it.
            if (AdManager.state.getAppStartType() == 1) {
                val hotStartAdId = EwConfigSDK.getRemoteConfig().getStringValue("InterstitialHotStartID", "YOUR_HOT_START_AD_UNIT_ID")
                if (hotStartAdId.isNotBlank()) {
                    AdManager.showInterstitial(this, mapOf("hot" to hotStartAdId))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CmpReceiver.removeListener(this)
    }

    override fun onReturnToPage() {
        if (!mainReady) return
        val u = binding ?: return
        if (hasResult(64)) {
            SnackbarUtil.showWithAction(
                this, u.root, R.string.permission_never_read,
                -10821889, -13949395, -1
            )
        } else if (hasResult(32)) {
            SnackbarUtil.show(
                u.root, R.string.permission_confirm_read,
                -10821889, -13949395, -1
            )
        }
        val flags = AppState.flags()
        // lastPromptTime starts at construction time, so this can fire on any later return once
        // the flag is set.
        if (flags.has(0x00200000) && System.currentTimeMillis() > lastPromptTime) {
            flags.remove(0x00200000)
            StoreRating.openStore(this)
            return
        }
        val rateConfig = EwConfigSDK.getValue("showRateDialog")
        // Because && binds tighter than ||, a true "showRateDialog" boolean shows the dialog
        // whatever the other checks say. Otherwise every listed condition must hold, including
        // more than 360 seconds of gameTime.
        if (rateConfig.getString().isEmpty() && UserData.flags().lacks(256L) &&
            flags.lacks(64) && flags.lacks(1048576) &&
            Pool.getInt("gameTime") > 360 && Prefs.getInt("rate_counter") >= 0 || rateConfig.getBoolean()
        ) {
            val rateDialog = RateDialog.Builder().setMinStars(3).setCancelable(false).build(
                this, Pool.getString("IxtafenAppId", ""), true
            )
            rateDialog.setListener(object : RateDialog.Listener {
                override fun onRate(score: Int) {
                    if (score < 4) {
                        FeedbackHelper.open(
                            this@MainActivity, DeviceInfo.getDeviceId(),
                            Pool.getString("IxtafenAppId", "")
                        )
                    } else if (EwConfigSDK.getBooleanValue("lazy_rate")) {
                        // With lazy rating, the store opens on the first return to this page at
                        // least 60000 ms later (see the 0x00200000 check above).
                        lastPromptTime = System.currentTimeMillis() + 60000L
                        AppState.flags().add(0x00200000)
                    } else {
                        StoreRating.openStore(this@MainActivity)
                    }
                    // Flag 1048576 is set after any score, so both the automatic rate check and
                    // the "showedRatedDialog" property see it.
                    flags.add(1048576)
                    rateDialog.dismiss()
                }
            })
            DialogHelper.show(rateDialog, supportFragmentManager)
            val count = Prefs.getInt("rate_counter")
            // Each showing moves the counter 10001, then 10002, then -1. Once it is negative the
            // ">= 0" check blocks the automatic path, though the remote boolean can still force
            // the dialog.
            if (count < 10001) {
                Prefs.putInt("rate_counter", 10001)
            } else if (count < 10002) {
                Prefs.putInt("rate_counter", 10002)
            } else {
                Prefs.putInt("rate_counter", -1)
            }
            UserData.flags().add(256L)
            return
        }
        // Set by showDailyBonus so an ad does not follow right after the bonus dialog. This also
        // skips the play-time update for that return.
        if (skipNextAd) {
            skipNextAd = false
            return
        }
        // 累计游戏时长
        val currentTimeMillis = System.currentTimeMillis()
        val playTime = UserData.playTime()
        val longValue = (playTime.get() as Number).toLong()
        // Adds the time since the session start, then restarts the session clock, so each interval
        // is counted once.
        playTime.set(longValue + (currentTimeMillis - App.getSessionStartTime()))
        App.setSessionStartTime(System.currentTimeMillis())

        // 7200000 ms is 2 hours. 1800000 ms below is 30 minutes.
        if ((UserData.playTime().get() as Number).toLong() >= 7200000L) {
            AppState.launchFlags().remove(32L)
            Notifications.cancel("Message_27")
            AppState.launchFlags().add(64L)
        }
        if ((UserData.playTime().get() as Number).toLong() > 1800000L && NotificationPermissionHelper.showPrompt(this, 0)) {
            return
        }
        if (hasResult(524288) && NotificationPermissionHelper.showPrompt(this, 2)) {
            return
        }
        if (hasResult(512) && !Subscription.isSubscribed()) {
            InterstitialLocation.PAGE_SWITCH.showAd(this, true)
        }
    }

    /**
     * Runs on the Timer thread and posts each text change to the main thread. The views must not
     * be touched from the timer thread.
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
