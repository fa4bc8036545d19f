/*
 * A base RecyclerView adapter that binds each row from getPositionData and turns row clicks into
 * OnItemClickListener calls. onClick reads the holder stored in the view's R.id.holder_tag tag. It
 * then resolves the holder's current adapter position and data, and forwards them along with any
 * getExtras arguments. Partial rebinds merge payload flags and pass them to the holder's
 * onUpdateData; with no flag set, binding falls back to a full onBindData.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.bean.PayloadFlag
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.holder.BaseHolder
import com.ixtafen.util.ClickUtil

abstract class BaseAdapter<Entity, Holder: BaseHolder<Entity>>: RecyclerView.Adapter<Holder>(), View.OnClickListener {

    var clickListener: OnItemClickListener<Entity>? = null

    /**
     * Subclasses override this to append extra arguments to each click callback; by default none
     * are passed.
     */
    protected open fun getExtras(holder: Holder): Array<Any> {
        return emptyArray()
    }

    abstract fun getPositionData(position: Int): Entity?

    override fun onClick(v: View?) {
        // Returns early when ClickUtil.isInterceptClick(0) reports true, and also when the view is
        // null or carries no holder tag.
        if (ClickUtil.isInterceptClick(0)) return
        val holder = v?.getTag(R.id.holder_tag) ?: return
        if (holder is BaseHolder<*>) {
            val p = holder.adapterPosition
            // NO_POSITION means the holder no longer maps to an adapter row, so the click is
            // dropped, as is one whose data comes back null.
            if (p != RecyclerView.NO_POSITION) {
                val data = getPositionData(p)
                if (data != null) {
                    val args = getExtras(holder as Holder)
                    clickListener?.onItemClick(data, p, v, *args)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = getPositionData(position) ?: return
        holder.onBindData(data)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        val data = getPositionData(position) ?: return
        // Int payloads and PayloadFlag flags are ORed together, and obj keeps the data of the last
        // PayloadFlag. For example, payloads 2 and a PayloadFlag with flag 4 and data x give flag
        // 6 and call onUpdateData(data, 6, x).
        var flag = 0
        var obj: Any? = null
        payloads.forEach {
            when (it) {
                is Int -> flag = flag or it
                is PayloadFlag -> {
                    flag = flag or it.flag
                    obj = it.data
                }
            }
        }
        // Empty payloads, or a PayloadFlag whose flag is 0, leave flag at 0 and fall back to a
        // full bind that ignores any data.
        if (flag == 0) {
            onBindViewHolder(holder, position)
        } else {
            val o = obj
            if (o == null) {
                holder.onUpdateData(data, flag)
            } else {
                holder.onUpdateData(data, flag, o)
            }
        }
    }

}
