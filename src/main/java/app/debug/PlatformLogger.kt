/*
 * Sends debug messages to an optional DebugLogger, which is set from outside, and labels which
 * event platforms a packed bit flag contains. ifEnabled returns this object only when the wrapped
 * logger has an inner logger, so callers can skip building messages otherwise. Each flag's label
 * is built once by testing its platform bits, then cached.
 */
package app.debug

import com.ixtafen.debugger.util.DebugLogger
import com.ixtafen.event.EwEventSDK

object PlatformLogger {
    var logger: DebugLogger? = null

    fun ifEnabled(): PlatformLogger? {
        if (logger?.logger != null) {
            return this
        }
        return null
    }

    private val platformNames = HashMap<Int, String>(8)
    fun platformName(packedFlag: Int): String {
        return platformNames[packedFlag] ?: run {
            val name = StringBuilder("平台:[")
            if (EwEventSDK.firebasePlatform().value and packedFlag != 0) {
                name.append("firebase,")
            }
            if (EwEventSDK.umengPlatform().value and packedFlag != 0) {
                name.append("友盟,")
            }
            if (EwEventSDK.internalPlatform().value and packedFlag != 0) {
                name.append("Acme")
            }
            name.toString().also {
                platformNames[packedFlag] = it
            }
        }
    }

    fun log(msg: String, vararg outs: Any?) {
        logger?.info(msg, *outs)
    }
}
