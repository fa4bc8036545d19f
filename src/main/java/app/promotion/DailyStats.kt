/*
 * Logs events at most once per day, using bits in the persisted dailyState to remember which
 * events have already fired. resetIfNewDay clears every bit and the use-time total when the stored
 * date differs from AppSettings.computeCreateDay. trackOpen fires the open event and then checks
 * subscription and purchase state. While either is inactive, the object registers itself on the
 * matching BillingFacade notifier, and dispatch repeats the check when that notifier reports true.
 */
package app.promotion

import android.os.Bundle
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.shared_preferences.SharedPrefValue
import com.ixtafen.sp_state_notifier.LongFlagState
import app.billing.BillingFacade
import com.google.firebase.analytics.FirebaseAnalytics

object DailyStats: Dispatcher<Boolean> {
    val dailyState = LongFlagState("daily_state")
    private val lastEventDate = SharedPrefValue("last_event_date", 0)
    val dailyUseTime = SharedPrefValue("daily_use_time", 0L)

    /**
     * This runs once, on first access to the object, so it sees the stored use time before any
     * resetIfNewDay call in this process.
     */
    init {
        // More than two hours of use today
        if (dailyUseTime.value >= 2 * 60 * 60_000L) {
            AppSettings.tracker.addFlag(64L)
        }
    }

    fun trackLogin() {
        // The bit makes a repeated call on the same day do nothing until resetIfNewDay clears the
        // flags.
        if (dailyState.lacksFlag(32L)) {
            dailyState.addFlag(32L)
            val bundle = Bundle()
            val appSettings = AppSettings
            bundle.putBoolean(
                "loginByGoogle",
                appSettings.loginWithGoogle.value
            )
            bundle.putString(
                "loginBy",
                if (appSettings.loginWithGoogle.value) "google" else "facebook"
            )
            FirebaseAnalytics.getInstance(App.instance)
                .logEvent("daily_login", bundle)
            val params = HashMap<String, Any?>()
            params["loginByGoogle"] = appSettings.loginWithGoogle.value
            params["loginBy"] = if (appSettings.loginWithGoogle.value) "google" else "facebook"
        }
    }

    fun resetIfNewDay() {
        val today = AppSettings.computeCreateDay()
        if (lastEventDate.value != today) {
            lastEventDate.value = today
            dailyState.clearFlags()
            dailyUseTime.value = 0L
        }
    }

    fun trackOpen() {
        if (dailyState.lacksFlag(1L)) {
            dailyState.addFlag(1L)
            EwEventSDK.getEventPlatform().logEvent(App.instance, "daily_open")
        }
        trackSubscription()
        trackPurchaseState()
    }

    private fun trackSubscription() {
        if (BillingFacade.isPremium) {
            if (dailyState.lacksFlag(2L)) {
                dailyState.addFlag(2L)
                EwEventSDK.getEventPlatform().logEvent(App.instance, "daily_subscribing")
            }
            // Once premium, the listener is dropped so later notifications stop re-running this
            // check. The registration stays in place until this happens.
            BillingFacade.subsNotifier.removeListener(this)
        } else {
            BillingFacade.subsNotifier.addListener(this)
        }
    }

    private fun trackPurchaseState() {
        if (BillingFacade.isSubscribed) {
            if (dailyState.lacksFlag(64L)) {
                dailyState.addFlag(64L)
                EwEventSDK.getEventPlatform().logEvent(App.instance, "daily_purchased_no_ad")
            }
            BillingFacade.inAppNotifier.removeListener(this)
        } else {
            BillingFacade.inAppNotifier.addListener(this)
        }
    }

    /**
     * The tag identifies which notifier fired, and false values are ignored.
     */
    override fun dispatch(target: Boolean, tag: Any, vararg extras: Any?) {
        if (target) {
            when (tag) {
                BillingFacade.subsNotifier -> trackSubscription()
                BillingFacade.inAppNotifier -> trackPurchaseState()
            }
        }

    }
}
