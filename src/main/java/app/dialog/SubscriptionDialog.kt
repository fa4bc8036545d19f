/*
 * Subscription offer dialog. Init fills the weekly, monthly and yearly buttons from BillingFacade
 * values, logs a pay_btnshow event, and installs purchase callbacks when the context is a
 * FragmentActivity. onClick sends the chosen plan or link to the callback, or opens the store for
 * restore, and then closes the dialog.
 */
package app.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing.BillingFacade
import app.binding.DialogSubscribeBinding
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

class SubscriptionDialog(context: Context) : BaseDialogBuilder(context), View.OnClickListener {
    private val binding = DialogSubscribeBinding.inflate(inflater).also {
        it.weeklySub.setOnClickListener(this)
        it.monthlySub.setOnClickListener(this)
        it.yearlySub.setOnClickListener(this)
        it.policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        it.terms.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        it.restore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        it.policy.setOnClickListener(this)
        it.terms.setOnClickListener(this)
        it.close.setOnClickListener(this)
        it.restore.setOnClickListener(this)
    }

    init {
        val weekPrice = BillingFacade.getPurchaseToken(1)
        val monthPrice = BillingFacade.getPurchaseToken(2)
        val yearPrice = BillingFacade.getPurchaseToken(3)
        // With a trial available, the monthly and yearly buttons are shown and the weekly button
        // shows only its price. Otherwise, a weekly value switches that button to the two-line
        // trial text. The month and year labels are set whenever their values exist.
        if (BillingFacade.isTrialAvailable) {
            binding.monthlySub.visibility = View.VISIBLE
            binding.yearlySub.visibility = View.VISIBLE
            binding.weeklySubTxt2.visibility = View.GONE
            weekPrice?.let {
                binding.weeklySubTxt.text = context.getString(R.string.sub_week_price, it)
            }
        } else if (weekPrice != null) {
            binding.weeklySubTxt2.visibility = View.VISIBLE
            binding.weeklySubTxt.text = context.getString(R.string.sub_trial)
            binding.weeklySubTxt2.text = context.getString(R.string.sub_trial_msg, weekPrice)
        }
        monthPrice?.let { binding.monthlySub.text = context.getString(R.string.sub_month_price, it) }
        yearPrice?.let { binding.yearlySub.text = context.getString(R.string.sub_year_price, it) }
        setDialogView(binding.root)
        EwEventSDK.getEventLogger().logEvent(App.instance, "pay_btnshow")
        (context as? FragmentActivity)?.let { BaseFunctionActivity.setupPurchaseCallbacks(it) }
    }

    override fun onClick(v: View) {
        // Clicks that come too fast are dropped before any action or dismiss.
        if (ClickThrottle.isFastClick(0)) return
        when (v) {
            // Action 6 with 1, 2 or 3 selects the weekly, monthly or yearly plan, matching the
            // getPurchaseToken indexes used in init.
            binding.weeklySub -> getCallback()?.onAction(6, 1)
            binding.monthlySub -> getCallback()?.onAction(6, 2)
            binding.yearlySub -> getCallback()?.onAction(6, 3)
            binding.policy -> getCallback()?.onAction(8)
            binding.terms -> getCallback()?.onAction(9)
            binding.restore -> BillingFacade.showStore(v.context)
        }
        // Every accepted click, including close, then dismisses the host dialog.
        val dialog = getDialogHost()
        dialog?.dismissSafely()
    }
}
