package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for completion of the task without blocking a thread.
 *
 * This suspending function is cancellable.
 * If the [Job] of the current coroutine is cancelled or completed while this suspending function is waiting, this function
 * stops waiting for the task and immediately resumes with [CancellationException].
 *
 * This method is intended to be used with one-shot Tasks.
 */
suspend fun <T> Task<T>.await(): T = awaitImpl(null)

private suspend fun <T> Task<T>.awaitImpl(source: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        @Suppress("UNCHECKED_CAST")
        val e = exception
        // The exception is checked before isCanceled, so a failed task rethrows its own exception
        // instead of reporting cancellation.
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(
            DirectExecutor,
            OnCompleteListener {
                val e = it.exception
                if (e == null) {
                    // A cancelled task cancels the waiting coroutine instead of resuming it with a
                    // value.
                    if (it.isCanceled) cont.cancel() else cont.resume(it.result)
                } else {
                    cont.resumeWithException(e)
                }
            }
        )
        // Only when a source is given does cancelling the coroutine also cancel the task. With
        // null, the task keeps running.
        source?.let {
            cont.invokeOnCancellation { source.cancel() }
        }
    }
}
