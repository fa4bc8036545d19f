/*
 * Keeps its items in a CopyOnWriteArrayList, so the panel can iterate them while other code adds
 * items, with each add copying the list.
 */
package com.ixtafen.debugger.item

import java.util.concurrent.CopyOnWriteArrayList

/** A titled section of the debug panel. */
class DebugItemGroup(title: String) : BaseDebugItem(title) {

    val items = CopyOnWriteArrayList<BaseDebugItem>()

    fun addItem(item: BaseDebugItem) {
        items.add(item)
    }

    fun addItem(index: Int, item: BaseDebugItem) {
        items.add(index, item)
    }

    fun add(item: BaseDebugItem) = addItem(item)
}
