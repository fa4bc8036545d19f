/*
 * Feeds the home screen's pager: a works page, newest groups, free pictures, recommended groups,
 * then one page per entry of DB.CATEGORIES, with the same position scheme used for tab titles.
 * Category list changes arrive through OnListChangeListener and are shifted past the four fixed
 * pages before being forwarded as RecyclerView notifications. Clicks from every page are forwarded
 * to the single clickListener.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.bean.WorkPicture
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Category
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.ItemMineBinding
import com.ixtafen.cross_stitch.helper.LngHelper
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.holder.BaseHolder
import com.ixtafen.cross_stitch.recycler.holder.CategoryRecyclerHolder
import com.ixtafen.cross_stitch.recycler.holder.FreeRecyclerHolder
import com.ixtafen.cross_stitch.recycler.holder.MineHolder
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.OnListChangeListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HomeAdapter(private val activity: MainActivity, private val clickListener: OnItemClickListener<Any>) :
    RecyclerView.Adapter<BaseHolder<*>>(),
    TabLayoutMediator.TabConfigurationStrategy,
    OnItemClickListener<Group>,
    OnListChangeListener<Category> {

    companion object {
        const val TYPE_MINE = 0
        const val TYPE_FREE = 1
        const val TYPE_CATEGORY = 2
        const val UPDATE_CATEGORY_NAME = 0x01
    }

    override fun getItemCount(): Int {
        // Four fixed pages come before the categories: with 5 categories there are 9 pages, and
        // category i sits at position i + 4.
        return DB.CATEGORIES.size + 4
    }

    override fun getItemViewType(position: Int): Int {
        // Only positions 0 and 2 have their own types. Newest (1), recommend (3) and every
        // category page share TYPE_CATEGORY, so one holder can be recycled between them, and
        // onBindViewHolder picks its data by position.
        return when (position) {
            0 -> TYPE_MINE
            2 -> TYPE_FREE
            else -> TYPE_CATEGORY
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The category listener is held only while the adapter is attached, and
        // onDetachedFromRecyclerView removes it.
        DB.CATEGORIES.addListener(this)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Category titles come from LngHelper.categoryMap keyed by the code parsed with toInt,
        // which throws if the code is not numeric; the 'other' string is used when the map has no
        // entry.
        when (position) {
            0 -> tab.setText(R.string.my_work)
            1 -> tab.setText(R.string.newest)
            2 -> tab.setText(R.string.free_)
            3 -> tab.setText(R.string.recommend)
            else -> (DB.CATEGORIES[position - 4]).let { tab.setText(LngHelper.categoryMap[it.code.toInt()] ?: activity.getString(R.string.other)) }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.CATEGORIES.removeListener(this)
    }

    /**
     * Data positions from DB.CATEGORIES are offset by the four fixed pages; every forwarding
     * callback here applies the same +4 shift.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition + 4, toPosition + 4)
    }

    override fun onItemRangeChanged(dataPosition: Int, itemCount: Int, flag: Int) {
        notifyItemRangeChanged(dataPosition + 4, itemCount, flag)
    }

    override fun onItemRangeInserted(index: Int, itemCount: Int) {
        notifyItemRangeInserted(index + 4, itemCount)
    }

    override fun onItemRangeRemoved(index: Int, itemCount: Int) {
        notifyItemRangeRemoved(index + 4, itemCount)
    }

    override fun onItemRemoved(dataPosition: Int) {
        notifyItemRemoved(dataPosition + 4)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        return when (viewType) {
            // The mine and free holders take typed listeners, so each is wrapped to pass the click
            // unchanged to the untyped clickListener.
            TYPE_MINE -> MineHolder(activity, ItemMineBinding.inflate(LayoutInflater.from(activity), parent, false), object: OnItemClickListener<WorkPicture> {
                override fun onItemClick(data: WorkPicture, position: Int, view: View, vararg extras: Any) {
                    clickListener.onItemClick(data, position, view, *extras)
                }

            })
            TYPE_FREE -> FreeRecyclerHolder(RecyclerView(activity), object: OnItemClickListener<Picture> {
                override fun onItemClick(data: Picture, position: Int, view: View, vararg extras: Any) {
                    clickListener.onItemClick(data, position, view, *extras)
                }
            })
            else -> CategoryRecyclerHolder(RecyclerView(activity)).apply {
                // Group clicks from category pages come back through this adapter's own
                // onItemClick, which forwards them to clickListener.
                adapter.setClickListener(this@HomeAdapter)
            }
        }
    }

    override fun onItemChanged(dataPosition: Int, data: Category, flag: Int) {
        notifyItemChanged(dataPosition + 4, flag)
    }

    override fun onItemClick(data: Group, position: Int, view: View, vararg extras: Any) {
        clickListener.onItemClick(data, position, view, *extras)
    }

    override fun onItemInserted(index: Int, value: Category) {
        notifyItemInserted(index + 4)
    }

    override fun onViewAttachedToWindow(holder: BaseHolder<*>) {
        when (holder) {
            is MineHolder -> holder.onAttachStateChange(true)
            is CategoryRecyclerHolder -> {
                holder.onAttachStateChange(true)
                // Billing listeners are added only while a category page is attached to the
                // window, and onViewDetachedFromWindow removes them again, keeping the calls
                // paired.
                Billing.subscribingNotifier.addListener(holder)
                Billing.noAdNotifier.addListener(holder)
            }
            is FreeRecyclerHolder -> holder.onAttachStateChange(true)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder<*>) {
        when (holder) {
            is MineHolder -> holder.onAttachStateChange(false)
            is CategoryRecyclerHolder -> {
                holder.onAttachStateChange(false)
                Billing.subscribingNotifier.removeListener(holder)
                Billing.noAdNotifier.removeListener(holder)
            }
            is FreeRecyclerHolder -> holder.onAttachStateChange(false)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        if (holder is CategoryRecyclerHolder) {
            // Position 1 binds the newest groups and 3 the recommended ones. Position 6, for
            // example, binds the groups of DB.CATEGORIES[2], and getOrPut creates and stores an
            // empty list in GROUP_MAP when that code has none yet. A position past the list binds
            // a fresh list that is not stored.
            when (position) {
                1 -> holder.onBindData(DB.GROUPS)
                3 -> holder.onBindData(DB.RECOMMEND)
                else -> (DB.CATEGORIES.getOrNull(position - 4))?.let { holder.onBindData(DB.GROUP_MAP.getOrPut(it.code) { NotifyList() }) } ?: holder.onBindData(NotifyList())
            }
        } else if (holder is MineHolder) {
            // The mine page is given only whether any works exist.
            holder.onBindData(DB.WORKS.isEmpty())
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int, payloads: MutableList<Any>) {
        // Notifications that carry a payload, such as the flag passed on by onItemChanged and
        // onItemRangeChanged, do not rebind. Only payload-free ones fall through to the full bind.
        if (payloads.isEmpty()) {
            super<RecyclerView.Adapter>.onBindViewHolder(holder, position, payloads)
        }
    }
}
