/*
 * Shows subscription info with a main button that depends on Billing.isSubscribeUser. Clicks on
 * manage, subscribe and close share one handler that acts and then dismisses. The companion
 * instance pairs the tag and the number 4 with a factory that StateDialogFragment uses to build
 * the dialog.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogSubscribeInfoBinding
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.util.ClickUtil

class SubscribeInfoDialog(context: Context) : DFBaseAlertDialog(context), View.OnClickListener {
    private val mBinding = DialogSubscribeInfoBinding.inflate(layoutInflater)

    init {
        setContentView(mBinding.root)
        mBinding.subManager.setOnClickListener(this)
        mBinding.close.setOnClickListener(this)
        // Subscribed users get a greyed "subscribed" button with no click listener, so it can
        // never send code 1.
        if (Billing.isSubscribeUser) {
            mBinding.sub.setTextColor(Color.parseColor("#9D90A3"))
            mBinding.sub.setBackgroundResource(R.drawable.subed_button_bg)
            mBinding.sub.setText(R.string.sub_subscribed)
        }else {
            mBinding.sub.setOnClickListener(this)
        }
    }

    override fun getInstance(): StateDialogFragment.Instance = instance

    override fun onClick(v: View?) {
        // An intercepted click returns before dismiss, so the dialog stays open.
        if (ClickUtil.isInterceptClick(0)) return
        when (v) {
            mBinding.subManager -> Billing.restoreBilling(v.context)
            mBinding.sub -> mClickListener?.onDialogClick(1)
        }
        // Close matches no branch and only reaches this dismiss.
        dismiss()
    }

    companion object {
        val instance = StateDialogFragment.Instance("SubscribeInfoDialogTag", 4) { SubscribeInfoDialog(it) }
    }


}
