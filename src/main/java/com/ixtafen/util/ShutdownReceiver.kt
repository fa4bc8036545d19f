/*
 * Turns a system shutdown broadcast into a "shutdown" event recorded through EventReporter; every
 * other broadcast is dropped.
 */
package com.ixtafen.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtafen.guoj.event.EventReporter

open class ShutdownReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Records only ACTION_SHUTDOWN and ignores a null context.
        if (context == null || Intent.ACTION_SHUTDOWN != intent?.action) { return }
        // Intent extras are not passed on; only the context, the event name and the true flag
        // reach EventReporter.
        EventReporter.record(context, "shutdown", true)
    }
}
