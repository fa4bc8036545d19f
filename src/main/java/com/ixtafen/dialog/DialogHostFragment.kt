/*
 * Hosts a Dialog supplied by a DialogDelegate inside a DialogFragment. The internal constructor
 * stores the delegate and entry and registers the entry by tag in a process-wide map. After system
 * recreation, the no-arg constructor runs, and onCreate finds the entry by the fragment tag. It
 * rebuilds the delegate with createBuilder and keeps it only if restoreState accepts the saved
 * bundle. onCreateDialog records the host in the entry and asks the delegate for the dialog.
 * onDismiss notifies the delegate and clears the entry unless state has been saved.
 */
package com.ixtafen.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class DialogHostFragment : DialogFragment {

    /**
     * Both are null after the no-arg constructor until onCreate finds a registered entry.
     */
    private var delegate: DialogDelegate?
    private var entry: DialogEntry?

    // true when built through the no-arg constructor
    private val created: Boolean

    constructor() : super() {
        delegate = null
        entry = null
        created = true
    }

    internal constructor(obj: DialogDelegate, instance: DialogEntry) : super() {
        delegate = obj
        entry = instance
        created = false
        // A second entry with an already registered tag is ignored, so the first one stays.
        register(instance)
    }

    interface DialogDelegate {
        /**
         * Returning null makes onCreateDialog fall back to the default DialogFragment dialog.
         */
        fun getDialog2(): Dialog?
        fun onDialogShow(created: Boolean, dialog: Dialog) {}
        fun onDialogDismiss(isSaved: Boolean, dialog: DialogInterface) {}
        fun saveState(): Bundle?
        fun restoreState(bundle: Bundle?): Boolean
    }

    /**
     * createBuilder rebuilds a delegate after recreation. args holds argCount slots that clear
     * empties together with the fragment.
     */
    class DialogEntry(val tag: String, argCount: Int, val createBuilder: (Context) -> DialogDelegate) {

        val args = arrayOfNulls<Any>(argCount)

        private var fragment: DialogHostFragment? = null

        fun setFragment(showingFragment: DialogHostFragment) {
            this.fragment = showingFragment
        }

        fun clear() {
            fragment = null
            args.fill(null)
        }

        /**
         * Returns null once the host has been switched to showsDialog false.
         */
        fun getFragment(): DialogHostFragment? =
            fragment?.takeIf { it.showsDialog }

        fun resolveActivity(default: FragmentActivity): FragmentActivity =
            getFragment()?.activity as? FragmentActivity ?: default
    }

    companion object DialogRegistry {
        /**
         * Entries are never removed here, only cleared.
         */
        val instances = HashMap<String, DialogEntry>()

        fun register(instance: DialogEntry) {
            if (instances.containsKey(instance.tag)) {
                return
            }
            instances[instance.tag] = instance
        }
    }

    fun dismissSafely() {
        when {
            // Calling dismiss after state is saved throws IllegalStateException, so that case uses
            // dismissAllowingStateLoss.
            isDetached || dialog == null -> return
            isStateSaved -> dismissAllowingStateLoss()
            else -> dismiss()
        }
    }

    fun isDialogShowing(): Boolean {
        if (isDetached) return false
        val dlg = dialog ?: return false
        // Once state is saved, this reports true whatever dlg.isShowing says.
        return isStateSaved || dlg.isShowing
    }

    fun showIn(manager: FragmentManager) {
        when {
            manager.isDestroyed -> return
            // show would commit normally and fail after a state save, so the host is added with
            // commitAllowingStateLoss.
            manager.isStateSaved -> {
                manager.beginTransaction().run {
                    add(this@DialogHostFragment, entry?.tag)
                    commitAllowingStateLoss()
                }
            }
            else -> show(manager, entry?.tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (delegate == null) {
            // With no registered entry, the host cannot rebuild a dialog, so it stays as a plain
            // fragment.
            val newEntry = tag?.let { instances[it] }
            if (newEntry == null) {
                showsDialog = false
                return
            }
            // The activity is preferred as the builder's context, with requireContext as the
            // fallback.
            delegate = newEntry.createBuilder(activity ?: requireContext()).takeIf { it.restoreState(savedInstanceState) }
            if (delegate == null) {
                // This host shows no dialog, so no dismiss clears the entry, which still holds the
                // host that was destroyed.
                newEntry.clear()
                showsDialog = false
                dismiss()
                return
            }
            entry = newEntry
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recorded here so getFragment and resolveActivity can see this host.
        entry?.setFragment(this)
        val dialog = delegate?.getDialog2()
        if (dialog != null) {
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        delegate?.onDialogDismiss(isStateSaved, dialog)
        // During a state save, the entry is kept so a recreated host can still find it. The tag
        // lookup covers hosts whose entry was never set.
        if (!isStateSaved) {
            (entry ?: tag?.let { instances[it] })?.clear()
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        delegate?.saveState()?.let { outState.putAll(it) }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // created tells the delegate whether this host came from the no-arg constructor used on
        // recreation.
        dialog?.let { delegate?.onDialogShow(created, it) }
    }
}
