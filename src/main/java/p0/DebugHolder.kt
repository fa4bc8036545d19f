package p0

import com.ixtafen.debugger.util.DebugLogger

/** The ad manager's debug log: the ad layer's logger (debug.DebugHolder). */
object DebugHolder {
    val logger: DebugLogger? get() = debug.DebugHolder.debugLogger
}
