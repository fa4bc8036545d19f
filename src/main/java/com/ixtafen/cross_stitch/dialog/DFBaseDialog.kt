/*
 * A plain Dialog counterpart to DFBaseAlertDialog: it saves and restores click, dismiss and show
 * listeners through the same savedObjArray slots, but keeps no bound arguments. onCreate makes the
 * window fullscreen before the base setup. createDialog, called by StateDialogFragment, strips
 * decor padding, turns on dimming and sets the window animation, then returns this same dialog.
 * Subclasses supply getInstance.
 */
package com.ixtafen.cross_stitch.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import com.ixtafen.cross_stitch.R
import com.ixtafen.dialog.StateDialogFragment

abstract class DFBaseDialog : Dialog, StateDialogFragment.DialogCreator {
    protected var mClickListener: OnDialogClickListener? = null
    protected var onDismissListener: DFDismissListener? = null
    protected var onShowListener: DFShowListener? = null

    @CallSuper
    override fun onDialogShow(rebuild: Boolean, dialog: Dialog) {
        onShowListener?.onShow(rebuild, dialog)
    }

    @CallSuper
    override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
        onDismissListener?.onDismiss(forRebuild, dialog)
    }

    @CallSuper
    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        val vessel = getInstance().savedObjArray
        (vessel[DFBaseAlertDialog.CLICK_INDEX] as? OnDialogClickListener)?.let { setOnClickListener(it) }
        (vessel[DFBaseAlertDialog.DISMISS_INDEX] as? DFDismissListener)?.let { setOnDialogDismissListener(it) }
        (vessel[DFBaseAlertDialog.SHOW_INDEX] as? DFShowListener)?.let { setOnDialogShowListener(it) }
        // Returns true after applying whichever listeners the array held.
        return true
    }

    @CallSuper
    override fun onSaveDialogInstanceState(): Bundle? {
        val vessel = getInstance().savedObjArray
        vessel[DFBaseAlertDialog.CLICK_INDEX] = mClickListener
        vessel[DFBaseAlertDialog.DISMISS_INDEX] = onDismissListener
        vessel[DFBaseAlertDialog.SHOW_INDEX] = onShowListener
        // As in DFBaseAlertDialog, nothing goes into a Bundle.
        return null
    }

    fun setOnClickListener(clickListener: OnDialogClickListener?): DFBaseDialog {
        this.mClickListener = clickListener
        return this
    }

    fun setOnDialogDismissListener(onDismissListener: DFDismissListener?): DFBaseDialog {
        this.onDismissListener = onDismissListener
        return this
    }

    fun setOnDialogShowListener(onShowListener: DFShowListener?): DFBaseDialog {
        this.onShowListener = onShowListener
        return this
    }

    open fun show(manager: FragmentManager) {
        StateDialogFragment(this, getInstance()).show(manager)
    }

    abstract fun getInstance(): StateDialogFragment.Instance

    /**
     * Uses the R.style.Dialog theme when none is given.
     */
    constructor(context: Context, themeResId: Int = R.style.Dialog) : super(context, themeResId)

    private fun applyCompat() {
        window?.let {
            // Flag and mask are both FLAG_FULLSCREEN, so only that bit changes and all other
            // window flags are kept.
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * Returns this dialog either way; the window is only changed when it is non-null.
     */
    override fun createDialog(): Dialog = window?.let {
        it.decorView.setPadding(0, 0, 0, 0)
        it.attributes?.let { lp ->
            lp.flags = lp.flags and -0x3 or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.7f
            lp.windowAnimations = R.style.dialogWindowAnim
            // Assigning attributes back applies the edited params to the window.
            it.attributes = lp
        }
        this
    } ?: this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the fullscreen flag is set before the base dialog's setup.
        applyCompat()
        super.onCreate(savedInstanceState)
    }
}
