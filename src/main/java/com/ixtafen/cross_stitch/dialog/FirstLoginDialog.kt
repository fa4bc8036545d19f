/*
 * Shows a message formatted with 1800, with login and cancel buttons that share one click handler.
 * changeButtonState sets the button typeface and colours, and DFBaseAlertDialog runs it after each
 * show. A positive click sends code 14 to the click listener. Either button then dismisses through
 * the showing fragment. Like FinishShareDialog, every instance shares one companion Instance.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import androidx.appcompat.app.AlertDialog
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogFirstLoginBinding
import com.ixtafen.dialog.StateDialogFragment

class FirstLoginDialog(context: Context) : DFBaseAlertDialog(context), DialogInterface.OnClickListener {
    private val mBinding = DialogFirstLoginBinding.inflate(layoutInflater)

    init {
        mBinding.msg.text = context.getString(R.string.fir_login_msg, 1800)
        setContentView(mBinding.root)

        setPositiveButton(R.string.login, this)
        setNegativeButton(R.string.cancel, this)
    }

    override fun changeButtonState(dialog: AlertDialog) {
        with(dialog) {
            getButton(AlertDialog.BUTTON_NEGATIVE).typeface = Typeface.DEFAULT_BOLD
            getButton(AlertDialog.BUTTON_POSITIVE).typeface = Typeface.DEFAULT_BOLD
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this@FirstLoginDialog.context.resources.getColor(R.color.dialog_posi))
        }
    }

    override fun getInstance(): StateDialogFragment.Instance  = instance

    override fun onClick(dialog: DialogInterface?, which: Int) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                // Passes only 14, not the bound args that call(which) would spread, and ignores
                // the listener's return value.
                mClickListener?.onDialogClick(14)
            }
            // Runs for every button, so cancel just closes the dialog.
            dismiss()
    }

    companion object {
        val instance = StateDialogFragment.Instance("FirstLoginDialogTag", 4) { FirstLoginDialog(it) }
    }
}
