/*
 * Landscape form of the coin store, built on a plain DFBaseDialog that shows the same adapter in a
 * two-column grid at a fixed width. It returns PurchaseCoinsDialog.instance, so both layouts share
 * one tag and factory. The cancel view and item taps close the dialog through that instance's
 * showingDialogFragment rather than calling dismiss() directly.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.databinding.DialogPurchaeCoinsLandBinding
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.DialogCoinStoreAdapter
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ClickUtil

class PurchaseCoinsLandDialog(context: Context) : DFBaseDialog(context), OnItemClickListener<Int> {

    private val mBinding: DialogPurchaeCoinsLandBinding = DialogPurchaeCoinsLandBinding.inflate(layoutInflater)

    init {
        // When no fragment is showing, the safe call does nothing.
        mBinding.cancel.setOnClickListener { getInstance().showingDialogFragment?.dismissOnShowing() }
        val adapter = DialogCoinStoreAdapter(context).apply {
            setClickListener(this@PurchaseCoinsLandDialog)
        }
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The item's view type is used as its span count, so the adapter must return 1
                    // or 2. A type of 2 fills a row, while a type of 1 takes half.
                    return adapter.getItemViewType(position)
                }
            }
        }
        setContentView(mBinding.root)
        val displayMetrics = context.resources.displayMetrics
        val width = (displayMetrics.density * 750).toInt()
        // This call replaces the earlier content with a fixed width of 750 dp in pixels; for
        // example, at density 2.0 it becomes 1500 px.
        setContentView(mBinding.root, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        EwEventSDK.getYIFAN().logEvent(App.instance, "pay_btnshow")
    }

    override fun getInstance() = PurchaseCoinsDialog.instance

    override fun onItemClick(data: Int, position: Int, view: View, vararg args: Any) {
        if (ClickUtil.isInterceptClick()) {
            return
        }
        mClickListener?.onDialogClick(OnDialogClickListener.BILLING, data)
        // The tap is reported before closing, so the listener receives BILLING even though the
        // dialog goes away right after.
        getInstance().showingDialogFragment?.dismissOnShowing()
    }
}
