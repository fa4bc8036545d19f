/*
 * Hosts the free-pictures grid inside a single RecyclerView row. It builds a PictureAdapter on
 * DB.FREE_PICTURES, forwards that list's change callbacks to the adapter as range notifications,
 * and enlarges the bottom padding while the banner shows. The list listener follows window
 * attachment, while the banner listener is switched on and off from outside through observeBanner.
 */
package app.ui.holder

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.events2.PoolListener
import app.ui.adapter.PictureAdapter
import app.ui.listener.ItemClickListener
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.recycler.SafeStaggeredGridLayoutManager
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.notifier.NotifyList
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore

class FreePicturesHolder(
    private val recyclerView: RecyclerView, clickListener: ItemClickListener<Any>
) : BaseViewHolder(recyclerView), PoolListener, NotifierListener {

    private val adapter: PictureAdapter

    init {
        val context: Context = recyclerView.context
        adapter = PictureAdapter(context, DB.FREE_PICTURES)
        // Two columns in portrait, three in any other orientation.
        val spanCount: Int =
            if (recyclerView.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
            ) 2 else 3

        recyclerView.apply {
            setLayoutParams(ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            setLayoutManager(
                SafeStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
            )
            // Two density-scaled pixels on each side; at density 3.0 this gives 6 px.
            val padding: Int =
                (2 * AppSettings.instance.screenDensity).toInt()
            setPadding(padding, padding, padding, padding)
            // With clipping off, items scroll through the padding instead of being cut off at its
            // edge.
            setClipToPadding(false)
            this@FreePicturesHolder.adapter.setClickListener(clickListener)
            setAdapter(this@FreePicturesHolder.adapter)
            setScrollBarSize(0)
        }


        // The holder listens to the same list the adapter was built with, so the notify calls
        // below stay in step with it. It listens only while the view is attached.
        if (recyclerView.isAttachedToWindow) {
            DB.FREE_PICTURES.addListener(this)
        }
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                DB.FREE_PICTURES.addListener(this@FreePicturesHolder)
                // A full refresh on reattach covers any changes the list made while no listener
                // was registered.
                adapter.notifyDataSetChanged()
            }

            override fun onViewDetachedFromWindow(v: View) {
                DB.FREE_PICTURES.removeListener(this@FreePicturesHolder)
            }
        })
    }


    /**
     * Only a value of exactly true adds the banner height to the bottom padding; false, null or
     * any non-Boolean value resets all four sides to the base padding.
     */
    override fun onEventWithData(target: CacheEntry, value: Any?, extra: Any?) {
        val padding: Int =
            (2 * AppSettings.instance.screenDensity).toInt()
        if (value == true) {
            recyclerView.setPadding(
                padding, padding, padding, padding +
                        AdManager.builder.getBannerHeight2(recyclerView.context)
            )
        } else {
            recyclerView.setPadding(padding, padding, padding, padding)
        }
    }

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        updateList(item as NotifyList<*>, *payloads)

    }

    fun observeBanner(observe: Boolean) {
        // The showBanner entry is fetched with true as its default. Observing also applies the
        // entry's current value at once, treating null as false.
        val entry = KeyValueStore.getEntry("showBanner", true)
        if (!observe) {
            entry.removeListener(this)
        } else {
            entry.addListener(this)
            onEventWithData(entry, (entry.value as Boolean?) ?: false, null)
        }
    }

    fun updateList(list: NotifyList<*>, vararg payloads: Any?) {

    }

    /**
     * Each list callback maps to one adapter range notification with the same position and count:
     * onRetry to changed, onTick to inserted, onEvent to removed.
     */
    override fun onRetry(position: Int, count: Int, reason: Int) {
        adapter.notifyItemRangeChanged(position, count)
    }

    override fun onTick(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onEvent(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
    }

}
