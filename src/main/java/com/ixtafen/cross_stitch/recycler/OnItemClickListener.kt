/*
 * Callback receiving a clicked row's data, position, view and extra arguments.
 */
package com.ixtafen.cross_stitch.recycler

import android.view.View

fun interface OnItemClickListener<Entity> {
    fun onItemClick(data: Entity, position: Int, view: View, vararg args: Any)
}
