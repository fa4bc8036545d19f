package com.ixtafen.ads

import android.util.Log

/* The SDK's log lines, under the tag "SdkX". */

private const val TAG = "SdkX"

internal fun log(msg: String) {
    Log.i(TAG, msg)
}

internal fun logDebug(msg: String) {
    Log.d(TAG, msg)
}

internal fun logInfo(msg: String) {
    Log.i(TAG, msg)
}

internal fun logWarning(msg: String) {
    Log.w(TAG, msg)
}

internal fun logError(msg: String) {
    Log.e(TAG, msg)
}
