/*
 * Lists WorkPicture entries backed by DB.WORKS and reacts to insertions reported through
 * OnListChangeListener; each new holder gets this adapter as its click listener.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtafen.cross_stitch.bean.WorkPicture
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.databinding.ItemPictureBinding
import com.ixtafen.cross_stitch.recycler.holder.WorkHolder
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.util.MemoryHandler

class WorkAdapter(private val context: Context) : BaseListAdapter<WorkPicture, WorkHolder>(DB.WORKS), OnListChangeListener<WorkPicture> {

    /**
     * Optional hook run after each posted insert notice; when null nothing extra runs.
     */
    var insertCall: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkHolder {
        return WorkHolder(ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false)).apply {
            setOnClickListener(this@WorkAdapter)
        }
    }

    /**
     * Nothing is announced while itemCount is zero or less; otherwise the insert notice and
     * insertCall are posted through MemoryHandler together, with insertCall run right after
     * notifyItemInserted.
     */
    override fun onItemInserted(index: Int, value: WorkPicture) {
        if (itemCount <= 0) return
        MemoryHandler.post {
            notifyItemInserted(index)
            insertCall?.invoke()
        }
    }
}
