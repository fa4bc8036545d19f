/*
 * Writes log lines to Android's Log. General info and errors go under one fixed tag. Event and
 * config lines go under that tag with a suffix and a bracketed platform. Library lines go under
 * the caller's own tag.
 */
package com.ixtafen.lib.log

import android.util.Log

/** The app's log lines, each kind under its own tag. */
object IxtafenLog {

    private const val TAG = "IxtafenLog"

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    /**
     * The lambda runs at once, so the message is built on every call.
     */
    @JvmStatic
    fun i(msg: () -> String) = i(msg())

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun logEvent(platform: String, eventName: String, params: Any?) {
        // Params go through a string template, so a null prints as "null".
        Log.i("$TAG-event", "[$platform] $eventName $params")
    }

    @JvmStatic
    fun logConfig(platform: String, msg: String) {
        Log.i("$TAG-config", "[$platform] $msg")
    }

    @JvmStatic
    fun logLibInfo(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun logLibError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
