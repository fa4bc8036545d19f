/*
 * Central singleton for the cross-stitch app. It holds persisted user values, bit-flag constants,
 * remote-config keys with their descriptions, fixed coin amounts, and ad-revenue and fill-progress
 * tracking tables read from app resources. Property initializers and the two init blocks run in
 * textual order on first access to the object. Many of them read App.instance resources, so the
 * application instance must exist before anything touches GlobalVar.
 */
package com.ixtafen.cross_stitch

import android.annotation.SuppressLint
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.bean.FilledAdjustBean
import com.ixtafen.cross_stitch.util.AppInfoUtil
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.proxy.call.CommonFunc
import com.ixtafen.shared_preferences.SpValue
import com.ixtafen.sp_state_notifier.SpIntState
import com.ixtafen.sp_state_notifier.SpValueNotifier
import com.ixtafen.sp_state_notifier.state.StaticState
import com.ixtafen.util.DateUtil
import com.ixtafen.util.VersionInfo
import java.util.Calendar

@SuppressLint("StaticFieldLeak")
object GlobalVar {

    /**
     * Scale factor that is computed lazily and then cached. On a pad it is the screen density
     * times 1.5, so a device density of 2.0 yields 3.0. On other devices it is the raw density.
     * The backing field is read again only while it is still 0f.
     */
    var density = 0f
        get() {
            if (field == 0f) {
                field = if (AppInfoUtil.isPad(App.instance)) {
                    App.instance.resources.displayMetrics.density * 1.5f
                } else {
                    App.instance.run { resources.displayMetrics.density }
                }
            }
            return field
        }

    const val CLICK_FLAG = 0
    const val CLICK_BUY_DIALOG_FLAG = 1

    /**
     * Each RECORD_ constant is a distinct single bit from 0 to 27 of an Int. They can be OR-ed
     * into one mask and tested with AND without colliding.
     */
    const val RECORD_OPENED_TUTORIAL = 1 shl 0
    const val RECORD_ADD_NO_UID_WORK = 1 shl 1
    const val RECORD_UNLOCK_NO_UID_GROUP = 1 shl 2
    const val RECORD_OLD_USER_UPGRADE_COIN = 1 shl 3
    const val RECORD_LOTTIE_CHECKED = 1 shl 4
    const val RECORD_LOTTIE_DISABLE = 1 shl 5
    const val RECORD_RATED_GOOGLE = 1 shl 6
    const val RECORD_FILLED = 1 shl 7
    const val RECORD_FILLED_10PERCENT = 1 shl 8
    const val RECORD_FILLED_20PERCENT = 1 shl 9
    const val RECORD_FILLED_30PERCENT = 1 shl 10
    const val RECORD_FILLED_40PERCENT = 1 shl 11
    const val RECORD_FILLED_50PERCENT = 1 shl 12
    const val RECORD_FILLED_80PERCENT = 1 shl 13
    const val RECORD_REQUESTED_BANNER = 1 shl 14
    const val RECORD_REQUESTED_INTERSTITIAL = 1 shl 15
    const val RECORD_REQUESTED_VIDEO = 1 shl 16
    const val RECORD_LOADED_BANNER = 1 shl 17
    const val RECORD_LOADED_INTERSTITIAL = 1 shl 18
    const val RECORD_LOADED_VIDEO = 1 shl 19
    const val RECORD_RATED_DIALOG = 1 shl 20
    const val RECORD_LAZY_RATE = 1 shl 21
    const val RECORD_UPDATE_FREE = 1 shl 22
    const val RECORD_WAIT_FREE = 1 shl 23
    const val RECORD_SUB_PROPERTY = 1 shl 24
    const val RECORD_SHARED = 1 shl 25
    const val RECORD_NOTIFICATION_DENY = 1 shl 26
    const val RECORD_TIPPED_REGISTER = 1 shl 27

    const val RECORD_108VERSION = 1048448

    /**
     * These are Long flags, kept apart from the Int RECORD_ bits. Each occupies its own bit from 0
     * to 6, so any of them can be combined with OR.
     */
    const val FLAG_INVITE_OPEN = 1L //是否开启邀请功能
    const val FLAG_TIP_REGISTER = 1L shl 1 //是否已提示注册
    const val FLAG_TIP_INVITED = 1L shl 2 //是否已提示被邀请
    const val FLAG_CAN_RATE = 1L shl 3
    const val FLAG_MAIN_AUTO_DIALOG = 1L shl 4 //主页自动弹框的标记

