/*
 * Sets up a RecyclerView as a staggered grid of the pictures in DB.FREE_PICTURES and keeps it in
 * step with that list and with the "showBanner" state value. Changes to the list reach the
 * OnListChangeListener callbacks, which pass them to PictureAdapter as range notifications.
 * Calling onAttachStateChange(true) registers with both sources, refreshes the whole adapter and
 * applies the current banner padding. Calling onAttachStateChange(false) unregisters from both.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.PictureAdapter
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver

class FreeRecyclerHolder(private val recyclerView: RecyclerView, clickListener: OnItemClickListener<Picture>) : BaseHolder<NotifyList<Picture>>(recyclerView), ValueObserver<String, Any>, OnListChangeListener<Picture> {

    private val adapter: PictureAdapter

    init {
        adapter =
            PictureAdapter(recyclerView.getContext(), DB.FREE_PICTURES)

        // The grid shows two columns in portrait and three in any other orientation, fixed when
        // the holder is built.
        val spanCount = if (recyclerView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)  2 else 3
        recyclerView.setLayoutParams(ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView.setLayoutManager(StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL))
        val padding = (GlobalVar.density * 2).toInt()
        recyclerView.setPadding(padding, padding, padding, padding)
        // Without this, items could not scroll into the padding, so the extra bottom space set for
        // the banner would stay empty instead of letting the last row scroll clear of it.
        recyclerView.setClipToPadding(false)
        adapter.setClickListener(clickListener)
        recyclerView.setAdapter(adapter)
        recyclerView.setScrollBarSize(0)
        // The list listener is added here already, so list changes reach the adapter before the
        // first attach call.
        DB.FREE_PICTURES.addListener(this)
    }

    /**
     * The adapter reads DB.FREE_PICTURES directly, so the bound data is not used.
     */
    override fun onBindData(data: NotifyList<Picture>, vararg args: Any) {

    }

    fun onAttachStateChange(attach: Boolean) {
        val hide = StatePool.getValue("showBanner", true)
        if (!attach) {
            hide.unregisterObserver(this)
            DB.FREE_PICTURES.removeListener(this)
        } else {
            hide.registerObserver(this)
            // Removing first leaves a single registration even though init has already added this
            // holder.
            DB.FREE_PICTURES.removeListener(this)
            DB.FREE_PICTURES.addListener(this)
            adapter.notifyDataSetChanged()
            val value = hide.asBoolean()
            // asBoolean can give null, which counts as the banner being hidden; the padding is
            // applied now rather than waiting for the next change.
            onValueChanged(hide, value ?: false, null)
        }
    }

    override fun onValueChanged(target: StateValue<String, Any>, value: Any, oldValue: Any?) {
        // For example, with density 3.0 the padding is 6 px, and a 150 px banner makes the bottom
        // padding 156 px.
        val padding = (GlobalVar.density * 2).toInt()
        // Leave room for the banner ad at the bottom while it is shown
        if (value == true) {
            recyclerView.setPadding(padding, padding, padding,
                AdManager.getBuilder().getBannerHeight(recyclerView.getContext()) + padding)
        } else {
            recyclerView.setPadding(padding, padding, padding, padding)
        }
    }

    override fun onItemRangeChanged(index: Int, count: Int, flag: Int) {
        // The flag argument is dropped; the adapter only gets the index and count.
        adapter.notifyItemRangeChanged(index, count)
    }

    override fun onItemRangeInserted(index: Int, itemCount: Int) {
        adapter.notifyItemRangeInserted(index, itemCount)
    }

    override fun onItemRangeRemoved(index: Int, itemCount: Int) {
        adapter.notifyItemRangeRemoved(index, itemCount)
    }

}
