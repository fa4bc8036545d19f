/*
 * Hosts the group list inside a single RecyclerView row through GroupListAdapter, using a linear
 * layout in portrait and a two-column grid otherwise. updateData hands a new list to the adapter,
 * and each load the adapter reports scrolls the list back to the top. The bottom padding grows by
 * the banner height while the banner shows. That state arrives either from the showBanner entry
 * through observeBanner or through dispatch, and both paths skip redundant changes and post the
 * padding update to MainHandler.
 */
package app.ui.holder

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import app.events2.PoolListener
import app.ui.adapter.GroupListAdapter
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.recycler.WrapContentGridLayoutManager
import com.ixtafen.cross_stitch.recycler.WrapContentLinearLayoutManager
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.NotifyList
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.MainHandler

class RecyclerHolder(
    private val recyclerView: RecyclerView
) : BaseViewHolder(recyclerView), PoolListener, Dispatcher<Any?> {

    val adapter: GroupListAdapter

    init {
        val context: Context = recyclerView.context
        adapter = GroupListAdapter(context)

        val layoutManager: LayoutManager
        if (recyclerView.resources.configuration.orientation
            == Configuration.ORIENTATION_PORTRAIT
        ) {
            layoutManager = WrapContentLinearLayoutManager(context, VERTICAL, false)
        } else {
            layoutManager = WrapContentGridLayoutManager(context, 2, VERTICAL, false)
            // The adapter's view type doubles as the span size, so a type of 2 fills the row and a
            // type of 1 takes half of it.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter.getItemViewType(position)
                }
            }
        }
        // Each time the adapter reports a load, the list scrolls to position 0 after a 50 ms
        // delay.
        adapter.setOnLoaded { scrollToTop(layoutManager) }

        recyclerView.apply {
            setLayoutParams(ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            setLayoutManager(layoutManager)
            // Four density-scaled pixels on each side; at density 2.0 this gives 8 px.
            val padding =
                (4 * AppSettings.instance.screenDensity).toInt()
            setPadding(padding, padding, padding, padding)
            clipToPadding = false
            this.adapter = this@RecyclerHolder.adapter
            setScrollBarSize(0)
        }


    }


    override fun onEventWithData(target: CacheEntry, value: Any?, extra: Any?) {
        val padding =
            (4 * AppSettings.instance.screenDensity).toInt()
        // The bottom padding records the current state, where equal to the base means no banner.
        // true with base padding proceeds, false with extra padding proceeds, and the other two
        // cases return; null or non-Boolean values always return.
        if (value != (padding == recyclerView.paddingBottom)) {
            return
        }
        // The padding change is posted to MainHandler rather than applied inline.
        MainHandler.post { applyBannerPadding(value, this@RecyclerHolder, padding) }
    }

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        updateData(item as NotifyList<*>, *payloads)
    }

    fun observeBanner(observe: Boolean) {
        val entry = KeyValueStore.getEntry("showBanner", true)
        if (!observe) {
            entry.removeListener(this)
        } else {
            entry.addListener(this)
            // Subscribing applies the current value at once, with null treated as false.
            onEventWithData(entry, entry.value as Boolean? ?: false, null)
        }
    }

    fun updateData(list: NotifyList<*>, vararg payloads: Any?) {
        // The unchecked cast assumes the list holds Group items.
        adapter.setList(list as NotifyList<Group>)
    }

    fun updatePadding(showBanner: Boolean, extra: Any?, vararg payloads: Any?) {
        val padding =
            (4 * AppSettings.instance.screenDensity).toInt()
        // Same skip rule as onEventWithData, but because the value is already a Boolean, only an
        // actual change of state proceeds.
        if (showBanner != (padding == recyclerView.paddingBottom)) {
            return
        }
        MainHandler.post { applyPadding(showBanner, this@RecyclerHolder, padding) }

    }

    override fun dispatch(value: Any?, extra: Any?, vararg payloads: Any?) {
        // dispatch requires a Boolean value; the cast fails on null or any other type.
        updatePadding(value as Boolean, extra, *payloads)
    }

    private fun scrollToTop(layoutManager: LayoutManager) {
        MainHandler.postDelayed(Runnable { scrollToFirst(layoutManager) }
            , 50
        )
    }

    private fun scrollToFirst(layoutManager: LayoutManager) {
        layoutManager.scrollToPosition(0)
    }

    private fun applyPadding(
        showBanner: Boolean,
        holder: RecyclerHolder,
        padding: Int
    ) {
        if (showBanner) {
            holder.recyclerView.setPadding(
                padding, padding, padding,
                padding + AdManager.builder.getBannerHeight2(holder.recyclerView.context)
            )
        } else {
            holder.recyclerView.setPadding(padding, padding, padding, padding)
        }
    }

    private fun applyBannerPadding(
        value: Any?,
        holder: RecyclerHolder,
        padding: Int
    ) {
        // Gives the same result as applyPadding, except that any value other than exactly true
        // resets to the base padding.
        if (value == true) {
            holder.recyclerView.setPadding(
                padding, padding, padding,
                padding + AdManager.builder.getBannerHeight2(holder.recyclerView.context)
            )
        } else {
            holder.recyclerView.setPadding(padding, padding, padding, padding)
        }
    }

}
