/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. onMessageReceived
 * passes each message to handleDataMessage, which decides whether to post a local notification
 * through Notifications.sendNotification. onNewToken stores the token and hands it to Adjust.
 */
package com.ixtafen.notification

import android.content.Context
import androidx.core.os.bundleOf
import com.adjust.sdk.Adjust
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

class NotificationFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Messages without both "title" and "body" data keys are dropped; a notification is posted
         * only when isInForeground() returns false.
         */
        fun handleDataMessage(context: Context, remoteMessage: RemoteMessage) {
            val data = remoteMessage.data
            if (!data.containsKey("title") || !data.containsKey("body")) {
                return
            }
            var show = !isInForeground()
            if (show && data.containsKey("offline_days")) { // 仅在后台显示的离线推送消息
                // For example, "3-7" becomes [3, 7], and the message shows only if inActiveDays is
                // between 3 and 7 inclusive. If there is no single dash, or either side is not an
                // integer, show stays true.
                val offlineDays = data["offline_days"]!!.split("-").toTypedArray()
                if (offlineDays.size == 2) {
                    val mod = offlineDays.map { it.toIntOrNull() }
                    val days = Notifications.inActiveDays
                    if (mod[0] != null && mod[1] != null) {
                        show = days in mod[0]!!..mod[1]!!
                    }
                }
            }
            if (show) {
                // The "id" value is carried as KEY_TRACK_NOTIFICATION_ID so that the "show" event
                // and a later "play" event report it as target_id.
                val extraData = if (data.containsKey("id")) bundleOf(Notifications.KEY_TRACK_NOTIFICATION_ID to data["id"]) else null
                Notifications.sendNotification(Random().nextInt(), data["title"], data["body"]!!, extraData)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        handleDataMessage(this, remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        UserPrefs.setToken(this, token)
        // safeRun wraps the Adjust call, and the token has already been saved before it runs.
        safeRun { Adjust.setPushToken(token, this) }
    }
}
