/*
 * Shows the groups of a NotifyList in pages of 20, with a loading animation row after the last
 * shown group until every group is shown. bindList mirrors the source list through the list
 * callbacks, and loadCount is how many of its groups are currently adapter rows. Each list
 * callback updates bindList first and then notifies only the part that falls inside the shown
 * rows. Binding the loading row starts loadMore, which grows the window. Billing, language and
 * list listeners are added when the adapter is attached and removed when it is detached.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.databinding.ItemGroupBinding
import com.ixtafen.cross_stitch.helper.LngHelper
import com.ixtafen.cross_stitch.interf.ImpAnimatorListener
import com.ixtafen.cross_stitch.interf.LngLoadListener
import com.ixtafen.cross_stitch.recycler.holder.BaseHolder
import com.ixtafen.cross_stitch.recycler.holder.EmptyHolder
import com.ixtafen.cross_stitch.recycler.holder.GroupHolder
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.MemoryHandler

import java.util.ArrayList

class GroupAdapter(private val context: Context) : BaseAdapter<Group, BaseHolder<Group>>(), OnListChangeListener<Group>, OnValueChangeListener<Boolean>, LngLoadListener {

    /**
     * Local copy of the source list's items, kept in step by the list callbacks; rows are bound
     * from here.
     */
    private val bindList = ArrayList<Group>()
    private var list = NotifyList<Group>()
    private var recommend = false
    /**
     * Number of groups shown as rows. The loading row, if present, sits at this position.
     */
    private var loadCount = 20
    /**
     * True means no load is pending. Binding the loading row sets it false, and only the first
     * loadMore call after that does any work.
     */
    private var loaded = true
    var insertALotCall: (() -> Unit)? = null
    private var loadAll = false
    /**
     * Maps an adapter position to a bindList index. It is used only by getPositionData; the full
     * bind in onBindViewHolder reads bindList by position directly.
     */
    var holderTransferToList: (Int) -> Int = { it }
    var listTransferToHolder: (Int) -> Int = { it }

    /**
     * Grows the window by up to 20 groups. For example, with loadCount 20 and 45 groups it becomes
     * 40, and a later call makes it 45. At that point the loading row at position 45 is removed
     * and loadAll is set.
     */
    private fun loadMore() {
        if (loaded) {
            return
        }
        loaded = true
        if (loadCount < bindList.size) {
            MemoryHandler.postDelay {
                val oldCount = loadCount
                loadCount = (loadCount + 20).coerceAtMost(bindList.size)
                notifyItemRangeInserted(oldCount, loadCount - oldCount)
                if (loadCount == bindList.size) {
                    notifyItemRemoved(loadCount)
                    loadAll = true
                }
            }
        } else {
            notifyItemRemoved(loadCount)
            loadAll = true
        }
    }

    override fun getExtras(holder: BaseHolder<Group>): Array<out Any> {
        return arrayOf(recommend)
    }

    override fun getItemCount(): Int {
        // One extra row for the loading indicator until everything is shown.
        return if (loadAll) loadCount else loadCount + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Type 2 is the loading row, type 1 a group row.
        return if (!loadAll && position == loadCount) 2 else 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        Billing.subscribingNotifier.addListener(this)
        LngHelper.lngChangeNotifier.addListener(this)
        list.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        Billing.subscribingNotifier.removeListener(this)
        list.removeListener(this)
        LngHelper.lngChangeNotifier.removeListener(this)
    }

    override fun onGroupLngLoaded() {
        // Payload 16 asks visible rows for a partial, language-related update.
        notifyItemRangeChanged(0, loadCount, 16)
    }

    /**
     * Copies the changed range into bindList but notifies only its visible part. For example, with
     * loadCount 20, position 15 and count 10, only rows 15 to 19 are refreshed.
     */
    override fun onItemRangeChanged(position: Int, count: Int, flag: Int) {
        for (i in 0 until count) {
            bindList[position + i] = list[position + i]
        }
        if (position + count < loadCount) {
            notifyItemRangeChanged(position, count, flag)
        } else if (position < loadCount) {
            notifyItemRangeChanged(position, loadCount - position, flag)
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val sub = list.subList(positionStart, positionStart + itemCount)
        bindList.addAll(positionStart, sub)
        // An insert at or before the window's end shifts shown rows. Anything further down is only
        // stored.
        if(positionStart <= loadCount) {
            // A batch larger than 20 resets the window to 20 rows and brings the loading row back.
            // With oldCount 35, rows 0 to 19 are changed and rows 20 to 34 are removed.
            if (itemCount > 20) {
                // 处理大量数据插入的情况
                val oldCount = loadCount
                loadCount = 20
                if (loadAll) notifyItemInserted(oldCount)
                loadAll = false
                when {
                    oldCount > 20 -> {
                        notifyItemRangeChanged(0, 20)
                        notifyItemRangeRemoved(20, oldCount - 20)
                    }
                    20 > oldCount -> {
                        notifyItemRangeChanged(0, oldCount)
                        notifyItemRangeInserted(oldCount, 20 - oldCount)
                    }
                    else -> {
                        notifyItemRangeChanged(0, oldCount)
                    }
                }
            } else {
                loadCount += itemCount
                notifyItemRangeInserted(positionStart, itemCount)
            }
        }
        if (itemCount >= 0){
            insertALotCall?.invoke()
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        // Removing everything clears the rows in a single notification.
        if (positionStart == 0 && itemCount == bindList.size) {
            bindList.clear()
            val oldCount = loadCount
            loadCount = 0
            notifyItemRangeRemoved(0, oldCount)
        } else {
            // Removes from the end toward the start, so the indices still to be removed do not
            // shift.
            for (i in positionStart + itemCount - 1 downTo positionStart) {
                bindList.removeAt(i)
            }
            when{
                positionStart + itemCount <= loadCount -> {
                    loadCount -= itemCount
                    notifyItemRangeRemoved(positionStart, itemCount)
                }
                // The range straddles the window's end, so the window is cut back to
                // positionStart. Removals wholly past the window notify nothing.
                positionStart < loadCount -> {
                    val oldCount = loadCount
                    loadCount = positionStart
                    notifyItemRangeRemoved(positionStart, oldCount - positionStart)
                }
            }
        }
    }

    override fun onItemRemoved(position: Int) {
        bindList.removeAt(position)
        if(position < loadCount) {
            loadCount--
            notifyItemRemoved(position)
        }
    }

    /**
     * Switches the adapter to another list and keeps the current window size, capped at the new
     * list's size. For example, with loadCount 20 and 50 new groups, newSize is 21: twenty rows
     * plus the loading row. The listener moves to the new list before the rows are diffed, and
     * this.list is replaced last.
     */
    fun updateList(list: NotifyList<Group>) {
        if (list === this.list) {
            return
        }
        recommend = list == DB.RECOMMEND
        this.list.removeListener(this)
        list.addListener(this)
        // Counts the old loading row too, since it is read from itemCount.
        val oldSize = itemCount

        val newSize = if (list.size > loadCount) loadCount + 1 else list.size

        bindList.clear()
        bindList.addAll(list)
        loadCount = bindList.size.coerceAtMost(loadCount)
        // When the list has exactly loadCount groups, no loading row remains.
        loadAll = loadCount == bindList.size

        when {
            oldSize > newSize -> {
                notifyItemRangeChanged(0, newSize)
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
            newSize > oldSize -> {
                notifyItemRangeChanged(0, oldSize)
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            }
            else -> {
                notifyItemRangeChanged(0, oldSize)
            }
        }

        this.list = list
    }

    override fun getPositionData(position: Int): Group {
        return bindList[holderTransferToList(position)]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<Group> {
        if (viewType == 1) {
            val binding = ItemGroupBinding.inflate(LayoutInflater.from(context), parent, false)
            return GroupHolder(binding).also {
                it.setOnClickListener(this)
            }
        }
        // Any other view type becomes the loading row. Its animation end also calls loadMore, but
        // the loaded flag allows only one extension per bind.
        val view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false) as LottieAnimationView
        view.addAnimatorListener(object : ImpAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                loadMore()
            }
        })
        return EmptyHolder(view)
    }

    override fun onItemChanged(position: Int, value: Group, flag: Int) {
        bindList[position] = value
        if(position < loadCount) {
            notifyItemChanged(position, flag)
        }
    }

    override fun onItemInserted(position: Int, value: Group) {
        bindList.add(position, value)
        // An insert exactly at the window's end still becomes a visible row.
        if(position <= loadCount) {
            loadCount++
            notifyItemInserted(position)
        }
    }

    /**
     * A change in the billing subscription state refreshes the visible rows with payload 1 on the
     * handler.
     */
    override fun onValueChange(value: Boolean, tag: Any, vararg extras: Any?) {
        MemoryHandler.post {
            notifyItemRangeChanged(0, loadCount, 1)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<Group>, position: Int) {
        if(holder is GroupHolder) {
            if(position < 0 || position >= bindList.size) return
            val data = bindList[position]
            holder.onBindData(data, recommend)
        } else {
            (holder.itemView as? LottieAnimationView)?.also {
                it.playAnimation()
                loaded = false
                // Triggers loadMore after a second even if the animation's end callback fires
                // later.
                MemoryHandler.postDelayed({ loadMore() }, 1000)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<Group>, position: Int, payloads: MutableList<Any>) {
        // Ints from merged notifications are ORed together. For example, payloads 1 and 16 give
        // flag 17. With no Int payload the row gets a full bind.
        var flag = 0
        payloads.forEach {
            if(it is Int) {
                flag = flag or it
            }
        }

        if (flag == 0) {
            onBindViewHolder(holder, position)
        } else {
            if(holder is GroupHolder) {
                val data = getPositionData(position)
                holder.onUpdateData(data, flag, recommend)
            }
        }
    }

}
