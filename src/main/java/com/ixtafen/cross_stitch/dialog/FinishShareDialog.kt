/*
 * Shows 100 followed by the coins string and closes on ok through DFBaseAlertDialog.dismiss, which
 * acts on the showing StateDialogFragment. Every FinishShareDialog shares the single Instance in
 * the companion, whose lambda builds a new dialog from a Context.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.view.LayoutInflater
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogFinishShareBinding
import com.ixtafen.cross_stitch.util.StringUtil
import com.ixtafen.dialog.StateDialogFragment

class FinishShareDialog(context: Context) : DFBaseAlertDialog(context) {
    private val mBinding = DialogFinishShareBinding.inflate(LayoutInflater.from(context))

    init {
        mBinding.addCoins.text = StringUtil.changeIntToString(100) + context.getString(R.string.coins)
        mBinding.ok.setOnClickListener { dismiss() }

        setContentView(mBinding.root)
    }

    override fun getInstance(): StateDialogFragment.Instance  = instance

    companion object {
        val instance = StateDialogFragment.Instance("FinishShareDialogTag", 4) { FinishShareDialog(it) }
    }
}
