package com.ixtafen.cross_stitch.recycler

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A staggered grid for lists that change from other threads' notifications: when RecyclerView
 * finds the list out of step with its notifications ("Inconsistency detected"), that layout pass
 * is dropped instead of crashing, and the next pass lays out the list as it is.
 */
class SafeStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("SafeStaggeredGrid", "layout skipped", e)
        }
    }
}
