/*
 * Shows the same coin packs as PurchaseCoinsDialog in a two-column grid with a close button, and
 * is that dialog's landscape form. It reports PurchaseCoinsDialog.tag as its own tag, so its close
 * button and item clicks find the host fragment through that shared entry. An item click is
 * throttled, then sends action 6 with the position and dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.PurchaseCoinsGridBinding
import app.ui.adapter.CoinAdapter
import app.ui.listener.ItemClickListener
import com.ixtafen.cross_stitch.App
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ClickThrottle

class PurchaseCoinsGridDialog(context: Context) : BaseDialog2(context), ItemClickListener<Int> {

    private val binding = PurchaseCoinsGridBinding.inflate(layoutInflater)

    init {
        binding.run {
            close.setOnClickListener {
                dialogTag.getFragment()?.dismissSafely()
            }
            val adapter = CoinAdapter(context).apply { setClickListener(this@PurchaseCoinsGridDialog) }
            recyclerView.adapter = adapter
            val manager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            // The adapter's view type also serves as the span size, so an item of type 2 fills the
            // whole row and an item of type 1 takes one of the two columns.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter.getItemViewType(position)
                }
            }
            recyclerView.layoutManager = manager
        }
        setContentView(binding.root)
        // The content is 750 dp wide, converted to pixels (for example, density 2.0 gives 1500
        // px); the height wraps its content.
        val dp750 = (context.resources.displayMetrics.density * 750).toInt()
        setContentView(binding.root, ViewGroup.LayoutParams(dp750, ViewGroup.LayoutParams.WRAP_CONTENT))
        EwEventSDK.getEventLogger().logEvent(App.instance, "pay_btnshow")
    }

    override val dialogTag: DialogEntry get() = PurchaseCoinsDialog.tag

    override fun onItemClick(position: Int, pos: Int, view: View, vararg args: Any) {
        onPayItemClick(position, pos, view, *args)
    }

    fun onPayItemClick(position: Int, pos: Int, v: View, vararg args: Any) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        callback?.onDialogAction(6, position)
        dialogTag.getFragment()?.dismissSafely()
    }
}
