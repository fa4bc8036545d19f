/*
 * Builds a login prompt whose picture and text differ for a first login and a later one, and whose
 * continue button reports either Google or Facebook sign-in to the click listener. setGoogleSignIn
 * writes the chosen provider into a private Bundle and rebinds the positive button.
 * onSaveDialogInstanceState returns that bundle, and onRestoreDialogInstanceState reads it back
 * through setGoogleSignIn. Only the provider flag goes into the bundle; the choice made by
 * setDialogType is not stored there.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogLoginAlertBinding
import com.ixtafen.dialog.StateDialogFragment

class LoginAlertDialog(context: Context) : DFBaseAlertDialog(context) {

    companion object {
        /**
         * Shared descriptor pairing the tag with a factory that builds a new LoginAlertDialog from
         * the given context; getInstance returns it.
         */
        val instance = StateDialogFragment.Instance("LoginAlertDialogTag", 4) { LoginAlertDialog(it) }
    }
    override fun getInstance() = instance

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        // A null state or a missing key both fall back to true, so a dialog restored without a
        // saved flag offers Google sign-in.
        setGoogleSignIn(savedInstanceState?.getBoolean("LoginAlertGoogleSignIn", true) ?: true)
        return super.onRestoreDialogInstanceState(savedInstanceState)
    }

    override fun onSaveDialogInstanceState(): Bundle? {
        // The base result is discarded; only this dialog's bundle, holding the sign-in flag, is
        // returned.
        super.onSaveDialogInstanceState()
        return bundle
    }

    private val mBinding: DialogLoginAlertBinding = DialogLoginAlertBinding.inflate(layoutInflater)
    private val bundle = Bundle()

    init {
        setContentView(mBinding.root)
        setNegativeButton(R.string.cancel, null)
    }

    override fun changeButtonState(dialog: AlertDialog) {
        val resources = context.resources
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_posi))
    }

    fun setDialogType(firstLogin: Boolean) {
        if (firstLogin) {
            mBinding.img.setImageResource(R.drawable.ic_popup_alert1)
            mBinding.title.visibility = View.VISIBLE
            val string = context.getString(R.string.login_alert_msg1)
            val msg1 = SpannableString(string)
            // The end index is the start plus the word's length, so with "Continue with Google"
            // the span covers 14 to 20. The resource text must contain both words, because indexOf
            // returns -1 otherwise.
            msg1.setSpan(ForegroundColorSpan(Color.RED), string.indexOf("Google"), string.indexOf("Google") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            msg1.setSpan(ForegroundColorSpan(Color.RED), string.indexOf("Facebook"), string.indexOf("Facebook") + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.desc.text = msg1
        } else {
            mBinding.img.setImageResource(R.drawable.ic_popup_alert2)
            mBinding.title.visibility = View.GONE
            mBinding.desc.setText(R.string.login_alert_msg2)
        }
    }

    fun setGoogleSignIn(googleSignIn: Boolean) {
        // The flag is stored first so a later save reflects the latest call. The click lambda
        // captures googleSignIn, so each call replaces the previous button listener.
        bundle.putBoolean("LoginAlertGoogleSignIn", googleSignIn)
        setPositiveButton(R.string.login_alert_continue) { _, _ ->
            mClickListener?.onDialogClick(if (googleSignIn) OnDialogClickListener.LOGIN_GOOGLE else OnDialogClickListener.LOGIN_FACEBOOK)
        }
    }
}
