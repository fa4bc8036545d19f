/*
 * Splash screen that plays an opening animation, runs one-time app setup on a background thread,
 * may wait for a cold-launch ad, and then opens MainActivity and finishes. Steps are coordinated
 * by Handler messages on the main looper: 1 starts setup once, 5 marks the minimum splash time as
 * passed, 0 retries the launch check, 2 redraws progress and 4 shows the loading view. tryProceed
 * is the single gate and is re-entered from every path that can unblock it: the timer, the
 * cold-launch wait, the ad callback, the consent receiver and setup completion. A link URI taken
 * from the launch intent is passed on to MainActivity.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.helper.Splash
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.proxy.call.CmpReceiver
import com.inapp.cross.stitch.R
import kotlin.system.exitProcess
import app.binding.ActivitySplashBinding
import app.sync.DynamicLinkHandler
import app.promotion.DailyStats
import app.promotion.UserManager
import app.anim.AnimatorAdapter
import anim.ProgressListener
import app.threadpool.ThreadPoolManager
import app.util.DesBase64Codec
import app.billing.BillingFacade
import prefs.PrefsStore
import state.ComputedValue
import state.PrefsValue

class SplashActivity : PortraitActivity(), Handler.Callback, ProgressListener {

    companion object {

        /**
         * Process-wide, so a recreated splash does not run setup a second time.
         */
        var isInitStarted = false

        /**
         * Set by the background setup as its last step; the launch waits for it.
         */
        var isInitFinished = false
    }

    private lateinit var mBinding: ActivitySplashBinding
    private var lastProgress = 0
    private var linkLaunched = false
    private var pendingUri: Uri? = null
    private var handler: Handler? = null
    /**
     * Progress comes from two sources, this one and progress2, each counted from 0 to 1000; the
     * bar shows the larger of the two.
     */
    private var progress = 1000
    private var progress2 = 1000
    private var mainInitReady = false
    private var splashTimeout = false
    private var canProceed = true
    private var canShowAd = true
    private var firstPass = true
    private var coldLaunchAdPending = false

    /**
     * The minimum time, the cold-launch wait and any ad being shown must all be over before
     * anything happens. If showAd returns true, canShowAd stays false until onColdAdFinished
     * re-enters; if it returns false, the code falls through to the launch check.
     */
    private fun tryProceed() {
        if (!splashTimeout || !canProceed || !canShowAd) return
        if (coldLaunchAdPending && Splash.COLD_LAUNCH.showAd { onColdAdFinished() }) {
            canShowAd = false
            coldLaunchAdPending = false
            return
        }
        // A registered CmpReceiver holds the launch back; its callback from onCreate calls
        // tryProceed again.
        if (mainInitReady && isInitFinished && !CmpReceiver.isRegistered()) {
            launchMain()
        }
    }

    private fun launchMain() {
        // Marking the launch makes later link callbacks return true and makes onResume end the
        // process.
        linkLaunched = true
        pendingUri?.toString()?.let {
            addSendFlag(131072, false)
            putSendExtra("link", false, stringValue = it)
        }
        launchClass(MainActivity::class.java)
        // Finishing removes the splash from the back stack.
        finish()
    }

    private fun onColdAdFinished() {
        canShowAd = true
        tryProceed()
    }

    private fun startOpeningAnimation() {
        var animSkipped = true
        // With flag 32 the logo is shown and the minimum time is 2000 ms. Otherwise it is 3500 ms,
        // and the animation start sends message 1 at once instead of waiting for the 1000 ms one.
        if (AppSettings.recordState.hasFlag(32)) {
            handler?.sendEmptyMessageDelayed(5, 2000)
            animSkipped = false
            mBinding.logo.visibility = View.VISIBLE
        } else {
            handler?.sendEmptyMessageDelayed(5, 3500)
        }
        assets.open("lottie/cs_opening.json").apply {
            // The asset is decrypted by DesBase64Codec before being parsed as Lottie JSON; the
            // stream is closed afterward.
            mBinding.lottieAnimation.setAnimationFromJson(DesBase64Codec.decryptDesToString(this), null)
            close()
        }
        mBinding.lottieAnimation.addAnimatorListener(object : AnimatorAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (animSkipped) handler?.sendEmptyMessage(1)
                // Flag 32 is cleared as soon as the animation starts.
                AppSettings.recordState.removeFlag(32)
            }

            override fun onAnimationEnd(animation: Animator) {
            }
        })
        AppSettings.recordState.let {
            // Flags 32 and 16 are added together only while 16 is absent, and nothing here clears
            // 16, so this happens at most once.
            if (!it.hasFlag(16)) {
                it.addFlag(32)
                it.addFlag(16)
            }
        }
        mBinding.lottieAnimation.playAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        handler = Handler(mainLooper, this)
        startOpeningAnimation()

        // Once launchMain has run, the callback returns true and keeps nothing; before that it
        // stores the URI for launchMain and returns false.
        DynamicLinkHandler.handleIntent(intent) { uri ->
            if (linkLaunched) return@handleIntent true
            pendingUri = uri
            return@handleIntent false
        }

        // Setup starts after 1 s unless the animation start has already sent message 1.
        handler?.sendEmptyMessageDelayed(1, 1000)
        CmpReceiver.register(this) { tryProceed() }
    }

    // ProgressListener declares its own onStart (the progress display starts); the activity's one
    // is the one that runs.
    public override fun onStart() {
        super<PortraitActivity>.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending messages and nulling the handler turns the delayed retries and the
        // background thread's sends into no-ops after destruction.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        CmpReceiver.unregister(this)
    }

    private fun runSplashInitialization() {
        // Only the first caller in the process does the work. A later instance schedules a retry
        // in 5 s and relies on the first run to set isInitFinished.
        if (!isInitStarted) {
            isInitStarted = true

            App.instance.initAdTokens()

            KeyValueStore.apply {
                // Names map to values: the four counters are stored as PrefsValue, eight names are
                // computed on each read from UserManager, DailyStats or AppSettings, and unknown
                // names give null.
                registerFactory { name ->
                    when (name) {
                        "shareTimes", "gameTime", "saveTimes", "enterGameTimes" -> PrefsValue(name)
                        "importsCount" -> ComputedValue { _ ->
                            UserManager.imports
                        }

                        "showedRatedDialogToday" -> ComputedValue { _ ->
                            DailyStats.dailyState.hasFlag(256L)
                        }

                        "clearsCount" -> ComputedValue { _ ->
                            UserManager.clears
                        }

                        "coinsCount" -> ComputedValue { _ ->
                            UserManager.coins
                        }

                        "shieldsCount" -> ComputedValue { _ ->
                            UserManager.level
                        }

                        "googleRated" -> ComputedValue { _ ->
                            AppSettings.recordState.hasFlag(64)
                        }

                        "userLoggedIn" -> ComputedValue { _ ->
                            !UserManager.user.isDefault
                        }

                        "showedRatedDialog" -> ComputedValue { _ ->
                            AppSettings.recordState.hasFlag(1048576)
                        }

                        else -> null
                    }
                }

                PrefsStore.getPreferences()?.all?.let {
                    val gameTime = it["gameTime"]
                    // Only a Long stored value is converted; for example, 90500 becomes 90.
                    if (gameTime is Long) {
                        put("gameTime", (gameTime / 1000).toInt())
                    }
                }
            }

            BillingFacade.init(App.instance)

            val settings = AppSettings
            // Flag 16777216 guards against repeats, so the "subscribe" property is sent once per
            // stored state.
            if (settings.recordState.lacksFlag(16777216)) {
                EwEventSDK.getInstance().setUserProperty(this, "subscribe", BillingFacade.isPremium)
                settings.recordState.addFlag(16777216)
            }

            // Both run before isInitFinished is set, so MainActivity cannot be launched before
            // they complete.
            DBHelper.getInstance().checkData(this)
            DB.initializeList()
            isInitFinished = true
        } else {
            handler?.sendEmptyMessageDelayed(0, 5000)
        }
        // Set on both branches; message 0 hands the launch check from this pool thread to the main
        // looper.
        mainInitReady = true
        handler?.sendEmptyMessage(0)
    }

    override fun onFinish() {
        progress = 1000
        updateProgress()
    }

    /**
     * Replacing the stored intent makes later reads of intent return the newest one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // After MainActivity has been launched, returning here finishes this activity and ends the
        // process.
        if (linkLaunched) {
            finish()
            exitProcess(0)
        }
    }

    private fun updateProgress() {
        // The display never moves backward. For example, progress 400 and progress2 650 show 650;
        // a later progress of 500 changes nothing.
        val maxProgress = progress.coerceAtLeast(progress2)
        if (maxProgress > lastProgress) {
            lastProgress = maxProgress
            handler?.sendEmptyMessage(2)
        }
    }

    override fun onProgressChanged(progress: Int) {
        this.progress = progress
        updateProgress()
    }

    override fun onUpdateFailed() {
        progress = 0
        // The loading view is shown, but the bar keeps its value because lastProgress does not
        // drop.
        handler?.sendEmptyMessage(4)
        updateProgress()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                tryProceed()
                // While setup is still running, the check is repeated every 5 s; removing queued
                // 0s first keeps retries from stacking.
                if (mainInitReady && !isInitFinished) {
                    handler?.removeMessages(0)
                    handler?.sendEmptyMessageDelayed(0, 5000)
                }
            }

            1 -> {
                // Message 1 can arrive twice, from the animation start and from the 1 s delay;
                // only the first acts.
                if (firstPass) {
                    firstPass = false
                    // When remote config enables it and no consent receiver is pending, the launch
                    // waits for an animator. It lasts SplashColdLaunchWait seconds (default 5, so
                    // 5000 ms) and drives progress2 from 0 to 1000.
                    if (EwConfigSDK.getBoolean("SplashColdLaunch", false) && !CmpReceiver.isRegistered()) {
                        coldLaunchAdPending = true
                        canProceed = false
                        ValueAnimator.ofInt(0, 1000).apply {
                            this.addUpdateListener {
                                progress2 = it.animatedValue as Int
                                updateProgress()
                            }
                            duration = EwConfigSDK.getInt("SplashColdLaunchWait", 5) * 1000L
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                // The end of the wait reopens the gate, fills the bar and retries
                                // the launch.
                                override fun onAnimationEnd(animation: Animator) {
                                    canProceed = true
                                    progress2 = 1000
                                    updateProgress()
                                    tryProceed()
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            start()
                        }
                    }
                    // Setup runs on the thread pool, so the main thread stays free for animation
                    // and messages.
                    ThreadPoolManager.postNamed(this::runSplashInitialization, "SplashInit")
                }
            }

            2 -> {
                // lastProgress is in tenths of a percent; for example, 655 shows as 65.5%.
                mBinding.loadingText.text =
                    "${getString(R.string.updating)} ${String.format("%.1f", lastProgress / 10.0f)}%"

                // The animated overload of setProgress exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mBinding.progressBar.setProgress(lastProgress, true)
                } else {
                    mBinding.progressBar.progress = lastProgress
                }
            }

            4 -> {
                mBinding.loading.visibility = View.VISIBLE
            }

            5 -> {
                // The minimum splash time has passed; the launch is still gated by the other
                // conditions.
                splashTimeout = true
                tryProceed()
            }
        }
        return true
    }
}
