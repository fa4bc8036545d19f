/*
 * Small helpers for the notification code: app label lookup, a foreground check, info logging and
 * a runner that catches throws.
 */
package com.ixtafen.notification

import android.app.ActivityManager
import android.content.Context
import android.util.Log

fun getApplicationName(context: Context): String {
    return try {
        val info = context.applicationInfo
        val labelRes = info.labelRes
        // A label resource of 0 means a plain label string is used; any exception yields "app".
        if (0 == labelRes) {
            info.nonLocalizedLabel.toString()
        } else {
            context.getString(labelRes)
        }
    } catch (e: Exception) {
        "app"
    }
}

fun isInForeground(): Boolean {
    val info = ActivityManager.RunningAppProcessInfo()
    // Fills info for this process; a visible process counts as foreground.
    ActivityManager.getMyMemoryState(info)
    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
}

fun log(msg: String) {
    Log.i("EWNotification", msg)
}

/**
 * Catches every Throwable, Errors included, prints it and runs fallback; a throw from fallback
 * propagates.
 */
fun safeRun(fallback: () -> Unit = {}, action: () -> Unit) {
    try {
        action()
    } catch (e: Throwable) {
        e.printStackTrace()
        fallback()
    }
}
