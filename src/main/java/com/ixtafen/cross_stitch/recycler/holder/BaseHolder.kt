/*
 * Base holder that tags its item view with itself under R.id.holder_tag, so code holding only the
 * view can reach the holder; updates fall back to a full rebind.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.cross_stitch.R

abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.setTag(R.id.holder_tag, this)
    }

    /**
     * Infix and binds tighter than ==, so this is true when every bit of flag is set: flags 6,
     * flag 2 gives true; flag 0 always gives true.
     */
    fun hasFlag(flags: Int, flag: Int) = flags and flag == flag

    abstract fun onBindData(data: T, vararg args: Any)

    open fun onUpdateData(data: T, flags: Int, vararg args: Any) = onBindData(data, *args)

    open fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }
}
