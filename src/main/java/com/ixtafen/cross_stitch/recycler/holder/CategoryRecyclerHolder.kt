/*
 * Wraps a RecyclerView that lists Group items through GroupAdapter, as a single column in portrait
 * and a two-column grid otherwise. The holder also watches the "showBanner" pool value:
 * onAttachStateChange(true) registers it and applies the current value at once, and
 * onAttachStateChange(false) unregisters it, so the calls must be paired. While the value is true
 * the bottom padding grows by the banner height. A separate value-change callback puts the adapter
 * back on the RecyclerView once Billing.isNoAd holds.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.recycler.WrapContentGridLayoutManager
import com.ixtafen.cross_stitch.recycler.WrapContentLinearLayoutManager
import com.ixtafen.cross_stitch.recycler.adapter.GroupAdapter
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver
import com.ixtafen.util.MemoryHandler
import com.ixtafen.ad.base.AdManager

class CategoryRecyclerHolder(val recyclerView: RecyclerView) : BaseHolder<NotifyList<Group>>(recyclerView), OnValueChangeListener, ValueObserver<String, Any> {

    val adapter = GroupAdapter(recyclerView.context)

    init {
        val manager = if (recyclerView.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WrapContentLinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        } else {
            WrapContentGridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false).also {
                // Span size is the adapter's view type read as a column count out of two, so type
                // 2 fills a row and type 1 takes half.
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return adapter.getItemViewType(position)
                    }
                }
            }
        }
        // After the adapter's bulk insert callback the list jumps back to position 0.
        adapter.setInsertALotCall { manager.scrollToPosition(0) }
        // -1 is MATCH_PARENT for both width and height.
        recyclerView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        recyclerView.layoutManager = manager
        (GlobalVar.density * 4).toInt().let {
            recyclerView.setPadding(it, it, it, it)
            recyclerView.clipToPadding = false
        }
        recyclerView.adapter = adapter
        recyclerView.scrollBarSize = 0
    }

    fun onAttachStateChange(attach: Boolean) {
        // The value defaults to true when absent; a value that is not a Boolean is treated as
        // false here.
        StatePool.getValue("showBanner", true).also {
            if (attach) {
                it.registerObserver(this)
                onValueChanged(it, (it.asBoolean() ?: false), null)
            } else {
                it.unregisterObserver(this)
            }
        }
    }

    override fun onValueChange(newValue: Any, preValue: Any, vararg args: Any) {
        // newValue must be a Boolean or the cast throws; the result goes to the Boolean overload
        // below.
        onValueChange(newValue as Boolean, preValue, *args)
    }

    override fun onValueChanged(target: StateValue<String, Any>, value: Any, preValue: Any?) {
        (GlobalVar.density * 4).toInt().let {
            // Only relayout when the bottom padding doesn't match the banner state yet
            if (value != (it == recyclerView.paddingBottom)) return
            // Example with density 2, so it is 8: value true and bottom padding 8 passes the check
            // and the bottom becomes banner height plus 8; value false with a larger bottom resets
            // it to 8; a non-Boolean value always returns early.
            MemoryHandler.post {
                recyclerView.setPadding(it, it, it, if (value == true) AdManager.getBuilder().getBannerHeight(recyclerView.context) + it else it)
            }
        }
    }

    override fun onBindData(data: NotifyList<Group>, vararg args: Any) {
        // Hands the whole list to the adapter; nothing else is refreshed here.
        adapter.updateList(data)
    }

    fun onValueChange(newValue: Boolean, preValue: Any, vararg args: Any) {
        // newValue is not read; the adapter is reattached, in a posted step, only when
        // Billing.isNoAd holds and the RecyclerView holds a different adapter.
        if (Billing.isNoAd && recyclerView.adapter != adapter) MemoryHandler.post {
            recyclerView.adapter = adapter
        }
    }
}
