package com.ixtafen.debugger.item

/** One line of the debug panel, which lists the items of each [DebugItemGroup] under their title. */
open class BaseDebugItem(val title: String)
