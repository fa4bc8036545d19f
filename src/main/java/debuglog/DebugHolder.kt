package debuglog

import com.ixtafen.debugger.item.DebugItem
import com.ixtafen.debugger.util.DebugLogger

/** The SdkX platform's debug log: the ad layer's logger (debug.DebugHolder) and its panel switch. */
object DebugHolder {
    val logger = Channel()

    class Channel {
        val channel: DebugLogger.TagLogger? get() = debug.DebugHolder.debugLogger.logger
        val panel: DebugItem? get() = debug.DebugHolder.debugLogger.panel
    }
}
