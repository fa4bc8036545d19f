/*
 * Tracks analytics events that should fire at most once per day, using bits in the persisted
 * dailyState. checkNewDay compares the stored date with GlobalVar.today and, on a new day, clears
 * every bit and the daily use time, so it has to run before the other checks for them to log
 * again. checkOpenState logs the open event, then runs the subscription and no-ad checks; each
 * either logs and stops listening, or registers this object on the billing notifier. onValueChange
 * re-runs the matching check when that notifier reports true.
 */
package com.ixtafen.cross_stitch.helper

import android.os.Bundle
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.shared_preferences.SpValue
import com.ixtafen.sp_state_notifier.SpState
import com.google.firebase.analytics.FirebaseAnalytics

object DailyStateHelper : OnValueChangeListener<Boolean>{

    /**
     * 日事件统计
     */
    //打开App事件
    const val DAILY_OPEN = 0x01L
    //订阅用户
    const val DAILY_SUBSCRIBING = 0x02L
    //标记为订阅用户
    // 拥有过任一类型的订阅
    const val DAILY_MARKED_SUBSCRIBE = 0x1CL
    /**
     * These three bits together equal DAILY_MARKED_SUBSCRIBE (0x04 | 0x08 | 0x10 = 0x1C).
     */
    const val DAILY_SUBSCRIBE_WEEKLY = 0x04L
    const val DAILY_SUBSCRIBE_MONTHLY = 0x08L
    const val DAILY_SUBSCRIBE_YEARLY = 0x10L
    //登陆事件
    const val DAILY_LOGIN = 0x20L
    //付费无广告用户
    const val DAILY_PURCHASED_NO_AD = 0x40L
    //展示奖励视频
    const val DAILY_SHOWED_REWARD = 0x80L
    //展示好评弹窗
    const val DAILY_SHOWED_RATE = 0x100L
    //请求通知
    const val DAILY_REQUEST_NOTIFICATION = 0x200L
    /**
     * Day number of the last daily reset; 0 until checkNewDay first stores today.
     */
    private val lastEventDate = SpValue("last_event_date", 0)
    val dailyState = SpState("daily_state", 0L)
    val dailyUseTime = SpValue("daily_use_time", 0L).apply {
        // 2*60*60*1000 is 7,200,000, two hours if the value is in milliseconds; this is checked
        // only once, when the object is first initialised, and sets bit 64 in GlobalVar.state.
        if (value >= 2*60*60*1000L) {
            GlobalVar.state.addState(64L)
        }
    }

    private fun checkNoAdState() {
        if (Billing.isNoAd()) {
            if (dailyState.noState(DAILY_PURCHASED_NO_AD)) {
                dailyState.addState(DAILY_PURCHASED_NO_AD)
                EwEventSDK.getFIREBASE().logEvent(App.instance, "daily_purchased_no_ad")
            }
            // Once no-ad is active, the event is already recorded for the day, so this object
            // stops receiving no-ad changes.
            Billing.noAdNotifier.removeListener(this)
        } else {
            // Not no-ad yet: wait for the notifier, whose true value leads back here through
            // onValueChange.
            Billing.noAdNotifier.addListener(this)
        }
    }

    private fun checkSubscribeState() {
        // Mirrors checkNoAdState, but for subscription status and its own notifier.
        if (Billing.isSubscribeUser()) {
            if (dailyState.noState(DAILY_SUBSCRIBING)) {
                dailyState.addState(DAILY_SUBSCRIBING)
                EwEventSDK.getFIREBASE().logEvent(App.instance, "daily_subscribing")
            }
            Billing.subscribingNotifier.removeListener(this)
        } else {
            Billing.subscribingNotifier.addListener(this)
        }
    }

    fun checkLoginState() {
        if (dailyState.noState(DAILY_LOGIN)) {
            dailyState.addState(DAILY_LOGIN)
            // Logged directly through FirebaseAnalytics rather than EwEventSDK, with the login
            // provider sent both as a boolean and as a "google"/"facebook" string.
            FirebaseAnalytics.getInstance(App.instance).logEvent("daily_login", Bundle().apply {
                putBoolean(
                    "loginByGoogle",
                    GlobalVar.loginWithGoogle.value
                )
                putString(
                    "loginBy",
                    if (GlobalVar.loginWithGoogle.value) "google" else "facebook"
                )
            })
            val params = hashMapOf<String, Any>(
                "loginByGoogle" to GlobalVar.loginWithGoogle.value,
                "loginBy" to if (GlobalVar.loginWithGoogle.value) "google" else "facebook"
            )
        }
    }

    fun checkNewDay() {
        val today = GlobalVar.today

        val lastEvent = lastEventDate.value
        // Any difference from the stored day counts as a new day, whether today is later or
        // earlier.
        if (lastEvent != today) {
            // 保存本次事件记录
            lastEventDate.value = today
            // 重置每日数据
            dailyState.restState()
            dailyUseTime.value = 0L
        }
    }

    fun checkOpenState() {
        if (dailyState.noState(DAILY_OPEN)) {
            dailyState.addState(DAILY_OPEN)
            EwEventSDK.getFIREBASE().logEvent(App.instance, "daily_open")
        }

        checkSubscribeState()
        checkNoAdState()

    }

    /**
     * Only changes to true are acted on; the tag tells which billing notifier fired, and any other
     * tag is ignored.
     */
    override fun onValueChange(value: Boolean, tag: Any, vararg extras: Any) {
        if (value) {
            when (tag) {
                Billing.subscribingNotifier -> {
                    checkSubscribeState()
                }
                Billing.noAdNotifier -> {
                    checkNoAdState()
                }
            }
        }
    }
}
