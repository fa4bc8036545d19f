package com.ixtafen.ads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/* Where the SDK runs its work: one background thread for loads and start-up tasks, and the main thread. */

internal val executor: Executor = Executors.newSingleThreadExecutor()

internal fun backgroundExecutor(): Executor = executor

internal fun runTask(task: () -> Unit) {
    executor.execute { runSafely(task) }
}

/** Runs [block]; a failure is logged, not thrown. */
internal fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        logError("runSafely ${e.message}")
    }
}

/** Runs [block]; when it fails, [fallback] undoes what depended on it. */
internal fun runParallel(fallback: () -> Unit, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        logError("runParallel ${e.message}")
        fallback()
    }
}

private val mainHandler = Handler(Looper.getMainLooper())

internal fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
