package debug

import com.ixtafen.debugger.util.DebugLogger

/**
 * The ad layer's debug log: one logger (its switch sits in the debug panel), reached the ways the
 * ad code asks for it.
 */
object DebugHolder {

    val debugLogger = DebugLogger("IxtafenAd", "广告")

    /** `logger.getLogger()`: the tagged log lines. */
    val logger = Channel()

    /** `adLogger.printer()`: the same lines, written through log(). */
    val adLogger = Channel()

    class Channel {
        fun getLogger(): DebugLogger.TagLogger? = debugLogger.logger

        fun printer(): Printer? = debugLogger.logger?.let { Printer(it) }
    }

    class Printer(private val logger: DebugLogger.TagLogger) {
        fun log(msg: String, vararg outs: Any?) = logger.info(msg, *outs)
    }
}
