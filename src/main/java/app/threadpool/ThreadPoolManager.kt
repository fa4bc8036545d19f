/*
 * A process-wide singleton holding two fixed-size executors, each with a queue ordered by
 * PriorityRunnableComparator. postNamed and execute wrap work as network tasks and send it to the
 * worker pool. The queue variants wrap work as non-network tasks and send it to the queue pool.
 * Work submitted to a pool that has been shut down is dropped without notice.
 */
package app.threadpool

import app.range.MathUtils
import com.ixtafen.img_loader.thread.Priority
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadPoolManager {

    private val workerPool: ThreadPoolExecutor
    private val queuePool: ThreadPoolExecutor

    init {
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        // Core and maximum size are both half the processor count, at least 2: 8 processors give 4
        // threads. The PriorityBlockingQueue is unbounded, and 128 is only its initial capacity,
        // so no extra threads are ever created and the keep-alive has no effect.
        workerPool = ThreadPoolExecutor(
            MathUtils.atLeast(availableProcessors / 2, 2), MathUtils.atLeast(availableProcessors / 2, 2),
            3L, TimeUnit.SECONDS,
            PriorityBlockingQueue(128, PriorityRunnableComparator()), NamedThreadFactory("STP")
        )

        // Uses the full processor count, at least 2, so on 8 processors it has 8 threads against
        // the worker pool's 4.
        queuePool = ThreadPoolExecutor(
            MathUtils.atLeast(availableProcessors, 2), MathUtils.atLeast(availableProcessors, 2),
            1L, TimeUnit.SECONDS,
            PriorityBlockingQueue(128, PriorityRunnableComparator()), NamedThreadFactory("QTP")
        )
    }

    fun executeOnWorker(runnable: PriorityTask) {
        if (!workerPool.isShutdown) {

            // execute, unlike submit, queues the PriorityTask itself, so the comparator can read
            // its priority.
            workerPool.execute(runnable)
        }
    }

    fun executeOnQueue(runnable: PriorityTask) {
        if (!queuePool.isShutdown) {
            queuePool.execute(runnable)
        }
    }

    companion object {
        private val instance = ThreadPoolManager()

        @JvmStatic
        fun getInstance(): ThreadPoolManager {
            return instance
        }

        fun postNamed(runnable: Runnable, name: String, priority: Priority = Priority.RUN_NOW) {
            getInstance().executeOnWorker(PriorityTask(name, priority, runnable, true))
        }

        fun execute(runnable: Runnable, name: String, priority: Priority = Priority.RUN_NOW) = postNamed(runnable, name, priority)

        fun executeOnQueue(runnable: Runnable, name: String, priority: Priority = Priority.RUN_NOW) = postNamedToQueue(runnable, name, priority)

        fun postToQueue(runnable: Runnable, priority: Priority = Priority.RUN_NOW) {
            getInstance().executeOnQueue(PriorityTask(null, priority, runnable))
        }

        fun postNamedToQueue(runnable: Runnable, name: String, priority: Priority = Priority.RUN_NOW) {
            getInstance().executeOnQueue(PriorityTask(name, priority, runnable))
        }
    }

    private class NamedThreadFactory constructor(name: String) : ThreadFactory {
        private val group: ThreadGroup
        private val counter = AtomicInteger(1)
        private val prefix: String

        init {
            val s = System.getSecurityManager()
            this.group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            this.prefix = name
        }

        /**
         * Threads are named with the prefix and a counter starting at 1, such as STP-1.
         */
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(group, r, prefix + "-" + counter.getAndIncrement(), 0)
            // Threads are forced to be non-daemon with normal priority, whatever the creating
            // thread uses.
            if (thread.isDaemon) thread.isDaemon = false
            if (thread.priority != Thread.NORM_PRIORITY) thread.priority = Thread.NORM_PRIORITY
            return thread
        }
    }
}
