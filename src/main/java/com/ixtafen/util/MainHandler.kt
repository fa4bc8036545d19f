/*
 * Handler bound to the main looper, with companion helpers that run code there. runOnMainThread
 * calls the block inline when already on the main thread and posts it to the shared handler
 * otherwise. Because of that, the block may run before or after the caller returns.
 */
package com.ixtafen.util

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 主线程Handler, 方便处理异步
 */
class MainHandler : Handler {

    private var blocked: Boolean = false

    constructor(looper: Looper, callback: Callback?) : super(looper, callback)

    constructor() : this(Looper.getMainLooper(), null)

    /**
     * While blocked is true, messages are dropped, not delayed.
     */
    override fun dispatchMessage(msg: Message) {
        if (!blocked) {
            super.dispatchMessage(msg)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }

    companion object {

        val handler: MainHandler = MainHandler()

        fun runOnMainThread(callback: () -> Unit) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.invoke()
            } else {
                handler.post { callback.invoke() }
            }
        }

        fun runOnMain(callback: () -> Unit) = runOnMainThread(callback)

        fun runOnUiThread(callback: () -> Unit) = runOnMainThread(callback)

        /**
         * Unlike runOnMainThread, this always posts, even when called from the main thread.
         */
        fun postTask(callback: () -> Unit) = handler.post(callback)

        fun post(runnable: Runnable) {
            handler.post(runnable)
        }

        fun postDelayed(runnable: Runnable, delayMillis: Long) {
            handler.postDelayed(runnable, delayMillis)
        }
    }

}
