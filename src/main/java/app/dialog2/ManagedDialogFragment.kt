/*
 * Hosts a DialogDelegate inside a DialogFragment so that the dialog can be rebuilt when the
 * fragment is recreated. A DialogEntry holds a tag and a builder and goes into the companion's
 * instances map the first time its tag is used. A fragment recreated through the no-arg
 * constructor finds its entry by tag in onCreate, builds a new delegate and asks it to restore
 * state; if that fails, the fragment dismisses itself. onDismiss detaches the entry, but only when
 * state is not saved.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

interface DialogDelegate {

    fun applyWindowStyle(): Dialog?

    fun onDismissed(isStateSaved: Boolean, dialog: DialogInterface){}

    fun onShown(standalone: Boolean, dialog: Dialog){}

    fun restoreState(savedInstanceState: Bundle?): Boolean = true

    fun saveState(): Bundle? = null
}

/**
 * slots holds size nullable values, and detach clears them together with the fragment link.
 */
class DialogEntry(val tag: String, size: Int, val builder: (Context) -> DialogDelegate) {

    private var fragment: ManagedDialogFragment? = null
    private val slots = arrayOfNulls<Any>(size)


    fun attach(fragment: ManagedDialogFragment) {
        this.fragment = fragment
    }

    fun detach() {
        this.fragment = null
        slots.fill(null)
    }
}

class ManagedDialogFragment : DialogFragment {

    private var delegate: DialogDelegate? = null

    /**
     * False only when a delegate is passed in; a fragment recreated by the framework stays true,
     * and onStart reports this to onShown.
     */
    private var isStandaloneMode = true
    private var _entry: DialogEntry? = null

    constructor()

    constructor(delegate: DialogDelegate, entry: DialogEntry) {
        this.delegate = delegate
        this._entry = entry
        isStandaloneMode = false

        register(entry)
    }

    fun dismissSafely() {
        if (!isDetached && dialog != null) {
            if (isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }
        }
    }

    fun showSafely(manager: FragmentManager) {
        if (manager.isDestroyed) return
        // show would fail once the manager's state is saved, so the fragment is instead added in a
        // transaction committed allowing state loss.
        if (manager.isStateSaved) {
            with(manager.beginTransaction()) {
                add(this@ManagedDialogFragment, _entry?.tag)
                commitAllowingStateLoss()
            }
        } else {
            show(manager, _entry?.tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (delegate == null) {
            val entry = instances[tag]
            if (entry != null) {
                val ctx = activity ?: requireContext()
                val delegate = entry.builder(ctx)
                if (delegate.restoreState(savedInstanceState)) {
                    this.delegate = delegate
                    this._entry = entry
                } else {
                    // No dismiss of a dialog will detach the entry from the destroyed fragment.
                    entry.detach()
                    showsDialog = false
                    dismiss()
                    return
                }
            } else {
                // No entry is registered for this tag, so the fragment shows no dialog.
                showsDialog = false
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _entry?.attach(this)
        return delegate?.applyWindowStyle() ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        delegate?.onDismissed(isStateSaved, dialog)
        // While state is saved the fragment may be restored later, so the entry keeps its data for
        // the recreated fragment.
        if (!isStateSaved) {
            (_entry ?: instances[tag])?.detach()
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        delegate?.saveState()?.let {
            outState.putAll(it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            delegate?.onShown(isStandaloneMode, it)
        }
    }

    companion object {

        val instances = HashMap<String, DialogEntry>()

        fun register(entry: DialogEntry) {
            // The first entry registered under a tag is kept, and later entries with the same tag
            // are ignored.
            if (instances.containsKey(entry.tag)) return
            instances[entry.tag] = entry
        }
    }
}
