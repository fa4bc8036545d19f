/*
 * Central notification controller for the app. The constructor stores itself in the static
 * instance and registers a lifecycle listener on the launcher activity, which resubscribes topics,
 * updates the active time and tracks notification taps. The companion methods all go through that
 * instance, so it must be constructed first, as NotificationInitializer does. sendNotification
 * posts a notification that opens the launch intent, and scheduleNotification defers posting
 * through a WorkManager NotifyWorker.
 */
package com.ixtafen.notification

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.safedk.android.utils.Logger
import java.util.Random
import java.util.concurrent.TimeUnit

internal class Notifications constructor(context: Context) {
    private var context: Context
    internal var userPrefs: UserPrefs
    internal var topicManager: TopicManager
    private var notificationManager: NotificationManager

    init {
        this@Notifications.context = context.applicationContext
        // The companion functions read this static field; calling any of them before this
        // constructor runs throws UninitializedPropertyAccessException.
        instance = this
        userPrefs = UserPrefs(context)
        topicManager = TopicManager(context)
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val application = context.applicationContext as Application
        // The package must have a launch intent, otherwise the !! throws here. Its class name is
        // used to recognise the main activity in the callbacks below.
        val mainActivity: String = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.resolveActivity(context.packageManager).className
        application.registerActivityLifecycleCallbacks(
            object : ActivityLifecycleCallbacksAdapter() {
                // reSubscribe becomes true when subscribeTopics returns false. lastNotificationId
                // holds the id of the last notification tap that was tracked.
                var reSubscribe = false
                var lastNotificationId = -1
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    if (mainActivity == activity.javaClass.name) { // 主界面
                        reSubscribe = !topicManager.subscribeTopics()
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    super.onActivityResumed(activity)
                    if (reSubscribe) {
                        // The retry runs on every resumed activity until subscribeTopics reports
                        // success.
                        reSubscribe = !topicManager.subscribeTopics()
                    }
                    if (mainActivity == activity.javaClass.name) { // 主界面
                        trackEventIfNeed(activity)
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                    if (mainActivity == activity.javaClass.name) { // 主界面
                        // Runs on each start of the main activity, so the value that inActiveDays
                        // is derived from is refreshed whenever the user opens or returns to it.
                        userPrefs.updateActiveTime()
                    }
                }

                // The launch intent keeps its extras across resumes. Comparing with
                // lastNotificationId means tapping notification 42 logs "play" once, and later
                // resumes with the same intent do not log it again.
                fun trackEventIfNeed(activity: Activity) {
                    val extra = activity.intent?.extras
                    if (extra != null && extra.getBoolean(KEY_FROM_NOTIFICATION)) {
                        val notificationId = extra.getInt(KEY_NOTIFICATION_ID)
                        if (notificationId != lastNotificationId) {
                            lastNotificationId = notificationId
                            trackEvent(
                                if (extra.containsKey(KEY_TRACK_NOTIFICATION_ID)) extra.getString(KEY_TRACK_NOTIFICATION_ID) else null,
                                "play"
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends a "counting" event with target_key "notification" and flags set to flag, such as
     * "show" or "play". target_id is added only when id is neither null nor empty. Any exception
     * is left to safeRun.
     */
    internal fun trackEvent(id: String?, flag: String) {
        safeRun {
            val map = mutableMapOf(
                "target_key" to "notification",
                "flags" to flag
            ).also {
                if (!id.isNullOrEmpty()) {
                    it["target_id"] = id
                }
            }
            YFDataAgent.trackEvents("counting", map.toMap())
        }
    }

    companion object {
        private const val TAG = "ew_notification"
        const val KEY_FROM_NOTIFICATION = "KEY_FROM_NOTIFICATION"
        const val KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID"
        const val KEY_NOTIFICATION_TITLE = "KEY_NOTIFICATION_TITLE"
        const val KEY_NOTIFICATION_BODY = "KEY_NOTIFICATION_BODY"
        const val KEY_SHOW_IN_FOREGROUND = "KEY_SHOW_IN_FOREGROUND"
        const val KEY_TRACK_NOTIFICATION_ID = "KEY_TRACK_NOTIFICATION_ID"
        private const val PENDING_INTENT_REQUEST_CODE = 123457
        internal lateinit var instance: Notifications
        internal val inActiveDays: Int
            get() = instance.userPrefs.inActiveDays

        fun setChannelName(name: String) {
            instance.userPrefs.channelName = name
        }

        fun setIcon(@DrawableRes res: Int) {
            instance.userPrefs.icon = res
        }

        fun setIsPaidUser() {
            instance.topicManager.setIsPaidUser()
        }

        /**
         * Does nothing when notifications are blocked. The id serves as the notification id and
         * the PendingIntent request code, so two calls with the same id replace each other's
         * notification and intent.
         */
        internal fun sendNotification(
            id: Int,
            title: String?,
            body: String,
            extraData: Bundle? = null,
        ) {
            if (!areNotificationsEnabled()) return
            // Channels exist only on Android 8.0 and later. The channel is created on every call,
            // and creating one with an existing id is allowed and keeps that channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    instance.userPrefs.channelId,
                    instance.userPrefs.channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                instance.notificationManager.createNotificationChannel(channel)
            }
            val context = instance.context
            // Android 12 and later require PendingIntent mutability to be declared.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code.
            val pendingIntentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val channelId = instance.userPrefs.channelId
            val builder = NotificationCompat.Builder(context, channelId)
                .setContentText(body)
                .setContentTitle(title)
            // extraData is copied first, so the two fixed keys added after it win if extraData
            // holds the same keys.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply {
                if (extraData != null) putExtras(extraData)
                putExtra(KEY_FROM_NOTIFICATION, true)
                putExtra(KEY_NOTIFICATION_ID, id)
            }
            val notification: Notification = builder
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        id,
                        intent,
                        pendingIntentFlag,
                    )
                )
                .setNumber(1)
                .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(instance.userPrefs.icon) // 设置通知小ICON
                .build()
            instance.notificationManager.notify(id, notification)
            // The "show" event is sent only after notify has been called; it reuses any
            // KEY_TRACK_NOTIFICATION_ID from extraData.
            instance.trackEvent(
                if (extraData?.containsKey(KEY_TRACK_NOTIFICATION_ID) == true) extraData.getString(
                    KEY_TRACK_NOTIFICATION_ID
                ) else null,
                "show"
            )
        }

        /**
         * Both branches use the same action and differ only in the extras. Android 8.0 and later
         * read the package from the standard extra, and older versions read "app_package" and
         * "app_uid".
         */
        fun openAppNotificationSettings(context: Context) {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= 26) {
                // android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else {
                // android 5.0-7.0
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(context, intent)
        }

        // Logs the call through SafeDK before starting the activity
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored, and it is still logged above.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        /**
         * Notifications are allowed only if both checks pass. POST_NOTIFICATIONS is a runtime
         * permission only from Android 13, and the manager check needs Android 7.0, so on older
         * versions each check counts as passed.
         */
        fun areNotificationsEnabled(): Boolean {
            var granted = true
            var enabled = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (instance.context.checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) granted = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                enabled = instance.notificationManager.areNotificationsEnabled()
            }
            return granted && enabled
        }

        @SuppressLint("EnqueueWork")
        fun scheduleNotification(
            body: String,
            title: String?,
            delaySeconds: Long,
            cancelPrevious: Boolean = true,
            tag: String? = null, // 用于取消任务，默认使用TAG
            showInForeground: Boolean = false, // 前台时是否显示通知，默认不显示
            extraData: Map<String, Any>? = null,
        ): Int {
            val workManager = WorkManager.getInstance(instance.context)
            // Every request carries TAG, so with no tag all earlier scheduled notifications are
            // cancelled; with a tag, only requests carrying that tag are.
            if (cancelPrevious) {
                if (tag.isNullOrEmpty()) {
                    workManager.cancelAllWorkByTag(TAG) // 清除该标签的所有任务
                } else {
                    workManager.cancelAllWorkByTag(tag)
                }
            }
            // The random value becomes the notification id that NotifyWorker posts with, and it is
            // returned to the caller.
            val randomId = Random().nextInt()
            // extraData goes in first, so the fixed keys overwrite any matching entries.
            // Data.Builder.putAll throws IllegalArgumentException for value types that Data does
            // not support. With delaySeconds = 3600, the worker runs about an hour after this
            // call.
            val request = OneTimeWorkRequestBuilder<NotifyWorker>().addTag(TAG)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS).setInputData(Data.Builder().apply { if (extraData != null) putAll(extraData) }
                    .putBoolean(KEY_SHOW_IN_FOREGROUND, showInForeground).putString(KEY_NOTIFICATION_TITLE, title)
                    .putString(KEY_NOTIFICATION_BODY, body).putInt(KEY_NOTIFICATION_ID, randomId)
                    .build()).apply { if (!tag.isNullOrEmpty()) addTag(tag) }.build()
            workManager.enqueue(request)
            return randomId
        }


        /**
         * Cancels only work that is still pending; notifications already posted stay visible.
         */
        fun cancel(tag: String) {
            WorkManager.getInstance(instance.context).cancelAllWorkByTag(tag) // 清除tag标签的所有任务
        }

        /**
         * Every request from scheduleNotification carries TAG, so this cancels all of them, tagged
         * or not.
         */
        fun cancelAll() {
            WorkManager.getInstance(instance.context).cancelAllWorkByTag(TAG) // 清除该标签的所有任务
        }
    }




}
