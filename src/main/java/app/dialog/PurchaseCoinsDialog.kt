/*
 * Shows the coin packs from CoinAdapter in a vertical list with a No thanks button, logging
 * pay_btnshow when the dialog is built. A click on a pack passes through ClickThrottle, then
 * reports action 6 with the item position to the callback and closes the dialog. The companion
 * DialogEntry creates this class in portrait and PurchaseCoinsGridDialog in any other orientation.
 * Both classes share the same tag, so the host sees a single dialog type.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CoinPurchaseDialogBinding
import app.ui.adapter.CoinAdapter
import app.ui.listener.ItemClickListener
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

class PurchaseCoinsDialog(context: Context) : BaseDialogBuilder2(context), ItemClickListener<Int> {

    private val binding = CoinPurchaseDialogBinding.inflate(inflater)

    init {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = CoinAdapter(context)
        adapter.setClickListener(this)
        binding.recyclerView.adapter = adapter
        setDialogView(binding.root)
        setPositiveButton(R.string.no_thanks, null)
        EwEventSDK.getEventLogger().logEvent(App.instance, "pay_btnshow")
        (context as? FragmentActivity)?.let { BaseFunctionActivity.setupPurchaseCallbacks(it) }
    }

    override fun onCreated(dialog: AlertDialog) {
        // Greys the No thanks button text and makes it bold.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFF989898.toInt())
        val defth = Typeface.DEFAULT_BOLD
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(defth)
    }

    override fun getDialogType(): DialogEntry = tag

    override fun onItemClick(position: Int, pos: Int, view: View, vararg args: Any) {
        onPayItemClick(position, pos, view, *args)
    }

    /**
     * Rapid repeat clicks return early, so one tap sends action 6 only once, together with the
     * clicked position.
     */
    fun onPayItemClick(position: Int, pos: Int, v: View, vararg args: Any) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        getCallback()?.onDialogAction(6, position)
        dismiss2()
    }

    companion object {
        val tag = DialogEntry(
            "PurchaseCoinsDialogTag", 4
        ) { context: Context ->
            // Portrait shows the list dialog, landscape the grid dialog
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                PurchaseCoinsDialog(context)
            } else {
                PurchaseCoinsGridDialog(context)
            }
        }
    }
}
