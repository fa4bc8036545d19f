package com.ixtafen.guoj.event

import android.content.Context
import prefs.PrefsStore

/**
 * Records a device event as a flag in the app's default preferences file, where the app reads it
 * on a later start: ShutdownReceiver records "shutdown", which app.boot.BootClock takes as a sign
 * that the device was restarted.
 */
object EventReporter {
    @JvmStatic
    fun record(context: Context, event: String, value: Boolean) {
        // Written at once: the device may be going down.
        context.getSharedPreferences(PrefsStore.defaultSpfName, Context.MODE_PRIVATE)
            .edit().putBoolean(event, value).commit()
    }
}
