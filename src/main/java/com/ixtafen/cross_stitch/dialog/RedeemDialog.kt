/*
 * A redeem dialog that collects a code from a text field and reports it to mClickListener, plus a
 * companion helper that picks a Facebook link. Text changes toggle the ok button, the keyboard
 * Done action reuses onClick, and every button click dismisses the dialog.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixtafen.cross_stitch.databinding.DialogRedeemBinding
import com.ixtafen.dialog.StateDialogFragment

class RedeemDialog(context: Context) : DFBaseAlertDialog(context), View.OnClickListener, TextWatcher {

    private val mBinding: DialogRedeemBinding = DialogRedeemBinding.inflate(LayoutInflater.from(context))

    init {
        mBinding.cancel.setOnClickListener(this)
        mBinding.ok.setOnClickListener(this)
        mBinding.redeemTip.setOnClickListener(this)
        mBinding.input.addTextChangedListener(this)
        mBinding.ok.isEnabled = false
        mBinding.input.setOnEditorActionListener { view: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE && mBinding.ok.isEnabled) {
                // While ok is enabled, the Done key goes through onClick as if ok were tapped, so it sends the same
                // event and dismisses.
                onClick(mBinding.ok)
                return@setOnEditorActionListener true
            }
            // Returning false for other actions leaves them to the default editor handling.
            false
        }
        setContentView(mBinding.root)
    }

    override fun getInstance(): StateDialogFragment.Instance {
        return Companion.instance
    }

    override fun onClick(view: View?) {
        when (view) {
            // ok sends 17 with the typed text, redeemTip sends 18 and cancel sends nothing; all
            // three then dismiss.
            mBinding.ok -> mClickListener?.onDialogClick(17, mBinding.input.text.toString())

            mBinding.redeemTip -> mClickListener?.onDialogClick(18)
        }
        dismiss()
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Requires at least four characters: "abc" keeps ok disabled, while "abcd" enables it.
        mBinding.ok.isEnabled = charSequence != null && charSequence.length > 3
    }

    override fun afterTextChanged(editable: Editable?) {}

    companion object {
        const val FACEBOOK_URL = "https://www.facebook.com/examplepage"
        const val FACEBOOK_PAGE_ID = "examplepage"

        fun getFacebookPageURL(context: Context): String {
            val packageManager = context.packageManager
            return try {
                // From API 28 longVersionCode is read, and older releases widen the int
                // versionCode, so both branches compare as Long.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageManager.getPackageInfo("com.facebook.katana", 0).longVersionCode else packageManager.getPackageInfo("com.facebook.katana", 0).versionCode.toLong()
                if (versionCode >= 3002850) {
                    //newer versions of fb app
                    "fb://facewebmodal/f?href=$FACEBOOK_URL"
                } else {
                    //older versions of fb app
                    "fb://page/$FACEBOOK_PAGE_ID"
                }
            } catch (e: Exception) {
                FACEBOOK_URL
            }
        }

        /**
         * getInstance returns this, and its lambda creates a new RedeemDialog for the given
         * context.
         */
        val instance = StateDialogFragment.Instance("RedeemDialogTag", 4) { context -> RedeemDialog(context) }
    }
}
