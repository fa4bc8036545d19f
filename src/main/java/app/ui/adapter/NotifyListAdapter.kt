/*
 * Adapter backed by a NotifyList that turns the list's change callbacks into RecyclerView
 * notifications. It registers as the list's listener only while attached to a RecyclerView. Each
 * callback posts its notification through MainHandler instead of calling it directly, so the
 * notification runs later and not inside the callback.
 */
package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.notifier.NotifyList
import com.ixtafen.util.MainHandler

abstract class NotifyListAdapter(
    private val items: NotifyList<*>
) : ClickableListAdapter(), NotifierListener {

    /**
     * After the move, the items between the two positions are rebound: from=2, to=5 refreshes
     * 2..4, and from=4, to=1 also refreshes 2..4.
     */
    override fun onLoad(from: Int, to: Int) {
        MainHandler.post {
            notifyItemMoved(from, to)
            // Refresh the items shifted by the move
            if (to > from) {
                notifyItemRangeChanged(from, to - from)
            } else {
                notifyItemRangeChanged(to + 1, from - to)
            }
        }
    }

    override fun onQueued(position: Int, value: Any?, flags: Int) {
        MainHandler.post {
            // Flags of 0 become a null payload, which leads to a full bind in bindItemPayloads;
            // nonzero flags arrive there as an Int payload for a partial bind.
            notifyItemChanged(position, flags.takeIf { it != 0 })
        }
    }

    override fun onRetry(position: Int, count: Int, flags: Int) {
        MainHandler.post {
            notifyItemRangeChanged(position, count, flags.takeIf { it != 0 })
        }
    }

    override fun onSent(position: Int, value: Any) {
        MainHandler.post {
            notifyItemInserted(position)
        }
    }

    override fun onTick(position: Int, count: Int) {
        MainHandler.post {
            notifyItemRangeInserted(position, count)
        }
    }

    override fun onEvent(position: Int, count: Int) {
        MainHandler.post {
            notifyItemRangeRemoved(position, count)
        }
    }

    override fun onCancel(position: Int) {
        MainHandler.post {
            notifyItemRemoved(position)
        }
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        items.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        items.removeListener(this)
    }
}
