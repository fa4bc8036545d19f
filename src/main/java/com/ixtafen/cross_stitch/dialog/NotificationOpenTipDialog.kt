/*
 * Shows a tip asking the user to turn on notifications, with its image and message picked by an
 * integer type. setType stores that type in a private Bundle, which is returned on save and read
 * back on restore, and changeButtonState reads it to swap the content. Pressing the positive view
 * marks acceptance, reports OPEN_NOTIFICATION and dismisses. Any dismissal without that acceptance
 * sets the user property "user_notice" to false.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogNotificationOpenBinding
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.event.EwEventSDK

class NotificationOpenTipDialog(context: Context) : DFBaseAlertDialog(context) {

    companion object {
        val instance = StateDialogFragment.Instance("NotificationOpenTipDialogTag", 4) { NotificationOpenTipDialog(it) }
    }
    override fun getInstance() = instance

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        // With no saved state the type defaults to 0, which keeps the layout's default content.
        setType(savedInstanceState?.getInt("dialog_type", 0) ?: 0)
        return super.onRestoreDialogInstanceState(savedInstanceState)
    }

    override fun onSaveDialogInstanceState(): Bundle {
        super.onSaveDialogInstanceState()
        return bundle
    }

    private val mBinding: DialogNotificationOpenBinding = DialogNotificationOpenBinding.inflate(layoutInflater)
    private val bundle = Bundle()
    /**
     * Starts false and is set only by the positive click. The dismiss listener reads it.
     */
    private var accept = false

    override fun changeButtonState(dialog: AlertDialog) {
        // Type 1 swaps both image and message, and type 2 swaps only the message. Any other value,
        // 0 included, leaves the inflated layout unchanged.
        when (bundle.getInt("dialog_type", 0)) {
            1 -> {
                mBinding.img.setImageResource(R.drawable.ic_img_open_notification_daily_sign_in)
                mBinding.msg.setText(R.string.notification_open_tip_2)
            }
            2 -> mBinding.msg.setText(R.string.notification_open_tip_3)
        }
    }

    /**
     * Returns the dialog itself so calls can be chained.
     */
    fun setType(type: Int) = apply {
        bundle.putInt("dialog_type", type)
    }

    init {
        mBinding.positive.setOnClickListener {
            // Set before dismiss() so that the dismiss listener sees acceptance and skips the
            // property write.
            accept = true
            mClickListener?.onDialogClick(OnDialogClickListener.OPEN_NOTIFICATION)
            dismiss()
        }
        mBinding.cancel.setOnClickListener {
            dismiss()
        }

        onDialogDismissListener = object : DFDismissListener {
            // Only accept is checked, not forRebuild, so every dismissal path without a positive
            // click writes the property.
            override fun onDismiss(forRebuild: Boolean, dialog: DialogInterface) {
                if (!accept) {
                    EwEventSDK.setUserProperty(context, "user_notice", false)
                }
            }
        }
        setContentView(mBinding.root)
    }
}
