package com.ixtafen.debugger.util

import debugger.ConfigStore

/** The debug panel's own group, where loggers add their switches. */
object DebuggerRegistry {
    fun debugGroup() = ConfigStore["debug"]
}
