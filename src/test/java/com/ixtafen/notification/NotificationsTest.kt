package com.ixtafen.notification

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.promotion.LanguageConfig
import com.google.firebase.messaging.RemoteMessage
import com.ixtafen.cross_stitch.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.concurrent.Executor

@RunWith(AppRunner::class)
class NotificationsTest {
    private lateinit var app: Application
    private val launcher get() = ComponentName(app, MainActivity::class.java)

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The host's part: the permission granted, the app in the background.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val background = ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            pid = android.os.Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(background))
        // WorkManager as its test helper sets it up: an in-memory database, work run at once.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        NotificationInitializer().create(app)
    }

    private fun postedTexts(): List<String> = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.map { shadowOf(it).contentText.toString() }

    private fun tapOpensLauncher(trackId: String) {
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(launcher, tap.component)
        assertTrue(tap.getBooleanExtra(Notifications.KEY_FROM_NOTIFICATION, false))
        assertEquals(trackId, tap.getStringExtra(Notifications.KEY_TRACK_NOTIFICATION_ID))
    }

    @Test
    fun eveningReminderIsScheduledAndTheWorkerPostsIt() {
        // What App's ON_STOP does at 20:00 with flag 32: the 21:30 reminder, 90 minutes ahead.
        Notifications.scheduleNotification("Your cross stitch is waiting for you!", null, 90 * 60L, true, "Message_27", false,
            mapOf("KEY_TRACK_NOTIFICATION_ID" to "Message_27"))

        val work = WorkManager.getInstance(app).getWorkInfosByTag("Message_27").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val impl = WorkManagerImpl.getInstance(app)
        assertEquals(90 * 60_000L, impl.workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.initialDelay)
        assertTrue(postedTexts().isEmpty())

        // The delay is over: WorkManager starts the work, as its test driver does.
        impl.startWork(work.id.toString())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get().state)
        assertEquals(listOf("Your cross stitch is waiting for you!"), postedTexts())
        tapOpensLauncher("Message_27")
    }

    @Test
    fun pushMessageShowsANotificationAndANewTokenIsKept() {
        val service = Robolectric.buildService(NotificationFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("title", "New pictures").addData("body", "Ten new pictures to stitch").addData("id", "push_7").build())

        assertEquals(listOf("Ten new pictures to stitch"), postedTexts())
        tapOpensLauncher("push_7")

        service.onNewToken("token-1")
        assertEquals("token-1", app.getSharedPreferences(".ew_notification_user", Context.MODE_PRIVATE).getString("token", null))
    }

    @Test
    fun aLocaleChangeReloadsTheCategoryNames() {
        val seeded = listOf(1, 8, 100) // of the categories the catalogue seed writes
        val receiver = ComponentName(app, "com.ixtafen.cross_stitch.widget.StitchReceiver")
        Locale.setDefault(Locale.ENGLISH)
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED).setComponent(receiver))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Nature", "New", "Specials"), seeded.map { LanguageConfig.categoryNames[it] })

        // A language assets/language.json has no names for: its default names.
        Locale.setDefault(Locale.GERMAN)
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED).setComponent(receiver))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Nature", "New", "Specials"), seeded.map { LanguageConfig.categoryNames[it] })
    }
}
