/*
 * Offers coin packs from DialogCoinStoreAdapter in a vertical list. Tapping an item sends BILLING
 * with that item's Int to the click listener and then dismisses. The shared instance chooses by
 * orientation, giving portrait this alert dialog and anything else PurchaseCoinsLandDialog, which
 * reuses the same instance. Construction logs "pay_btnshow" and, when the context is a
 * FragmentActivity, calls BaseFunctionActivity.queryBilling.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.databinding.DialogPurchaeCoinsBinding
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.DialogCoinStoreAdapter
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ClickUtil

class PurchaseCoinsDialog(context: Context) : DFBaseAlertDialog(context), OnItemClickListener<Int> {

    companion object {
        val instance = StateDialogFragment.Instance("PurchaseCoinsDialogTag", 4) {
            // Orientation is read each time the factory runs, so any non-portrait value, including
            // undefined, yields the landscape dialog.
            if (it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) PurchaseCoinsDialog(it) else PurchaseCoinsLandDialog(it)
        }
    }
    override fun getInstance() = instance

    private val mBinding: DialogPurchaeCoinsBinding = DialogPurchaeCoinsBinding.inflate(layoutInflater)

    init {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mBinding.recyclerView.adapter = DialogCoinStoreAdapter(context).apply {
            setClickListener(this@PurchaseCoinsDialog)
        }
        setContentView(mBinding.root)
        // The positive slot carries the decline text and has no listener of its own.
        setPositiveButton(R.string.no_thanks, null)
        EwEventSDK.getYIFAN().logEvent(App.instance, "pay_btnshow")
        (context as? FragmentActivity)?.let { BaseFunctionActivity.queryBilling(it) }
    }

    override fun changeButtonState(dialog: AlertDialog) {
        // The negative literal is the ARGB int 0xFF989898, an opaque gray.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(-0x676768)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).typeface = Typeface.DEFAULT_BOLD
    }

    override fun onItemClick(data: Int, position: Int, view: View, vararg args: Any) {
        // When ClickUtil reports an intercepted click, the tap is dropped without reporting or
        // dismissing.
        if (ClickUtil.isInterceptClick()) {
            return
        }
        mClickListener?.onDialogClick(OnDialogClickListener.BILLING, data)
        dismiss()
    }
}
