/*
 * Supplies delegates for DialogHostFragment that wrap an existing Dialog, with optional dismiss
 * and show callbacks. The launcher methods wrap the dialog in a delegate, build a host with the
 * shared defaultEntry, show it and return it. Because saveState returns null and restoreState
 * returns false, a host the system recreates drops such a delegate in onCreate, clears the entry
 * and dismisses itself.
 */
package com.ixtafen.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager

/**
 * Base delegate for dialogs hosted by [DialogHostFragment].
 */
abstract class DialogCreator: DialogHostFragment.DialogDelegate {

    override fun saveState(): Bundle? = null

    /**
     * False makes DialogHostFragment.onCreate discard the rebuilt delegate.
     */
    override fun restoreState(bundle: Bundle?): Boolean = false

    class ExistingDialogCreator(
        private val dialog: Dialog
    ): DialogCreator() {
        override fun getDialog2(): Dialog = dialog
    }

    class CallbackDialogCreator(
        private val dialog: Dialog,
        private val onDismiss: (() -> Unit)?,
        private val onShow: (() -> Unit)?
    ): DialogCreator() {
        override fun getDialog2(): Dialog = dialog

        /**
         * isSaved is ignored, so onDismiss also runs when the dialog is dismissed during a state
         * save.
         */
        override fun onDialogDismiss(isSaved: Boolean, dialog: DialogInterface) {
            onDismiss?.invoke()
        }

        /**
         * The host calls this from onStart, so it can run on every start.
         */
        override fun onDialogShow(created: Boolean, dialog: Dialog) {
            onShow?.invoke()
        }
    }

    companion object DialogLauncher {

        /**
         * All launchers share this one entry under a fixed tag, and register keeps only the first
         * entry per tag. Its builder makes an empty Dialog, which the default restoreState then
         * rejects.
         */
        val defaultEntry = DialogHostFragment.DialogEntry(
            tag = "SimpleTag",
            argCount = 0
        ) { ExistingDialogCreator(Dialog(it)) }

        /**
         * The host is returned so callers can later call dismissSafely or isDialogShowing.
         */
        fun show(dialog: Dialog, manager: FragmentManager): DialogHostFragment {
            val delegate = ExistingDialogCreator(dialog)
            val host = DialogHostFragment(delegate, defaultEntry)
            host.showIn(manager)
            return host
        }

        fun showWithCallback(dialog: Dialog, manager: FragmentManager, onDismiss: (() -> Unit)?): DialogHostFragment {
            val delegate = CallbackDialogCreator(dialog, onDismiss, null)
            val host = DialogHostFragment(delegate, defaultEntry)
            host.showIn(manager)
            return host
        }

        fun showWithCallbacks(dialog: Dialog, manager: FragmentManager, onDismiss: (() -> Unit)?, onShow: (() -> Unit)?): DialogHostFragment {
            val delegate = CallbackDialogCreator(dialog, onDismiss, onShow)
            val host = DialogHostFragment(delegate, defaultEntry)
            host.showIn(manager)
            return host
        }

        fun showCreator(dialogCreator: DialogCreator, manager: FragmentManager): DialogHostFragment {
            val host = DialogHostFragment(dialogCreator, defaultEntry)
            host.showIn(manager)
            return host
        }
    }
}
