/*
 * Callback contract for list changes; every method has an empty default body, so implementers
 * override only the events they need.
 */
package com.ixtafen.notifier

interface OnListChangeListener<T> {

    fun onItemInserted(index: Int, value: T) {}

    fun onItemRangeInserted(index: Int, itemCount: Int) {}

    fun onItemRemoved(index: Int) {}

    fun onItemMoved(from: Int, to: Int) {}

    fun onItemChanged(index: Int, value: T, flag: Int) {}

    fun onItemRangeRemoved(index: Int, itemCount: Int) {}

    fun onItemRangeChanged(index: Int, count: Int, flag: Int) {}

    fun onEmpty() {}

    fun onNotEmpty() {}

}
