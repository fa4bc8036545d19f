package com.ixtafen.debugger.util

import com.ixtafen.debugger.item.DebugItemGroup
import debugger.ConfigStore

/** Groups of the debug panel that belong to the SDK parts. */
object DebugPanels {
    /** The SdkX group, made on first use. */
    fun sdkxGroup(): DebugItemGroup? =
        ConfigStore["sdkx"] ?: DebugItemGroup("SdkX").also { ConfigStore.put("sdkx", it) }
}
