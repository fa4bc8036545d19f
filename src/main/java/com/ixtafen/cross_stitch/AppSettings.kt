/*
 * Holds app-wide settings: remote-config keys with their descriptions, values persisted in shared
 * preferences, lookup tables built from app resources, and the day offset that picks which content
 * year applies. Everything is created when the object first loads, so the resources and
 * preferences it reads must already be available through App.instance. resolveDayOffset works with
 * getDateOffsetAndYear and PrefsStore to compute the offset once and cache it. After that it only
 * lowers the cached offset when a stored timestamp gives an earlier day.
 */
package com.ixtafen.cross_stitch

import app.analytics2.EventTracker.createNotifier
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.shared_preferences.SharedPrefValue
import com.ixtafen.sp_state_notifier.LongFlagState
import com.ixtafen.sp_state_notifier.ObservableSharedPref
import com.ixtafen.util.AppInfo
import com.ixtafen.util.TimeUtils
import com.inapp.cross.stitch.R
import app.util.FeedbackDialogHelper
import app.data.FilledAdjustBean
import prefs.PrefsStore
import store.TimestampStore
import java.util.Calendar

object AppSettings {
    /**
     * Runs once, on the first access to the object; calling the empty init() only forces that
     * first access.
     */
    init {
        // 配置项名称与说明
        EwConfigSDK.addConfigDesc("auto_daily_bonus", "自动显示签到时机", "0--直接显示 1--有插屏或激励时才显示 2--仅仅有激励才自动显示")
        EwConfigSDK.addConfigDesc("show_redeem", "展示兑换码", "是否在菜单栏展示兑换码窗口")
        EwConfigSDK.addConfigDesc("inviter_coins", "邀请奖励", "邀请他人得到的奖励")
        EwConfigSDK.addConfigDesc("invitee_coins", "被邀请奖励", "被他人邀请得到的奖励")
        EwConfigSDK.addConfigDesc("show_subscribe", "订阅功能", "关闭后将隐藏订阅功能")
        EwConfigSDK.addConfigDesc("interstitial_wait_time", "游戏页插屏等待时间", "关闭后将隐藏订阅功能")
        EwConfigSDK.addDescription("EnterFree", "进入游戏页弹出插屏开关")
        EwConfigSDK.addDescription("SplashHotLaunch", "热启动开屏开关")
        EwConfigSDK.addDescription("InterstitialHotStartID", "热启动插屏ID")
        EwConfigSDK.addDescription("SplashColdLaunch", "冷启动开屏开关")
        EwConfigSDK.addDescription("SplashColdLaunchWait", "冷启动等待时间")
        EwConfigSDK.addDescription("InterstitialHotStartWait", "热启动插屏等待时间")

        EwConfigSDK.addConfigDesc("taichi_ac_30", "太极3.0开关", "投放端需求")
        EwConfigSDK.addConfigDesc("taichi_ac_25", "太极2.5开关", "投放端需求")
    }

    /**
     * Cache for getScreenDensity; 0f means it has not been computed yet.
     */
    private var density = 0f

    val firstDate = SharedPrefValue("first_date", 0)
    val loginWithGoogle = SharedPrefValue("loginWithGoogle", true)
    val firstLogin = SharedPrefValue("first_login", true)
    val visibleThumbnail = SharedPrefValue("visible_thumbnail", true)
    val invitedUid = SharedPrefValue("invitedUId", "")
    val invitedName = SharedPrefValue("invitedName", App.instance.getString(R.string.inviter_friend))
    val signDate = SharedPrefValue("sign_date", 0)
    val signTimes = SharedPrefValue("sign_times", 0, "连续签到次数")
    /**
     * Attaches a listener built from the finish token and the paired resource arrays of counts and
     * tokens, so every change to the finished count passes through that notifier.
     */
    val finishCount = ObservableSharedPref(
        "finish_count", 0, "完成作品数"
    ).also { f ->
        f.addListener(
            createNotifier(
                App.instance.getString(R.string.adjust_finish_token),
                App.instance.resources.getIntArray(R.array.adjust_finish_count),
                App.instance.resources.getStringArray(R.array.adjust_finish_tokens)
            )
        )
    }
    val filledPixels = SharedPrefValue("fill_pixels", 0, "已填充的像素格数")
    val version = SharedPrefValue("version", 0)
    val lastOpenDate = SharedPrefValue("last_open_date", 0)
    /**
     * The default is taken from the install day once, when the object loads.
     */
    val createDay = SharedPrefValue("createDay", getInstallDay())
    /**
     * Read from remote config on every access, falling back to 600 coins when no value is set.
     */
    val inviterCoins
        get() = EwConfigSDK.getInt("inviter_coins", 600)
    val inviteeCoins
        get() = EwConfigSDK.getInt("invitee_coins", 600)
    val tracker = LongFlagState("tracker")
    val notificationFlags = LongFlagState("notification_flags", 32L)
    val installDay = SharedPrefValue("install_day", 0)
    /**
     * Recomputed from the clock on every read, unlike createDay, which is persisted.
     */
    val currentDay get() = computeCreateDay()
    val screenDensity @JvmName("screenDensityValue") get() = getScreenDensity()
    val instance get() = this

    /** Loads this object, which registers its remote-config keys. */
    fun init() {}

    /** Today's day number. */
    fun computeCreateDay() = TimeUtils.getDay(App.instance)

    val recordState = com.ixtafen.sp_state_notifier.IntFlagState("record_state")

