/*
 * A fixed-message dialog announcing received coins, with 200 formatted into the received_coins
 * string. Its ok button asks the owning dialog fragment to dismiss. changeButtonState restyles the
 * standard AlertDialog buttons as bold, with negative in black and positive in dialog_posi.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogReceivedCoinsBinding

class ReceivedCoinsDialog(context: Context) : BaseAlertDialog(context) {
    private val mBinding: DialogReceivedCoinsBinding = DialogReceivedCoinsBinding.inflate(LayoutInflater.from(context))

    init {
        mBinding.msg.text = context.getString(R.string.received_coins, 200)
        // If dialogFragment is null the tap does nothing, so the dialog stays open.
        mBinding.ok.setOnClickListener { dialogFragment?.dismissOnShowing() }
        setContentView(mBinding.root)
    }

    override fun changeButtonState(alertDialog: AlertDialog) {
        // Safe calls skip any button the AlertDialog does not have.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.typeface = Typeface.DEFAULT_BOLD
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.typeface = Typeface.DEFAULT_BOLD
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(context.resources.getColor(R.color.dialog_posi))
    }
}