    const val FLAG_NOTIFICATION_MSG_1 = 1L shl 5 //第1条消息的标记
    const val FLAG_NOTIFICATION_MSG_2 = 1L shl 6 //第2条消息的标记
    /**
     * Mask covering both notification bits: 32 or 64 gives 96. Testing against it checks both
     * messages at once.
     */
    const val FLAG_NOTIFICATION_MSG_1_2 = FLAG_NOTIFICATION_MSG_2 or FLAG_NOTIFICATION_MSG_1

    //配置变量key
    const val INVITER_COINS = "inviter_coins"
    /**
     * Remote-config keys. Some registrations in the first init block use the same text as literals
     * rather than these constants, so renaming a key means updating both places.
     */
    const val INVITEE_COINS = "invitee_coins"
    const val SHOW_SUBSCRIBE = "show_subscribe"
    const val INTERSTITIAL_WAIT_TIME = "interstitial_wait_time"
    const val INTERSTITIAL_ENTER_PLAY = "InterstitialEnterPlay"
    const val AUTO_DAILY_BONUS = "auto_daily_bonus"
    const val SHOW_REDEEM = "show_redeem"
    const val INTERSTITIAL_AD = "interstitial_ad"
    const val INTERSTITIAL_HOT_START = "InterstitialHotStart"
    const val INTERSTITIAL_HOT_START_ID = "InterstitialHotStartID"
    const val INTERSTITIAL_HOT_START_WAIT = "InterstitialHotStartWait"
    const val SPLASH_COLD_LAUNCH = "SplashColdLaunch"
    const val SPLASH_COLD_LAUNCH_WAIT = "SplashColdLaunchWait"
    const val SPLASH_HOT_LAUNCH = "SplashHotLaunch"

    /**
     * Fixed coin amounts. By contrast, the inviter and invitee rewards come from remote config,
     * with a fallback of 600.
     */
    const val initCoins = 1000
    const val shareGetCoins = 200
    const val finishGetCoins = 100
    const val importPrice = 500
    const val protectPrice = 50
    const val registerReward = 1800
    const val removeAdPrice = 500
    const val syncPrice = 500

    /**
     * Registers a human-readable name and optional description for each config key with
     * EwConfigSDK. This runs once, when the object is first initialized.
     */
    init {
        EwConfigSDK.addConfigDesc(AUTO_DAILY_BONUS, "自动显示签到时机",
                "0--直接显示 1--有插屏或激励时才显示 2--仅仅有激励才自动显示")
        EwConfigSDK.addConfigDesc(SHOW_REDEEM, "展示兑换码", "是否在菜单栏展示兑换码窗口")
        EwConfigSDK.addConfigDesc("inviter_coins", "邀请奖励", "邀请他人得到的奖励")
        EwConfigSDK.addConfigDesc("invitee_coins", "被邀请奖励", "被他人邀请得到的奖励")
        EwConfigSDK.addConfigDesc(SHOW_SUBSCRIBE, "订阅功能", "关闭后将隐藏订阅功能")
        EwConfigSDK.addConfigDesc(INTERSTITIAL_WAIT_TIME, "游戏页插屏等待时间", "关闭后将隐藏订阅功能")
        EwConfigSDK.addConfigDesc("EnterFree", "进入游戏页弹出插屏开关")
        EwConfigSDK.addConfigDesc("SplashHotLaunch", "热启动开屏开关")
        EwConfigSDK.addConfigDesc("InterstitialHotStartID", "热启动插屏ID")
        EwConfigSDK.addConfigDesc("SplashColdLaunch", "冷启动开屏开关")
        EwConfigSDK.addConfigDesc("SplashColdLaunchWait", "冷启动等待时间")
        EwConfigSDK.addConfigDesc("InterstitialHotStartWait", "热启动插屏等待时间")
        EwConfigSDK.addConfigDesc("taichi_ac_30", "太极3.0开关", "投放端需求")
        EwConfigSDK.addConfigDesc("taichi_ac_25", "太极2.5开关", "投放端需求")
    }

    /**
     * Each SpValue pairs a preferences key with its default. An optional third argument carries a
     * description.
     */
    val firstDate = SpValue("first_date", 0)
    val loginWithGoogle = SpValue("loginWithGoogle", true)
    var firstLogin = SpValue("first_login", true)
    var visibleThumbnail = SpValue("visible_thumbnail", true)
    var inviterUid = SpValue("invitedUId", "")// 邀请人Uid
    var inviterName = SpValue("invitedName", App.instance.getString(R.string.inviter_friend))
    var lastSignDate = SpValue("sign_date", 0) //最近一次签到日
    var signTimes = SpValue("sign_times", 0, "连续签到次数")

