/*
 * Builds a login prompt with Login and Cancel buttons whose message string is formatted with 1800.
 * Login fires callAction(14) before closing, and either button dismisses the dialog. A companion
 * DialogEntry registers the dialog under a string tag with a factory, so the host can recreate it
 * from a Context.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import androidx.appcompat.app.AlertDialog
import app.binding.DialogFirstLoginBinding
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.inapp.cross.stitch.R

class FirstLoginDialog(context: Context) : BaseDialogBuilder2(context),
    DialogInterface.OnClickListener {


    private val binding = DialogFirstLoginBinding.inflate(inflater)

    init {
        binding.message.text = context.getString(R.string.fir_login_msg, 1800)
        setDialogView(binding.root)
        setPositiveButton(R.string.login, this)
        setNegativeButton(R.string.cancel, this)
    }

    /**
     * Styles the buttons once the AlertDialog exists rather than in init. Both buttons get the
     * bold default typeface; the negative one is black and the positive one uses the dialog_posi
     * color.
     */
    override fun onCreated(dialog: AlertDialog) {
        val deth = Typeface.DEFAULT_BOLD
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(deth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(deth)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.resources.getColor(R.color.dialog_posi))
    }

    override fun getDialogType(): DialogEntry = tag

    /**
     * Handles both buttons: only the positive button triggers callAction(14), while dismiss2 runs
     * for either button, so the dialog closes in both cases.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callAction(14)
        }
        dismiss2()
    }

    companion object {
        val tag = DialogEntry(
            "FirstLoginDialogTag", 4
        ) { context: Context -> FirstLoginDialog(context) }
    }
}
