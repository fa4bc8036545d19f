package com.ixtafen.debugger.item

import android.content.Context
import debugger.ConfigStore

/**
 * A debug switch. With a [key] its value is read from the debugger's store, where the panel keeps
 * it across restarts; [onChange] decides the value a user's change leaves.
 */
class DebugItem(
    title: String,
    private val defaultValue: Any,
    private val key: String? = null,
    val onChange: ((Context, Boolean, Boolean) -> Boolean)? = null
) : BaseDebugItem(title) {

    val value: Any
        get() = key?.let { ConfigStore.getStore().get(it, defaultValue) } ?: defaultValue
}
