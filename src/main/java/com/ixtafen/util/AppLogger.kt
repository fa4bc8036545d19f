/*
 * Logs messages through a tagged DebugLogger. A null logger silences log, which isEnabled reports,
 * and AppInfo.init can swap the logger through setLogger.
 */
package com.ixtafen.util

import com.ixtafen.debugger.util.DebugLogger

/**
 * 简单Log工具
 */
object AppLogger {

    private var logger: DebugLogger.TagLogger? = DebugLogger("ixtafenLog", "应用").logger

    @JvmStatic
    fun log(msg: String, vararg outs: Any?) {
        logger?.info(msg, *outs)
    }

    fun isEnabled(): Boolean {
        return logger != null
    }

    fun setLogger(logger: DebugLogger.TagLogger?) {
        this.logger = logger
    }

}
