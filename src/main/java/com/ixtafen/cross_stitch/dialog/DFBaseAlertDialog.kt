/*
 * Builds an AlertDialog whose listeners and bound arguments live in the shared Instance's
 * savedObjArray, so they can be put back after StateDialogFragment rebuilds the dialog.
 * show(manager) hands this builder and its Instance to a StateDialogFragment, which then calls
 * createDialog, the show and dismiss hooks, and the save and restore hooks. Saving writes each
 * listener to a fixed slot, and restoring reads those slots on a new builder. Subclasses supply
 * getInstance and may override changeButtonState, which runs after every show.
 */
package com.ixtafen.cross_stitch.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.ixtafen.dialog.StateDialogFragment

abstract class DFBaseAlertDialog(context: Context) : AlertDialog.Builder(context), StateDialogFragment.DialogCreator {
    protected var mClickListener: OnDialogClickListener? = null
    protected var onDismissListener: DFDismissListener? = null
    protected var onShowListener: DFShowListener? = null
    /**
     * Values that call spreads into the click listener; empty until bindData sets them.
     */
    private var args: Array<out Any> = arrayOf<Any>()

    protected var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * AlertDialog buttons only exist once the dialog is shown, so changeButtonState must come
     * after dialog.show().
     */
    final override fun show(): AlertDialog {
        val dialog = create()
        dialog.show()
        changeButtonState(dialog)
        return dialog
    }

    /**
     * Final: subclasses report dismissal through setOnDialogDismissListener, which onDialogDismiss
     * calls.
     */
    final override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): AlertDialog.Builder {
        return super.setOnDismissListener(onDismissListener)
    }

    open fun show(manager: FragmentManager) {
        StateDialogFragment(this, getInstance()).show(manager)
    }

    abstract fun getInstance(): StateDialogFragment.Instance

    open fun changeButtonState(dialog: AlertDialog) {}
    final override fun createDialog(): Dialog = create()

    @CallSuper
    override fun onDialogShow(rebuild: Boolean, dialog: Dialog) {
        onShowListener?.onShow(rebuild, dialog)
        // Each show works on a dialog freshly made by create(), so the buttons are restyled every
        // time, including after a rebuild.
        changeButtonState(dialog as AlertDialog)
    }

    @CallSuper
    override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
        onDismissListener?.onDismiss(forRebuild, dialog)
    }

    @CallSuper
    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        // Safe casts skip slots that are null or hold another type, so the current value stays in
        // those cases.
        val vessel = getInstance().savedObjArray
        (vessel[CLICK_INDEX] as? OnDialogClickListener)?.let { setOnClickListener(it) }
        (vessel[DISMISS_INDEX] as? DFDismissListener)?.let { setOnDialogDismissListener(it) }
        (vessel[SHOW_INDEX] as? DFShowListener)?.let { setOnDialogShowListener(it) }
        (vessel[ARGS_INDEX] as? Array<Any>)?.let { args = it }
        return true
    }

    @CallSuper
    override fun onSaveDialogInstanceState(): Bundle? {
        val vessel = getInstance().savedObjArray
        vessel[CLICK_INDEX] = mClickListener
        vessel[DISMISS_INDEX] = onDismissListener
        vessel[SHOW_INDEX] = onShowListener
        // Empty args are not written, so whatever an earlier save left in that slot stays.
        if (args.isNotEmpty()) vessel[ARGS_INDEX] = args
        // State travels only through the shared array; no Bundle is returned.
        return null
    }

    fun dismiss() {
        // The safe call makes this do nothing when no fragment is showing.
        getInstance().showingDialogFragment?.dismissOnShowing()
    }

    protected fun setContentView(view: View) {
        setView(view)
    }

    fun setOnClickListener(clickListener: OnDialogClickListener?): DFBaseAlertDialog {
        this.mClickListener = clickListener
        return this
    }

    fun setOnDialogDismissListener(onDismissListener: DFDismissListener?): DFBaseAlertDialog {
        this.onDismissListener = onDismissListener
        return this
    }

    fun setOnDialogShowListener(onShowListener: DFShowListener?): DFBaseAlertDialog {
        this.onShowListener = onShowListener
        return this
    }

    /**
     * Returns null when no click listener is set; otherwise passes which and every bound argument
     * as varargs.
     */
    fun call(which: Int): Boolean? = mClickListener?.onDialogClick(which, *args)

    fun bindData(vararg args: Any) {
        this.args = args
    }

    /**
     * Fixed slots in savedObjArray; DFBaseDialog reuses the first three.
     */
    companion object {
        const val CLICK_INDEX = 0
        const val DISMISS_INDEX = 1
        const val SHOW_INDEX = 2
        const val ARGS_INDEX = 3
    }
}
