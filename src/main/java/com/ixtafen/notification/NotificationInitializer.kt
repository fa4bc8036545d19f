/*
 * An AndroidX Startup initializer that builds the Notifications singleton, declared to run after
 * WorkManager's initializer so that WorkManager is set up before notifications are scheduled.
 */
package com.ixtafen.notification

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer

internal class NotificationInitializer : Initializer<Notifications> {
    override fun create(context: Context): Notifications = Notifications(context)

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(WorkManagerInitializer::class.java)
}
