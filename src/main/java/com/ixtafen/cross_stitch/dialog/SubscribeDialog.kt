/*
 * Presents subscription plans and forwards the chosen action to the dialog's click listener. init
 * reads plan prices from Billing for ids 1, 2 and 3 and switches the weekly button between trial
 * text and price text depending on Billing.isTrialed. Where a price is null, the layout's own text
 * is kept. It logs a pay_btnshow event and, when the context is a FragmentActivity, starts a
 * billing query. onClick maps each tapped view to a listener code and then dismisses the dialog.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.databinding.DialogSubscribeBinding
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ClickUtil

class SubscribeDialog(context: Context) :
    BaseAlertDialog(context), View.OnClickListener {
    private val mBinding = DialogSubscribeBinding.inflate(layoutInflater)

    init {

        mBinding.weeklySub.setOnClickListener(this)
        mBinding.monthlySub.setOnClickListener(this)
        mBinding.yearlySub.setOnClickListener(this)
        // Assigning flags replaces any paint flags set earlier, leaving only the underline on the
        // policy, terms and restore texts.
        mBinding.policy.paint.flags= Paint.UNDERLINE_TEXT_FLAG
        mBinding.terms.paint.flags= Paint.UNDERLINE_TEXT_FLAG
        mBinding.restore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.policy.setOnClickListener(this)
        mBinding.terms.setOnClickListener(this)
        mBinding.close.setOnClickListener(this)
        mBinding.restore.setOnClickListener(this)
        val weekPrice = Billing.getPrice(1)
        val monthPrice = Billing.getPrice(2)
        val yearPrice = Billing.getPrice(3)
        // After a trial, all three plans show with plain prices; before it, only the weekly button
        // gets trial text, with the price moved to its second line.
        if (Billing.isTrialed()) {
            mBinding.monthlySub.visibility = View.VISIBLE
            mBinding.yearlySub.visibility = View.VISIBLE
            mBinding.weeklySubTxt2.visibility = View.GONE
            if (weekPrice != null) {
                mBinding.weeklySubTxt.text = context.getString(R.string.sub_week_price, weekPrice)
            }
        } else {
            if (weekPrice != null) {
                mBinding.weeklySubTxt2.visibility = View.VISIBLE
                mBinding.weeklySubTxt.text = context.getString(R.string.sub_trial)
                mBinding.weeklySubTxt2.text = context.getString(R.string.sub_trial_msg, weekPrice)
            }
        }
        if (monthPrice != null) {
            mBinding.monthlySub.text = context.getString(R.string.sub_month_price, monthPrice)
        }
        if (yearPrice != null) {
            mBinding.yearlySub.text = context.getString(R.string.sub_year_price, yearPrice)
        }
        setContentView(mBinding.root)

        EwEventSDK.getYIFAN().logEvent(App.getInstance(), "pay_btnshow")
        (context as? FragmentActivity)?.let { BaseFunctionActivity.queryBilling(it) }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks, as judged by ClickUtil, are ignored before any dismissal.
        if (ClickUtil.isInterceptClick(0)) {
            return
        }
        // Plan buttons send code 6 with plan id 1, 2 or 3, matching the ids passed to
        // Billing.getPrice; policy and terms send 8 and 9.
        when (v) {
            mBinding.weeklySub -> mClickListener?.onDialogClick(
                6,
                1
            )
            mBinding.monthlySub -> mClickListener?.onDialogClick(
                6,
                2
            )
            mBinding.yearlySub -> mClickListener?.onDialogClick(
                6,
                3
            )
            mBinding.policy -> mClickListener?.onDialogClick(
                8
            )
            mBinding.terms -> mClickListener?.onDialogClick(
                9
            )
            mBinding.restore -> Billing.restoreBilling(v.context)
        }
        // This runs for every click that passes the filter, including close, which has no branch
        // of its own.
        dialogFragment?.dismissOnShowing()
    }
}
