/*
 * An adapter backed by a NotifyList that mirrors each list change into the matching RecyclerView
 * notification. It subscribes to the list only while attached to a RecyclerView and unsubscribes
 * on detach. Every notification is handed to MemoryHandler.post rather than issued inside the
 * listener call.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.cross_stitch.recycler.holder.BaseHolder
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.util.MemoryHandler

abstract class BaseListAdapter<Entity, Holder: BaseHolder<Entity>>(protected val list: NotifyList<Entity>): BaseAdapter<Entity, Holder>(), OnListChangeListener<Entity> {

    override fun getItemCount(): Int {
        return list.size()
    }

    override fun getPositionData(position: Int): Entity? {
        return list[position]
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        list.removeListener(this)
    }

    /**
     * A flag of 0 becomes a null payload, so BaseAdapter does a full rebind; any other flag
     * arrives as an Int payload for onUpdateData.
     */
    override fun onItemChanged(index: Int, value: Entity, flag: Int) {
        MemoryHandler.post {
            notifyItemChanged(index, if (flag == 0) null else flag)
        }
    }

    override fun onItemInserted(index: Int, value: Entity) {
        MemoryHandler.post {
            notifyItemInserted(index)
        }
    }

    override fun onItemMoved(from: Int, to: Int) {
        MemoryHandler.post {
            notifyItemMoved(from, to)
            // After the move, the rows shifted by one place are rebound. Moving 2 to 5 shifts old
            // rows 3 to 5 into 2 to 4, giving range (2, 3). Moving 5 to 2 shifts old rows 2 to 4
            // into 3 to 5, giving range (3, 3).
            if (to > from) {
                notifyItemRangeChanged(from, to - from)
            } else {
                notifyItemRangeChanged(to + 1, from - to)
            }
        }
    }

    override fun onItemRangeChanged(index: Int, count: Int, flag: Int) {
        MemoryHandler.post {
            notifyItemRangeChanged(index, count, if (flag == 0) null else flag)
        }
    }

    override fun onItemRangeInserted(index: Int, itemCount: Int) {
        MemoryHandler.post {
            notifyItemRangeInserted(index, itemCount)
        }
    }

    override fun onItemRangeRemoved(index: Int, itemCount: Int) {
        MemoryHandler.post {
            notifyItemRangeRemoved(index, itemCount)
        }
    }

    override fun onItemRemoved(index: Int) {
        MemoryHandler.post {
            notifyItemRemoved(index)
        }
    }

}
