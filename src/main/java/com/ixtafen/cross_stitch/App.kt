/*
 * Bootstraps the process as the Android Application: in the main process only, it starts the SDK
 * proxy, the ad manager with its ad-event callbacks, a process lifecycle observer and the
 * database, then runs the daily reset. Ad revenue from onAdPaid feeds several accumulators kept in
 * preferences: a lifetime total, a rolling cache reported once it passes 0.1, and a per-day total
 * that checkNewDay zeroes. The lifecycle observer times each foreground session between ON_START
 * and ON_STOP, may show a hot-start ad on return, and schedules or cancels the two evening
 * reminders. The companion flags are set from elsewhere to steer what the next ON_START does.
 */
package com.ixtafen.cross_stitch

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.applovin.mediation.MaxAd
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.sdkx.SdkxAdPlatform
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Splash
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notification.Notifications
import com.ixtafen.notifier.Notifier
import com.ixtafen.proxy.base.SdkProxy
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.shared_preferences.SharedPrefValue
import com.ixtafen.util.AppInfo
import com.ixtafen.util.TimeUtils
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import app.events.EventCallback
import app.events.ListenerNotifier
import app.analytics2.AdRevenueLogger
import app.analytics2.EventTracker
import tracking.MaxRevenueLogger
import app.analytics2.RevenueCache
import app.sync.SocialLoginManager
import app.util.TimeCostConfig
import app.promotion.DailyStats
import daily.DailyLimits
import app.config.ConfigValue2
import premium.PremiumState
import app.gate.SdkModule
import plugin.PluginSdk
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import ads.callback.AdEventListener
import prefs.PrefsStore
import kotlin.math.max
import kotlin.system.exitProcess

class App : Application() {

  companion object {

    /**
     * While true, each ON_START only restarts the session clock and skips everything else in the
     * handler.
     */
    private var suppressInterstitial = false
    /**
     * One-shot flag: the next ON_START clears it and returns early, so exactly one hot start goes
     * without ad handling.
     */
    private var skipHotAd = false
    private var launchTime = 0L
    /**
     * Foreground session start in epoch millis; ON_STOP adds (stop time minus this) to the daily
     * use time.
     */
    var sessionStartTime = System.currentTimeMillis()
    lateinit var instance: App

    /**
     * 标记下一次热启动不展示广告
     */
    fun markSkipHotAd() {
      skipHotAd = true
    }

    fun allowInterstitialAds() {
      suppressInterstitial = false
    }
    fun suppressInterstitialAds() {
      suppressInterstitial = true
    }

  }

  /**
   * Starts at construction time, so the first ON_START measures its background gap from app
   * creation.
   */
  private var lastStopTime: Long = System.currentTimeMillis()
  /**
   * lateinit and assigned only after the main-process check in onCreate; checkNewDay and onAdPaid
   * use it, so both must run after that assignment.
   */
  private lateinit var oneDayRevenueCache: SharedPrefValue<Float>
  /**
   * Listeners registered here receive the ad type when a VIDEO ad closes.
   */
  val notifier = Notifier()

