/*
 * Base Dialog that serves as its own DialogCreator for a StateDialogFragment. show(manager) wraps
 * this dialog and the subclass's instance in a fragment, shows it and keeps it in dialogFragment.
 * createDialog styles the window and returns this dialog, and onCreate makes it fullscreen before
 * the normal setup.
 */
package com.ixtafen.questionnaire.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.ixtafen.questionnaire.R

abstract class DFBaseDialog(context: Context, themeResId: Int = R.style.Dialog) : Dialog(context, themeResId), StateDialogFragment.DialogCreator  {

    var dialogFragment: StateDialogFragment? = null

    abstract val instance: StateDialogFragment.Instance

    private fun applyCompat() {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyCompat()
        // The fullscreen flag is set before super.onCreate so it is already on the window during
        // setup.
        super.onCreate(savedInstanceState)
    }

    override fun createDialog(): Dialog {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes?.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                // A dim of 0.7 darkens the content behind the dialog to 30 percent of its
                // brightness.
                dimAmount = 0.7f
                windowAnimations = R.style.dialogWindowAnim
                // The changed attributes are assigned back so the window applies them.
                window?.attributes = this
            }
        }
        return this
    }

    open fun show(manager: FragmentManager) {
        dialogFragment = StateDialogFragment(this, instance).apply {
            show(manager)
        }
    }

}
