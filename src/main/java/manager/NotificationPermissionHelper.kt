/*
 * Decides when to ask the user to turn on notifications and records the outcome in the user_notice
 * analytics property. showPrompt shows an explanation dialog unless notifications are already on
 * or the stored request count has reached three. onPermissionResult and requestPermission map
 * result codes from PermissionsUtil to that property and to snackbars on the activity's views.
 */
package manager

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import app.promotion.DailyStats
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notification.Notifications
import com.ixtafen.shared_preferences.SharedPrefValue
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarHelper
import com.inapp.cross.stitch.R
import app.dialog.NotificationOpenTipDialog

object NotificationPermissionHelper {
    /**
     * Stored count of dialogs shown, incremented in showNotifyPopup and read by showPrompt.
     */
    private val notifyRequestTimes = SharedPrefValue("notify_request_times", 0)

    private fun showNotifyPopup(type: Int, activity: MainActivity): Boolean {
        EwEventSDK.logEvent(activity, "popup_window", mapOf(
            "popup_id" to when (type) {
                0 -> "noticeexit_popup"
                1 -> "noticereward_popup"
                else -> "noticeimport_popup"
            }
        ))
        notifyRequestTimes.value += 1
        NotificationOpenTipDialog(activity).setDialogType(type)
            .setCallback(activity).showIn(activity.supportFragmentManager)
        return true
    }

    /**
     * Returns true without showing anything when notifications are enabled or three prompts have
     * already been shown. Otherwise it returns what addFlagOnce returns for the popup block.
     */
    fun showPrompt(activity: MainActivity, type: Int): Boolean {
        if (Notifications.areNotificationsEnabled()) {
            val settings = AppSettings.instance
            // The user property is set to true only while the flag is present, and clearing the
            // flag makes later calls skip this step.
            if (settings.recordState.hasFlag(67108864)) {
                EwEventSDK.setUserProperty(activity, "user_notice", true)
                settings.recordState.removeFlag(67108864)
            }
            return true
        }

        if (notifyRequestTimes.value >= 3) {
            return true
        }

        return DailyStats.dailyState.addFlagOnce(512L) {
            showNotifyPopup(type, activity)
        }
    }

    fun onPermissionResult(context: Context, anchor: ViewGroup?, requestCode: Int, grantResults: IntArray): Boolean {
        // Without an anchor there is nowhere to place a snackbar, so the result is reported as not
        // handled.
        if (anchor == null) {
            return false
        }
        val result = PermissionsUtil.checkNotificationResult(requestCode, grantResults)
        when (result) {
            2 -> {
                EwEventSDK.setUserProperty(context, "user_notice", false)
                SnackbarHelper.showSnackbar(anchor, R.string.permission_confirm_notification, 0xff5ADEFF.toInt(), 0xff2B262D.toInt(), Color.WHITE)
                return true
            }
            3 -> {
                EwEventSDK.setUserProperty(context, "user_notice", false)
                SnackbarHelper.showPermissionSnackbar(context, anchor, R.string.permission_never_notification, 0xff5ADEFF.toInt(), 0xff2B262D.toInt(), Color.WHITE)
                return true
            }
            1 -> {
                EwEventSDK.setUserProperty(context, "user_notice", true)
                return true
            }
            // Code 0 reports the result as not handled, while unknown codes count as handled with
            // no action.
            0 -> return false
            else -> return true
        }
    }

    fun requestPermission(activity: MainActivity) {
        val binding = activity.binding ?: return
        // Only codes 0 and 2 act; any other result leaves the property untouched.
        when (PermissionsUtil.checkNotificationPermission(activity)) {
            0 -> EwEventSDK.setUserProperty(activity, "user_notice", true)
            2 -> {
                EwEventSDK.setUserProperty(activity, "user_notice", false)
                SnackbarHelper.showPermissionSnackbar(activity, binding.root, R.string.permission_never_notification, 0xff5ADEFF.toInt(), 0xff2B262D.toInt(), Color.WHITE)
            }
        }
    }
}