  /**
   * MultiDex.install must run in attachBaseContext, before any class from a secondary dex is
   * loaded.
   */
  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    MultiDex.install(this)
  }

  /**
   * Runs once per onCreate. On the first launch of a new day it resets the daily counters and the
   * day's ad revenue; DailyStats then does its own new-day check regardless of the result.
   */
  private fun checkNewDay() {
    val today = TimeUtils.getDay(this)
    val isNewDay = (AppSettings.lastOpenDate.getValue() != today)
    if (isNewDay) {
      AppSettings.lastOpenDate.setValue(today)
      DailyLimits.usedCount.setValue(0)

      // 清除金币事件标记
      DBHelper.getUserService().clearCoinsEventFlag()

      // 清0当日记录的广告收入
      oneDayRevenueCache.setValue(0f)
      
      // Day number counted from createDay with the first day as 1; e.g. createDay 100 and today
      // 102 gives 3, so the third token is tracked, and days past 7 track nothing.
      when (today - AppSettings.createDay.getValue().toInt() + 1) {
        2 -> EwEventSDK.trackEvent("iot7ys")
        3 -> EwEventSDK.trackEvent("w0zz5a")
        4 -> EwEventSDK.trackEvent("du2qiw")
        5 -> EwEventSDK.trackEvent("ggt4af")
        6 -> EwEventSDK.trackEvent("t300kt")
        7 -> EwEventSDK.trackEvent("o9ccq2")
      }
    }

    DailyStats.resetIfNewDay()

  }

  /**
   * Matches this pid against the running processes and compares the process name with the package
   * name, so work in secondary processes can be skipped.
   */
  private fun isMainProcess(context: Context): Boolean {
    val pid = android.os.Process.myPid()
    val activityManager = context.getSystemService(ACTIVITY_SERVICE) as? ActivityManager
    val processInfoList = activityManager?.runningAppProcesses
    // With no process list available it assumes the main process rather than skipping
    // initialization.
    if (processInfoList.isNullOrEmpty()) return true
    for (processInfo in processInfoList) {
      if (processInfo.pid == pid) {
        return context.packageName == processInfo.processName
      }
    }
    // The pid was not in the list, so the caller treats this as a secondary process.
    return false
  }

  override fun onCreate() {
    Logger.d("SafeDK|SafeDK: App> Lcom/ixtafen/cross_stitch/App;->onCreate()V")
    DexBridge.appClassOnCreateBefore(this)
    super.onCreate()
    launchTime = System.currentTimeMillis()
    instance = this

    PluginSdk.getInstance().getPluginConfig().setEnabled(true)
    PluginSdk.init(this)

    val timer = TimeCostConfig.createTimer("AppOnCreate")

    // Set before the process check, so every process shares the same default preferences file
    // name.
    PrefsStore.defaultSpfName = getString(R.string.sp_tag)
    timer.logStep("SpfHelper")

    // Everything below, including the lateinit oneDayRevenueCache, is initialized in the main
    // process only.
    if (!isMainProcess(this)) {
      return
    }

    SdkProxy(this)
      .start()
      .enableRemoteConfig()
      .setRemoteSource(EwConfigSDK.RemoteSource.FIREBASE)
      .setDebugMode(false)
      .init("YOUR_APP_KEY", "YOUR_APP_SECRET")
      .apply {
        timer.logStep("ProxyBuilder_Setup")
        setupEwPolicy()
        timer.logStep("ProxyBuilder_EwPolicy")
        setupAdCard()
        timer.logStep("ProxyBuilder_AdCard")
        setupFacebook()
        timer.logStep("ProxyBuilder_Facebook")
        // The callback passes the notification channel name, and AppInfo gets a first-install hook
        // that records the initial version and the startUseTime used by the 24/72-hour revenue
        // reports.
        setupVersionInfo { enabled: Boolean, channel: String ->
          Notifications.setChannelName(channel)
          AppInfo.init(this@App, enabled, "google_play", false,
            { versionCode: Int, versionName: String ->
              // 首次安装时记录初始版本与开始使用时间
              EwEventSDK.setStringProperty(this@App, "first_version", versionName)
              EwEventSDK.setIntProperty(this@App, "first_version_code", versionCode)
              AppSettings.installDay.setValue(AppSettings.currentDay)
              PrefsStore.putValue("startUseTime", System.currentTimeMillis())
            },
            { _: Int, _: Int -> })
        }
        timer.logStep("ProxyBuilder_VersionInfo")
        setupYiFan()
        timer.logStep("ProxyBuilder_YiFan")
        initialize()
        timer.logStep("ProxyBuilder_Initialize")
      }

    // Rolling revenue accumulator for the Total_Ads_Revenue_01 report; it is captured by the
    // listener below.
    val revenueCache = SharedPrefValue("revenue_cache", 0.0f)
    oneDayRevenueCache = SharedPrefValue("one_day_revenue_cache", 0.0f)
    AdManager.initialize(this, SdkxAdPlatform.Builder().setSdkVersion(SdkModule.getVersion()).apply {
      // Choosing the SHOW_POLICY launch action terminates the process.
      setAppId("YOUR_AD_APP_ID", true)
        .setAppKey("YOUR_AD_APP_KEY")
        .setLaunchActionListener { _: AppCompatActivity, action: LaunchAction ->
          if (LaunchAction.SHOW_POLICY == action) exitProcess(0)
        }
    }.create()
      .setAdFreeProvider { PremiumState.isAdFree() }
      .setAdEventListener(object : AdEventListener {
        // Only SPLASH impressions are tracked, logged as hot-launch counts.
        override fun onAdShow(scene: String?, adType: AdType) {
          when (adType) {
            AdType.SPLASH -> {
              EwEventSDK.getEventPlatform().logEvent(this@App, "counting", mapOf(Pair("target_key", "hot_launch")))
              EwEventSDK.trackEvent(getString(R.string.adjust_splash_token))
            }
            else -> {}
          }
        }
        // Every paid impression updates the lifetime, rolling and daily revenue totals and fires
        // any threshold events crossed by this payment.
        override fun onAdPaid(adType: AdType, network: String, revenue: Double, currency: String, adUnitId: String, rawInfo: Any?) {
          // The sdkx Ad wrapper carries the MaxAd in its rawInfo; a bare MaxAd is logged directly.
          if (rawInfo != null && rawInfo is Ad) {
            // Sdkx Platform
            val maxAd = rawInfo.rawInfo
            if (maxAd != null && maxAd is MaxAd) {
              MaxRevenueLogger.log(maxAd)
            }
          } else if (rawInfo != null && rawInfo is MaxAd) {
            // Max Platform SDK
            MaxRevenueLogger.log(rawInfo)
          }

          // 记录累积 revenue
          val currentRevenue: Long = PrefsStore.getLong("totalAdsRevenueL") + (revenue * 1e9).toLong()
          // Read before the write below, so this holds the total before this payment and revenueF
          // holds the total after it. Storing a Long scaled by 1e9 keeps the sum from drifting the
          // way repeated Float additions would.
          val currentRevenueF: Float = PrefsStore.getFloat("totalAdsRevenueF")
          val revenueF: Float = (currentRevenue / 1e9).toFloat()
          PrefsStore.putValue("totalAdsRevenueL", currentRevenue)
          PrefsStore.putValue("totalAdsRevenueF", revenueF)

          // 上报 ads 24/72H 收益 revenue
          if (AppInfo.versionCode >= 142) {
            // With no startUseTime stored, runTime becomes Long.MAX_VALUE and neither the 24-hour
            // nor the 72-hour window matches.
            val startUseTime = PrefsStore.getLong("startUseTime", Long.MAX_VALUE)
            // 未记录开始使用时间时不上报
            val runTime = if (startUseTime == Long.MAX_VALUE) Long.MAX_VALUE else System.currentTimeMillis() - startUseTime
            // Within 24 hours of first use (86400000 ms).
            if (runTime < 86400000L) {
              val eventKeys = AppSettings.ad24RevenueTokens
              var leftUseIndex = 0
              var currentIndex = -1

              // 找出本次收益新跨过的阈值区间
              val revenueBase = AppSettings.ad24RevenueThresholds
              // Scans from the top threshold down and stops at the first one the old total already
              // exceeded. With ascending thresholds [0.01, 0.05, 0.1], old 0.03 and new 0.12,
              // indices 2 and 1 are newly crossed, so tokens 1..2 fire once each.
              for (i in revenueBase.size - 1 downTo 0) {
                val base = revenueBase[i]
                if (currentRevenueF > base) break
                if (revenueF > base) currentIndex = max(currentIndex, i)
                leftUseIndex = i
              }
              if (currentIndex >= leftUseIndex && leftUseIndex <= currentIndex) {
                for (i in leftUseIndex..currentIndex) EwEventSDK.trackEvent(eventKeys[i])
              }
            }
            // Same scan for the 72-hour window (259200000 ms), with its own thresholds and tokens.
            if (runTime < 259200000L) {
              val eventKeys = AppSettings.ad72RevenueTokens
              var leftUseIndex = 0
              var currentIndex = -1

              val revenueBase = AppSettings.ad72RevenueThresholds
              for (i in revenueBase.size - 1 downTo 0) {
                val base = revenueBase[i]
                if (currentRevenueF > base) break
                if (revenueF > base) currentIndex = max(currentIndex, i)
                leftUseIndex = i
              }
              if (currentIndex >= leftUseIndex && leftUseIndex <= currentIndex) {
                for (i in leftUseIndex..currentIndex) EwEventSDK.trackEvent(eventKeys[i])
              }
            }
          }


          // 上报广告收益 revenues
          AdRevenueLogger.logAdImpression(this@App, revenue, currency, network, adType.value, adUnitId, "Sdkx".lowercase(
            Locale.ROOT))
          AdRevenueLogger.logRevenue(this@App, revenue, currency, network, adType.value)
          RevenueCache.cacheRevenue001(this@App, revenue)
          RevenueCache.cacheRevenue005(this@App, revenue)

          // The rolling cache keeps adding payments until the sum passes 0.1, reports that whole
          // sum, and then restarts from zero.
          if (EwConfigSDK.getBoolean("taichi_ac_30", true)) {
            revenueCache.setValue(revenueCache.getValue().toFloat() + revenue.toFloat())
            // 大于 0.1 汇报一次
            if (revenueCache.getValue().toFloat() > 0.1f) {
              EwEventSDK.getRevenuePlatform().logEvent(this@App, "Total_Ads_Revenue_01",
                      mapOf(Pair("value", revenueCache.getValue().toDouble()),
                              Pair("currency", currency)))
              revenueCache.setValue(0.0f)
            }
          }

          // Daily thresholds come from a remote JSON array of objects holding value and per_event;
          // entries with a zero value or a blank event are not reported.
          if (EwConfigSDK.getBoolean("taichi_ac_25", false)) {
            val revenueOld: Float = oneDayRevenueCache.getValue().toFloat()
            oneDayRevenueCache.setValue(oneDayRevenueCache.getValue().toFloat() + revenue.toFloat())
            val revenueArray = JSONArray(EwConfigSDK.getString("AdLtv_OneDay_Threshold", "[]"))
            repeat(revenueArray.length()) {
              val item = revenueArray.optJSONObject(it) ?: return
              val thresholdRevenue = item.optDouble("value", 0.0)
              val thresholdEvent = item.optString("per_event", "")
              if (thresholdRevenue == 0.0 || thresholdEvent.isBlank()) return
              if (oneDayRevenueCache.getValue().toFloat() < thresholdRevenue) return
              // An event fires only on the payment that moves the day's total from below a
              // threshold to at or above it; e.g. old 0.4 and new 0.6 fire the 0.5 threshold once.
              if (revenueOld < thresholdRevenue) {
                EwEventSDK.logEvent(this@App, thresholdEvent, mapOf(Pair("value", thresholdRevenue), Pair("currency", currency)))
              }
            }
          }
        }
        override fun onAdReady(adType: AdType) {
        }
        override fun onAdClicked(scene: String?, adType: AdType) {
          EwEventSDK.trackEvent(getString(R.string.adjust_ad_click_token))
        }
        override fun onAdClosed(scene: String?, adType: AdType) {
          // Each notifier listener is invoked as an (AdType) -> Unit function, and only for VIDEO
          // ads.
          if (adType == AdType.VIDEO) notifier.notifyListeners {
            (this as (AdType) -> Unit).invoke(adType)
          }
        }
      })
      .build())
    timer.logStep("AdManager")


    // 设置 App 进入后台的时间，统计应用使用时长
    ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
      // ON_START restarts the session clock and handles hot-start ads and reminder cancels;
      // ON_STOP adds the session to the daily use time and reschedules the reminders.
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
          sessionStartTime = System.currentTimeMillis()
          // While suppressed, the rest of ON_START handling is skipped, including the
          // notification cancels.
          if (suppressInterstitial) return
          // 跳过一次热启动广告
          if (skipHotAd) {
            skipHotAd = false
            return
          }
          // The session clock is set again here because this path continues past the early
          // returns.
          val currentTime = System.currentTimeMillis()
          sessionStartTime = currentTime
          // This unbraced if governs only the next statement, so the hot-start interstitial needs
          // all of these: no login in progress, more than InterstitialHotStartWait seconds in the
          // background (3 by default, so 3000 ms), no ad-free state, and no hot-launch splash ad
          // being shown.
          if (!SocialLoginManager.isLoggingIn && currentTime - lastStopTime > EwConfigSDK.getInt("InterstitialHotStartWait", 3) * 1000L && !PremiumState.isAdFree() && (!(EwConfigSDK.getRemoteConfig().getBooleanValue("SplashHotLaunch", false) && Splash.HOT_LAUNCH.showAd(null))))
          // The reminder cancels below run whether or not this ad is shown.
          if (EwConfigSDK.getRemoteConfig().getBooleanValue("InterstitialHotStart", false)) {
            InterstitialLocation.HOT_START.showHotAd(this@App)
          }
          // Returning to the app cancels any pending reminders whose flags are set.
          if (AppSettings.notificationFlags.hasFlag(32L)) {
            Notifications.cancel("Message_27")
          }
          if (AppSettings.notificationFlags.hasFlag(64L)) {
            Notifications.cancel("Message_28")
          }

        } else if (event == Lifecycle.Event.ON_STOP) {
          lastStopTime = System.currentTimeMillis()
          val dailyStats = DailyStats
          // Adds this session's length to the day's total, e.g. a start at 10:00:00 and a stop at
          // 10:05:00 add 300000 ms.
          dailyStats.dailyUseTime.setValue(dailyStats.dailyUseTime.getValue().toLong() + (lastStopTime - sessionStartTime))
          // Once two hours (7200000 ms) are used in a day, flag 32 and its reminder give way to
          // flag 64.
          if (dailyStats.dailyUseTime.getValue().toLong() >= 7200000L) {
            AppSettings.notificationFlags.removeFlag(32L)
            Notifications.cancel("Message_27")
            AppSettings.notificationFlags.addFlag(64L)
          }
          // 96 is 32 | 64, so this block runs when either reminder flag is set.
          if (AppSettings.notificationFlags.hasAnyFlag(96L)) {
            val calendar: Calendar = Calendar.getInstance()
            val currentHour: Int = calendar.get(Calendar.HOUR_OF_DAY)
            val currentMinute: Int = calendar.get(Calendar.MINUTE)
            val currentSecond: Int = calendar.get(Calendar.SECOND)

            if (AppSettings.notificationFlags.hasFlag(32L)) {
              //计算当前时间与第一个提醒时间的分钟差值
              val deltaMinuteTo27PM: Int = (21 - currentHour) * 60 + (30 - currentMinute)
              // Minutes until 21:30, e.g. at 20:15:40 it is 75, giving a delay of 75*60-40 = 4460
              // s. A reminder is scheduled only when it is more than 10 minutes away, so none is
              // set once 21:20 has passed.
              if (deltaMinuteTo27PM > 10) {
                Notifications.scheduleNotification(getString(R.string.notification_msg_1), null, (deltaMinuteTo27PM * 60L - currentSecond), true, "Message_27", false, mapOf("KEY_TRACK_NOTIFICATION_ID" to "Message_27"))
              }
            }

            if (AppSettings.notificationFlags.hasFlag(64L)) {
              //计算当前时间与第二个提醒时间的分钟差值
              val deltaMinuteTo28PM: Int = (23 - currentHour) * 60 + (30 - currentMinute)
              // Same rule for 23:30: at 22:00:00 the gap is 90 minutes, so the delay is 5400 s.
              if (deltaMinuteTo28PM > 10) {
                Notifications.scheduleNotification(getString(R.string.notification_msg_2), null, (deltaMinuteTo28PM * 60L - currentSecond), true, "Message_28", false, mapOf("KEY_TRACK_NOTIFICATION_ID" to "Message_28"))
              }
            }
          }
        }
      }
    })
    timer.logStep("LifecycleObserver")

    // Runs before checkNewDay, which uses DBHelper.getUserService() to clear the coin event flag.
    DBHelper(this)
    checkNewDay()
    timer.logStep("DBHelper_CheckNewDay")

    timer.stop()
  }

  /**
   * Hooks each ad type's show counter to notifiers built from parallel count and token resource
   * arrays, and installs remote-config callbacks.
   */
  fun initAdTokens() {
    AppSettings.init()
    AdManager.bannerShowCount.addListener(EventTracker.createNotifier(null, resources.getIntArray(R.array.adjust_banner_count), resources.getStringArray(R.array.adjust_banner_tokens)))
    AdManager.rewardShowCount.addListener(EventTracker.createNotifier(getString(R.string.adjust_reward_video_token), resources.getIntArray(R.array.adjust_reward_video_count), resources.getStringArray(R.array.adjust_reward_video_tokens)))
    AdManager.interstitialShowCount.addListener(EventTracker.createNotifier(getString(R.string.adjust_interstitial_token), resources.getIntArray(R.array.adjust_interstitial_count), resources.getStringArray(R.array.adjust_interstitial_tokens)))
    EwConfigSDK.setEventCallback(object : EventCallback {
      // Invite coin keys take the locally saved value whenever preferences already contain that
      // key.
      override fun onEvent(key: String, value: ConfigValue2) {
        value.getNumberValue()
        // 邀请金币优先使用本地保存的值
        if (key == "inviter_coins" || key == "invitee_coins") {
          PrefsStore.getPreferences()?.apply {
            if (contains(key)) {
              value.setIntValue(getInt(key, 0))
            }
          }
        }
      }
      // On remote updates these keys keep their previous values, so the remote side cannot change
      // them once they are set.
      override fun onEventWithParams(key: String, newValue: ConfigValue2, oldValue: ConfigValue2) {
        when (key) {
          "invitee_coins", "inviter_coins" -> newValue.setIntValue(oldValue.getIntValue())
          "freeOrder", "basicPixelFree" -> newValue.setValue(oldValue.getValue())
        }
      }
    })
    // Each config change rechecks recommendations on the main thread.
    EwConfigSDK.addListenerNotifier(object : ListenerNotifier {
      override fun notifyListeners() {
        MainHandler.post { DB.recheckRecommend() }
      }
    })
  }
}
