package com.ixtafen.debugger.item

import android.content.Context

/** A debug panel line that shows a fact, may be copied, and may run [click] when tapped. */
class SimpleInfo @JvmOverloads constructor(
    title: String,
    var subtitle: String? = null,
    val copyable: Boolean = false,
    val click: ((Context) -> Unit)? = null
) : BaseDebugItem(title)
