/*
 * Asks the user to turn on notifications, with the picture and text chosen by a dialog_type int
 * kept in a Bundle. setDialogType writes that value, saveState returns the same Bundle and
 * restoreState reads it back, so onCreated can pick the content after recreation. The positive
 * button sets confirmed and sends action 21. Any other way of closing leaves confirmed false, and
 * the dismiss listener then sets the user_notice user property to false.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.binding.NotificationOpenBinding
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.event.EwEventSDK
import com.inapp.cross.stitch.R

class NotificationOpenTipDialog(context: Context) : BaseDialogBuilder2(context) {

    private val binding = NotificationOpenBinding.inflate(inflater)
    private var confirmed = false

    init {
        binding.positive.setOnClickListener {
            confirmed = true
            getCallback()?.onDialogAction(21)
            dismiss2()
        }
        binding.cancel.setOnClickListener {
            dismiss2()
        }
        setDismissListener(object : DismissListener {
            override fun onDismiss(cancel: Boolean, di: DialogInterface) {
                if (!confirmed) {
                    EwEventSDK.setUserProperty(context, "user_notice", false)
                }
            }
        })
        setDialogView(binding.root)
    }

    private val args: Bundle = Bundle()

    override fun getDialogType(): DialogEntry = TAG

    override fun saveState(): Bundle {
        super.saveState()
        return args
    }

    /**
     * A missing Bundle or a missing key gives type 0, which onCreated treats as the default
     * content.
     */
    override fun restoreState(savedInstanceState: Bundle?): Boolean {
        setDialogType(savedInstanceState?.getInt("dialog_type", 0) ?: 0)
        return super.restoreState(savedInstanceState)
    }

    fun setDialogType(type: Int): NotificationOpenTipDialog {
        args.putInt("dialog_type", type)
        return this
    }

    override fun onCreated(dialog: AlertDialog) {
        // Type 1 swaps both the image and the message, type 2 swaps only the message, and 0 or any
        // other value keeps the layout's defaults.
        when (args.getInt("dialog_type", 0)) {
            1 -> {
                binding.image.setImageResource(R.drawable.ic_img_open_notification_daily_sign_in)
                binding.message.setText(R.string.notification_open_tip_2)
            }

            2 -> binding.message.setText(R.string.notification_open_tip_3)
        }
    }

    companion object {
        private val TAG = DialogEntry(
            "NotificationOpenTipDialogTag", 4
        ) { context: Context -> NotificationOpenTipDialog(context) }
    }
}
