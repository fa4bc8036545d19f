/*
 * Immutable value describing one adapter change: an add-or-delete flag, a start position and a
 * count.
 */
package com.ixtafen.cross_stitch.new_view

data class AdapterNotifyItemInfo(
        val addDel: Boolean,
        val startPos: Int,
        val changeCount: Int
)
