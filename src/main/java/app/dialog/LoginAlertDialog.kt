/*
 * Login prompt whose positive button sends action 19 or 20 to the callback, depending on the
 * Google sign-in flag. The flag is kept in extras, returned from saveState and read back in
 * restoreState, which rebuilds the positive button so a re-created dialog keeps the same action.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.binding.LoginAlertBinding
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R

class LoginAlertDialog(context: Context) : BaseDialogBuilder2(context) {
    private val binding = LoginAlertBinding.inflate(inflater).also {
        setDialogView(it.root)
        setNegativeButton(R.string.cancel, null)
    }
    private val extras = Bundle()

    /**
     * The dialog has no positive button until this runs, while onCreated assumes one exists, so
     * this must be called before the dialog is created.
     */
    fun setGoogleSignIn(googleSignIn: Boolean) {
        extras.putBoolean(GOOGLE_SIGN_IN, googleSignIn)
        setPositiveButton(R.string.login_alert_continue) { _, _ ->
            getCallback()?.onDialogAction(if (googleSignIn) 19 else 20)
        }
    }

    override fun onCreated(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.resources.getColor(R.color.dialog_posi))
    }


    override fun getDialogType(): DialogHostFragment.DialogEntry = tag

    override fun saveState(): Bundle? {
        super.saveState()
        return extras
    }

    override fun restoreState(bundle: Bundle?): Boolean {
        // Defaults to true when the bundle or the key is missing.
        val googleSignIn = bundle?.getBoolean(GOOGLE_SIGN_IN, true)?: true
        setGoogleSignIn(googleSignIn)

        return super.restoreState(bundle)
    }

    companion object {
        private const val GOOGLE_SIGN_IN = "LoginAlertGoogleSignIn"
        private val tag = DialogHostFragment.DialogEntry("LoginAlertDialogTag", 4) { context ->
            LoginAlertDialog(context)
        }
    }
}
