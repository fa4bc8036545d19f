/*
 * A WorkManager worker that runs when a notification scheduled by scheduleNotification is due and
 * posts it through Notifications.sendNotification.
 */
package com.ixtafen.notification

import android.content.Context
import androidx.core.os.bundleOf
import androidx.work.Worker
import androidx.work.WorkerParameters

internal class NotifyWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val data = inputData
        // The notification is posted if isInForeground() returns false or the request allowed
        // foreground display. Otherwise it is skipped, and success is still returned, so
        // WorkManager does not retry.
        if (!isInForeground() || data.getBoolean(Notifications.KEY_SHOW_IN_FOREGROUND, false)) { // 不在前台，或者允许前台显示
            Notifications.sendNotification(
                data.getInt(Notifications.KEY_NOTIFICATION_ID, 0), data.getString(Notifications.KEY_NOTIFICATION_TITLE),
                data.getString(Notifications.KEY_NOTIFICATION_BODY)!!,
                bundleOf(*data.keyValueMap.toMutableMap().apply {
                    // The keys removed here are already passed as arguments. KEY_NOTIFICATION_ID
                    // and the caller's extraData stay in the bundle, including any
                    // KEY_TRACK_NOTIFICATION_ID used for tracking.
                    remove(Notifications.KEY_SHOW_IN_FOREGROUND)
                    remove(Notifications.KEY_NOTIFICATION_TITLE)
                    remove(Notifications.KEY_NOTIFICATION_BODY)
                }.toList().toTypedArray())
            )
        }

        return Result.success()
    }
}
