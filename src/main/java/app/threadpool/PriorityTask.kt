/*
 * Wraps a runnable with a priority and its creation time so that a priority queue can order it,
 * and logs how long each run took.
 */
package app.threadpool

import com.ixtafen.debugger.util.DebugLogger
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.AppLogger

public class PriorityTask(private val name: String?, private val priority: Priority,
                          private val runnable: Runnable, private val network: Boolean = false)
    : Runnable {
    private val createdAt: Long = System.currentTimeMillis()

    operator fun compareTo(o: Any): Int {
        if (o !is PriorityTask) {
            return -1
        }

        val otherPriority = o.priority
        // A higher value sorts first: this 5 against other 3 gives 3 - 5 = -2, so this runs first.
        // When priorities are equal, order true puts the older task first and false puts the newer
        // one first.
        return if (otherPriority != priority) {
            otherPriority.value - priority.value
        } else if (priority.order) {
            (createdAt - o.createdAt).toInt()
        } else {
            (o.createdAt - createdAt).toInt()
        }
    }

    override fun run() {
        val start = if (AppLogger.isEnabled()) System.currentTimeMillis() else 0L
        runnable.run()
        logger.logger?.apply {
            val cost = System.currentTimeMillis() - start
            // Non-network tasks that take over 5000 ms are logged as errors; every cost is logged
            // in whole seconds.
            if (cost > 5000 && !network) {
                this.error("占用超时", cost / 1000, runnable)
            } else if (network) {
                this.info("网络用时", cost / 1000, runnable)
            } else {
                this.info("本地用时", cost / 1000, runnable)
            }
        }
    }

    companion object {
        private val logger: DebugLogger = DebugLogger("ThreadLog", "线程")
    }
}
