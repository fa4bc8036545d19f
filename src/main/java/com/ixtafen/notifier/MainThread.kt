/*
 * Runs a callback on the main thread, posting it from other threads.
 */
package com.ixtafen.notifier

import android.os.Handler
import android.os.Looper

/**
 * 在主线程执行工作，当前不在主线程时投递到主线程的下一个loop
 */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMainThread(runOnMain: Boolean, call: () -> Unit) {
        // When runOnMain is false or the caller is already on main, call runs inline.
        if (runOnMain && Looper.myLooper() != Looper.getMainLooper())
            handler.post(call)
        else
            call()
    }
}
