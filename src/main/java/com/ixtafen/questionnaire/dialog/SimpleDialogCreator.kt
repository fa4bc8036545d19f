/*
 * Adapts plain Dialogs to StateDialogFragment.DialogCreator with no saved state: save returns null
 * and restore returns false. Each showDialog overload wraps its Dialog in InnerDialog, or in
 * InnerListenerDialog when callbacks are passed. It pairs the wrapper with the shared
 * simpleInstance, shows the resulting fragment and returns it. A caller-made SimpleDialogCreator
 * can also be passed directly.
 */
package com.ixtafen.questionnaire.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentManager

abstract class SimpleDialogCreator : StateDialogFragment.DialogCreator {

    override fun onSaveDialogInstanceState() : Bundle? {
        // Returning null saves nothing, so a rebuilt dialog starts from its defaults.
        return null
    }

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?) : Boolean {
        return false
    }

    companion object {

        @JvmStatic
        val simpleInstance = StateDialogFragment.Instance("SimpleTag", 0) {
            // The factory wraps a new Dialog built from its argument, not any dialog that was
            // passed to showDialog.
            InnerDialog(Dialog(it))
        }

        @JvmStatic
        fun showDialog(dialog: Dialog, manager: FragmentManager) : StateDialogFragment {
            return StateDialogFragment(InnerDialog(dialog), simpleInstance).apply {
                show(manager)
            }
        }

        @JvmStatic
        fun showDialog(dialog: Dialog, manager: FragmentManager, dismissListener: (() -> Unit)?): StateDialogFragment {
            // This overload passes no show listener, so only dismissal is reported.
            return StateDialogFragment(InnerListenerDialog(dialog, dismissListener = dismissListener, showListener = null), simpleInstance).apply {
                show(manager)
            }
        }

        @JvmStatic
        fun showDialog(dialog: Dialog, manager: FragmentManager, dismissListener: (() -> Unit)?, showListener: (() -> Unit)?): StateDialogFragment {
            return StateDialogFragment(InnerListenerDialog(dialog, dismissListener = dismissListener, showListener = showListener), simpleInstance).apply {
                show(manager)
            }
        }

        @JvmStatic
        fun showDialog(dialogCreator: SimpleDialogCreator, manager: FragmentManager) : StateDialogFragment {
            return StateDialogFragment(dialogCreator, simpleInstance).apply {
                show(manager)
            }
        }
    }

    class InnerDialog(private val dialog: Dialog) : SimpleDialogCreator() {

        override fun createDialog(): Dialog {
            // Each call returns the same Dialog instance that was given to the constructor.
            return dialog
        }

    }

    class InnerListenerDialog( private val dialog: Dialog,
                              private val dismissListener: (() -> Unit)?,
                              private val showListener: (() -> Unit)?) : SimpleDialogCreator() {

        override fun createDialog(): Dialog {
            return dialog
        }

        override fun onDialogShow(rebuild: Boolean, dialog: Dialog) {
            // The rebuild flag is ignored, so the listener runs on every show.
            showListener?.invoke()
        }

        override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
            // forRebuild is ignored, so the listener also runs when the dismiss is only for a
            // rebuild.
            dismissListener?.invoke()
        }

    }

}