    /**
     * Seven tiers with halving thresholds: index 0 gives 128 shl 6 = 8192 and index 6 gives 128.
     * Both resource arrays must hold at least seven entries, or this throws during object load.
     */
    val filledPercentTiers: Array<FilledAdjustBean> = run {
        val res = App.instance.resources
        val token = res.getStringArray(R.array.adjust_filled_percent_tokens)
        val coins = res.getIntArray(R.array.adjust_filled_percent)
        Array(7) {
            FilledAdjustBean(128 shl (6 - it), coins[it], token[it])
        }
    }

    val ad24RevenueTokens: Array<String> =
        App.instance.resources.getStringArray(R.array.adjust_24_ad_revenue_tokens)

    val ad72RevenueTokens: Array<String> =
        App.instance.resources.getStringArray(R.array.adjust_72_ad_revenue_tokens)

    /**
     * Resource integers are thousandths, so 1500 becomes 1.5f.
     */
    val ad24RevenueThresholds: FloatArray = App.instance.resources
        .getIntArray(R.array.adjust_24_ad_revenue_thresholds)
        .let { array -> FloatArray(array.size) { array[it] / 1000f } }

    val ad72RevenueThresholds: FloatArray = App.instance.resources
        .getIntArray(R.array.adjust_72_ad_revenue_thresholds)
        .let { array -> FloatArray(array.size) { array[it] / 1000f } }

    /**
     * Returns -1000 when the debug show-all switch is on. It returns 0 for installs whose first
     * version code is below 165. Otherwise it returns the days from the same calendar date in the
     * base year to today, cached in PrefsStore, where -1 means not yet stored.
     */
    fun resolveDayOffset(): Int {
        if (DebugItems.getShowAll()) {
            return -1000
        }
        if (AppInfo.firstVersionCode < 165) {
            android.util.Log.i(
                "CrossStitch_DayOffset",
                "Check: Version < 165 (fv=${AppInfo.firstVersionCode}) -> dayOffset = 0"
            )
            return 0
        }

        val dateData = getDateOffsetAndYear()
        var dayOffset = PrefsStore.getInt("dayOffset", -1)

        val currentYear = java.util.Calendar.getInstance()
        // 在改为 2020 年之前记下当前年份
        val thisYear = currentYear.get(java.util.Calendar.YEAR)
        val baseYear = 2020
        // currentYear now holds today's month and day in 2020. Four years after the base year, the
        // offset comes out at about 1461 days.
        currentYear.set(java.util.Calendar.YEAR, baseYear)

        // Runs only when both a stored timestamp and a cached offset exist. It keeps the smaller
        // value, so the cached offset can only go down, and the "material" year is updated with
        // it.
        if (dateData != null && dayOffset != -1) {
            if (dateData[0] < dayOffset) {
                dayOffset = dateData[0]

                // 更新计算的 dayOffset 并更新 material 和 material_year
                com.ixtafen.event.EwEventSDK.setUserProperty(
                    App.instance, "material", dateData[1]
                )
                PrefsStore.putDefaultValue("material_year", dateData[1])
                PrefsStore.putDefaultValue("dayOffset", dayOffset)
            }
        }
        if (dayOffset != -1) {
            android.util.Log.i(
                "CrossStitch_DayOffset",
                "Check: Existing dayOffset found: $dayOffset (fv=${AppInfo.firstVersionCode})"
            )
        }

        // First run: the computed offset and the current year are persisted, so later calls reuse
        // them.
        if (dayOffset == -1) {
            dayOffset = TimeUtils.toDayIndex(System.currentTimeMillis()) -
                    TimeUtils.toDayIndex(currentYear.time.time)

            com.ixtafen.event.EwEventSDK.setUserProperty(
                App.instance,
                "material",
                thisYear
            )
            PrefsStore.putDefaultValue(
                "material_year", thisYear
            )
            PrefsStore.putDefaultValue("dayOffset", dayOffset)
        }
        return dayOffset
    }

    /**
     * 屏幕密度，平板上放大 1.5 倍。
     *
     * @return 比例
     */
    fun getScreenDensity(): Float {
        // Computed once; on a tablet a display density of 2.0 becomes 3.0.
        if (density == 0f) {
            density = if (FeedbackDialogHelper.isTablet(App.instance)) {
                App.instance.resources.displayMetrics.density * 1.5f
            } else {
                App.instance.resources.displayMetrics.density
            }
        }
        return density
    }

    /**
     * 数组[0]为记录时间距 2020 年同一日期的天数；
     * 数组[1]为记录时间所在年份。
     * 没有记录时返回 null。
     */
    fun getDateOffsetAndYear(): IntArray? {
        // Returns null when the timestamp store is empty, which lets resolveDayOffset skip its
        // adjustment.
        if (!TimestampStore.getInstance().isEmpty()) {
            val uploadData = IntArray(2)
            val timestamp = TimestampStore.getInstance().timestamp
            val uploadCalendar = Calendar.getInstance()
            uploadCalendar.timeInMillis = timestamp
            val uploadYear = uploadCalendar.get(Calendar.YEAR)

            val currentCalendar = Calendar.getInstance()
            currentCalendar.set(Calendar.YEAR, 2020)

            // Uses the same day-index difference as resolveDayOffset, but from the stored
            // timestamp instead of the current time.
            uploadData[0] = TimeUtils.toDayIndex(timestamp) -
                    TimeUtils.toDayIndex(currentCalendar.time.time)
            uploadData[1] = uploadYear
            return uploadData
        }
        return null
    }

    fun getInstallDay(): Int = TimeUtils.getInstallDay(App.instance)
}
