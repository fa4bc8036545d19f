/*
 * Shows subscription info with manage, subscribe and close controls. When BillingFacade.isPremium
 * is true, the subscribe button is restyled as subscribed and gets no click listener; otherwise a
 * tap on it sends action 1. Every handled click passes a throttle and then dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import app.billing.BillingFacade
import app.binding.DialogSubscribeInfoBinding
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

class SubscribeInfoDialog(context: Context) : BaseDialogBuilder2(context), View.OnClickListener {


    private val binding = DialogSubscribeInfoBinding.inflate(inflater)

    init {
        setDialogView(binding.root)
        binding.subManager.setOnClickListener(this)
        binding.close.setOnClickListener(this)
        if (BillingFacade.isPremium) {
            binding.sub.setTextColor(Color.parseColor("#9D90A3"))
            binding.sub.setBackgroundResource(R.drawable.subed_button_bg)
            binding.sub.setText(R.string.sub_subscribed)
        } else {
            binding.sub.setOnClickListener(this)
        }
    }


    /**
     * Manage opens the store, subscribe sends action 1, and close simply falls through to
     * dismiss2.
     */
    override fun onClick(v: View) {
        // A throttled click returns before dismiss2, so the dialog stays open.
        if (ClickThrottle.isFastClick(0)) return
        if (v == binding.subManager) {
            BillingFacade.showStore(v.context)
        } else if (v == binding.sub) {
            getCallback()?.onDialogAction(1)
        }
        dismiss2()
    }

    override fun getDialogType(): DialogEntry = tag

    companion object {
        val tag = DialogEntry(
            "SubscribeInfoDialogTag", 4
        ) { context: Context -> SubscribeInfoDialog(context) }
    }
}