    /**
     * Persisted finish counter that notifies listeners. The listener is built from the finish
     * token plus a parallel count array and token array taken from resources.
     */
    var finishCount: SpValueNotifier<Int> = SpValueNotifier("finish_count", 0, "完成作品数").apply {
        addListener(
                CommonFunc.adjustCountTrack(
                        App.instance.getString(R.string.adjust_finish_token),
                        App.instance.resources.getIntArray(R.array.adjust_finish_count),
                        App.instance.resources.getStringArray(R.array.adjust_finish_tokens)))
    }

    val fillPixels = SpValue("fill_pixels", 0, "已填充的像素格数")
    var configVersion = SpValue("version", 0)
    val lastOpenDate = SpValue("last_open_date", 0)
    /**
     * The default is the day number at the moment the object first initializes. It therefore only
     * takes effect if nothing is stored yet.
     */
    val createDay = SpValue("createDay", getToday())
    val state = StaticState()
    val recordState = SpIntState("record_state")
    /**
     * These vals have no initializer. They are assigned in the init block below, which must set
     * every one of them.
     */
    val RECORD_FILLED_ARRAY: Array<FilledAdjustBean>
    val ADJUST24TOKENS: Array<String>
    val ADJUST72TOKENS: Array<String>
    val ADJUST24THRESHOLDS: FloatArray
    val ADJUST72THRESHOLDS: FloatArray

    init {
        val ADJUST_FILLED_PERCENT_TOKENS = App.instance.resources.getStringArray(R.array.adjust_filled_percent_tokens)
        val ADJUST_FILLED_PERCENT = App.instance.resources.getIntArray(R.array.adjust_filled_percent)
        // from RECORD_FILLED_80PERCENT down to RECORD_FILLED
        RECORD_FILLED_ARRAY = Array(7) {
            // The minus binds tighter than infix shl, so the shift is 6 - it. With it = 0 that
            // gives RECORD_FILLED shl 6, which is RECORD_FILLED_80PERCENT. With it = 6 it gives
            // RECORD_FILLED. Both resource arrays need at least seven entries for this indexing.
            FilledAdjustBean(RECORD_FILLED shl 6 - it, ADJUST_FILLED_PERCENT[it], ADJUST_FILLED_PERCENT_TOKENS[it])
        }
        ADJUST24TOKENS = App.instance.resources.getStringArray(R.array.adjust_24_ad_revenue_tokens)
        ADJUST72TOKENS = App.instance.resources.getStringArray(R.array.adjust_72_ad_revenue_tokens)
        // Resource integers are stored scaled by 1000 and converted to floats here, so 2500
        // becomes 2.5f.
        ADJUST24THRESHOLDS = App.instance.resources.getIntArray(R.array.adjust_24_ad_revenue_thresholds).map { it / 1000f }.toFloatArray()
        ADJUST72THRESHOLDS = App.instance.resources.getIntArray(R.array.adjust_72_ad_revenue_thresholds).map { it / 1000f }.toFloatArray()
    }

    /**
     * Today's date number according to DateUtil. It is also used as the default for createDay.
     */
    fun getToday(): Int {
        return DateUtil.getTodayNum(App.instance)
    }

    /**
     * Reward for the user who was invited. It is read from remote config and defaults to 600.
     */
    fun getInvitedCoins(): Int {
        return EwConfigSDK.getIntValue("invitee_coins", 600)
    }

    /**
     * Reward for the user who sent the invitation. It is read from remote config and defaults to
     * 600.
     */
    fun getInviterCoins(): Int {
        return EwConfigSDK.getIntValue("inviter_coins", 600)
    }

    /**
     * Branches are checked in order. The test flag forces -1000. Installs whose first version is
     * below 110 get 0. Otherwise the offset is computed once, stored under "dayOffset", and
     * returned unchanged on later calls.
     */
    fun getDayOffset(): Int {
        return when {
            TestConfig.updateAllRes -> -1000
            VersionInfo.getFirstVersion() < 110 -> 0
            else -> {
                var offset = SpfHelper.getInt("dayOffset", -1)
                if (offset == -1) {
                    // Same moment as now, but with the year set to 2018. The offset is today's
                    // date number minus that one's.
                    val calendar = Calendar.getInstance().apply { set(Calendar.YEAR, 2018) }
                    offset = DateUtil.getDateNumberByTime(System.currentTimeMillis()) -
                            DateUtil.getDateNumberByTime(calendar.time.time)
                    SpfHelper.set("dayOffset", offset)
                }
                offset
            }
        }
    }
}
