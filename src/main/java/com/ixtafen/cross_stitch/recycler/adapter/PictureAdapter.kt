/*
 * Lists pictures and keeps their cells current by listening to DB.pictureNotify while attached to
 * a RecyclerView. A change for a picture in the list becomes an item change, with a payload built
 * from the extras when they carry one. The three size badges are loaded once and shared by every
 * PictureHolder.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.bean.PayloadFlag
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.ItemPictureBinding
import com.ixtafen.cross_stitch.recycler.holder.PictureHolder
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.MemoryHandler

class PictureAdapter(private val context: Context, private val list: ArrayList<Picture>) : BaseAdapter<Picture, PictureHolder>(), OnValueChangeListener<Picture> {

    /**
     * Indices 0, 1 and 2 load ic_s, ic_mid and ic_l. Bounds are set to each drawable's intrinsic
     * size so it can be drawn directly, and a null result stays null.
     */
    private val sizeDrawables: Array<Drawable?> = Array(3) { type ->
        when (type) {
            0 -> ResourcesCompat.getDrawable(context.resources, R.drawable.ic_s, context.theme)
            1 -> ResourcesCompat.getDrawable(context.resources, R.drawable.ic_mid, context.theme)
            else -> ResourcesCompat.getDrawable(context.resources, R.drawable.ic_l, context.theme)
        }.apply {
            this?.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * There is no range check here, so an out-of-range position throws IndexOutOfBoundsException.
     */
    override fun getPositionData(position: Int): Picture {
        return list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        return PictureHolder(ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false), sizeDrawables).apply {
            setOnClickListener(this@PictureAdapter)
        }
    }

    override fun onValueChange(value: Picture, tag: Any, vararg extras: Any) {
        // The lookup uses equals, and pictures not in this list are ignored.
        val i = list.indexOf(value)
        if (i >= 0) {
            MemoryHandler.post {
                // An Int first extra becomes the payload. With a Point as the second extra, both
                // are packed into a PayloadFlag. Without a leading Int, the whole item is rebound.
                if (extras.isNotEmpty() && extras[0] is Int) {
                    if (extras.size > 1 && extras[1] is Point) {
                        notifyItemChanged(i, PayloadFlag(extras[0] as Int, extras[1]))
                    } else {
                        notifyItemChanged(i, extras[0] as Int)
                    }
                } else {
                    notifyItemChanged(i)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        DB.pictureNotify.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.pictureNotify.removeListener(this)
    }
}
