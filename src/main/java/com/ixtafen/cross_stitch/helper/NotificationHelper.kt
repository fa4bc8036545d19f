/*
 * Decides when to prompt the user to turn on notifications and reports the result as the
 * "user_notice" user property. checkPermission returns true at once when notifications are enabled
 * or after three prompts have been shown; otherwise it defers to isShow. isShow runs its block
 * only under DailyStateHelper.dailyState.noState with flag 512L, and that block logs the popup,
 * bumps the persisted counter and shows NotificationOpenTipDialog. handlePermissionResult and
 * requestPermission translate PermissionsUtil result codes into property updates and snackbars.
 */
package com.ixtafen.cross_stitch.helper

import android.content.Context
import android.view.ViewGroup
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.dialog.NotificationOpenTipDialog
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notification.Notifications
import com.ixtafen.shared_preferences.SpValue
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarUtil

object NotificationHelper {

    /**
     * Persisted count of prompt dialogs shown, starting at 0.
     */
    private val requestPermissionTimes = SpValue("notify_request_times", 0)

    private fun isShow(activity: MainActivity, type: Int)
            = DailyStateHelper.dailyState.noState(512L) {
        // Type 0 logs the exit popup tag, 1 the reward tag, and any other value the import tag.
        val tag = when (type) {
            0 -> "noticeexit_popup"
            1 -> "noticereward_popup"
            else -> "noticeimport_popup"
        }
        EwEventSDK.logEvent(activity, "popup_window", mapOf("popup_id" to tag))
        // Counted before the dialog is shown, so each attempt uses up one of the three prompts.
        requestPermissionTimes.value = requestPermissionTimes.value + 1

        NotificationOpenTipDialog(activity)
            .setType(type)
            .setOnClickListener(activity)
            .show(activity.supportFragmentManager)
        true
    }

    /**
     * 检查权限
     */
    fun checkPermission(activity: MainActivity, type: Int): Boolean {
        if (Notifications.areNotificationsEnabled()) {
            // While this record flag is set, "user_notice" true is reported once and the flag is
            // then cleared.
            if (GlobalVar.recordState.hasState(67108864)) {
                EwEventSDK.setUserProperty(activity, "user_notice", true)
                GlobalVar.recordState.clearState(67108864)
            }
            return true
        }
        // After three prompts, returns true as if allowed, so no further dialogs appear.
        if (requestPermissionTimes.value >= 3) {
            return true
        }
        return isShow(activity, type)
    }

    /**
     * 处理权限申请
     */
    fun handlePermissionResult(context: Context, root: ViewGroup?, requestCode: Int, grantResults: IntArray): Boolean {
        // Without a root view there is nowhere for a snackbar, so the result is left unhandled.
        if (root == null) return false
        // Code 0 returns false; 1 sets the property true; 2 and 3 set it false and show different
        // messages; any other code is treated as handled.
        return when (PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            0 -> false
            1 -> {
                EwEventSDK.setUserProperty(context, "user_notice", true)
                true
            }
            2 -> {
                EwEventSDK.setUserProperty(context, "user_notice", false)
                SnackbarUtil.showPermissionDenyToast(root, R.string.permission_confirm_notification, -10821889, -13949395, -1)
                true
            }
            3 -> {
                EwEventSDK.setUserProperty(context, "user_notice", false)
                SnackbarUtil.showPermissionSnackbar(context, root, R.string.permission_never_notification, -10821889, -13949395, -1)
                true
            }
            else -> true
        }
    }

    /**
     * 请求权限
     */
    fun requestPermission(activity: MainActivity) {
        val binding = activity.binding ?: return
        // 0: 已经有权限
        // 2: 已经申请过，但拒绝了，且勾选了“不再提醒”
        when (PermissionsUtil.checkNotificationPermission(activity)) {
            0 -> {
                EwEventSDK.setUserProperty(activity, "user_notice", true)
            }
            2 -> {
                EwEventSDK.setUserProperty(activity, "user_notice", false)
                SnackbarUtil.showPermissionSnackbar(activity, binding.root, R.string.permission_never_notification, -10821889, -13949395, -1)
            }
        }
    }

}
