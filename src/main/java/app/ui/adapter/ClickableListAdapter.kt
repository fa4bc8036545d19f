/*
 * Base RecyclerView adapter that sends full binds, partial binds and item clicks through
 * BaseViewHolder. Subclasses supply getItem, onBindViewHolder delegates to bindItem or
 * bindItemPayloads, and onClick resolves the clicked view to its holder, position and item before
 * calling the listener. Every holder must be a BaseViewHolder, since both bind overrides cast it
 * without a check.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.PayloadFlag
import app.ui.holder.BaseViewHolder
import app.ui.listener.ItemClickListener
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

abstract class ClickableListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        View.OnClickListener {
    private var clickListener: ItemClickListener<Any>? = null

    abstract fun getItem(position: Int): Any?

    open fun bindItem(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bindItem(item)
    }

    /**
     * Merges all payloads into one bit set: Int payloads and PayloadFlag flags are ORed together,
     * and the data of the last PayloadFlag wins. For payloads [2, a PayloadFlag with flag 4 and
     * data x], flag becomes 6 and bindPartial receives x. An empty list, or flags that are all
     * zero, falls back to a full bind.
     */
    open fun bindItemPayloads(holder: BaseViewHolder, position: Int, payloads: List<Any?>) {
        val item = getItem(position) ?: return
        var flag: Int = 0
        var data: Any? = null
        for (it in payloads) {
            if (it is Int) {
                flag = flag or it
            } else if (it is PayloadFlag) {
                flag = flag or it.flag
                data = it.data
            }
        }
        if (flag == 0) {
            bindItem(holder, position)
        } else if (data == null) {
            holder.bindPartial(item, flag)
        } else {
            holder.bindPartial(item, flag, data)
        }
    }

    /**
     * Subclasses can return extra values, which are spread after the view in onItemClick.
     */
    protected open fun getClickArgs(bh: BaseViewHolder): Array<Any> {
        return emptyArray()
    }

    fun setClickListener(clickListener: ItemClickListener<Any>?) {
        this.clickListener = clickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemPayloads(holder as BaseViewHolder, position, payloads)
    }

    override fun onClick(v: View) {
        // A click is dropped when ClickThrottle rejects it, when the view has no holder tag, when
        // the holder has no position, or when the item at that position is null.
        if (ClickThrottle.isFastClick(0)) return
        // The clicked view carries its holder as a tag
        val bh = v.getTag(R.id.holder_tag) as? BaseViewHolder ?: return
        val position = bh.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) ?: return
        val args = getClickArgs(bh)
        clickListener?.onItemClick(item, position, v, *args)
    }
}
