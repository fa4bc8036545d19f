/*
 * Provides a themed dialog that can be shown directly or hosted inside a StateDialogFragment, with
 * the same dim and animation window setup applied before either path shows it. Dismiss listeners
 * are kept in a set and called from the fragment path, but not when the fragment dismisses the
 * dialog just to rebuild it.
 */
package com.ixtafen.cross_stitch.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.ixtafen.cross_stitch.R
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.dialog.StateDialogFragment

open class BaseDialog(context: Context) : Dialog(context, R.style.Dialog) {

    /**
     * Because this is a hash set, adding the same listener twice keeps one copy, and the
     * notification order is not fixed.
     */
    protected var dismissListenerSet = HashSet<DFDismissListener>(2)
    var dialogFragment: StateDialogFragment? = null

    protected open fun beforeShow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Assigning the attributes back makes the window apply the changed flag, dim amount and
        // animation.
        window?.attributes?.also {
            it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.dimAmount = 0.7f
            it.windowAnimations = R.style.dialogWindowAnim
            window!!.attributes = it
        }
    }

    private fun applyCompat() {
        window?.setFlags(1024, 1024)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyCompat()
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        beforeShow()
        super.show()
    }

    fun addOnDialogDismissListener(listener: DFDismissListener): BaseDialog {
        dismissListenerSet.add(listener)
        return this
    }

    fun removeOnDialogDismissListener(listener: DFDismissListener): BaseDialog {
        dismissListenerSet.remove(listener)
        return this
    }

    protected var mClickListener: OnDialogClickListener? = null

    fun setOnClickListener(clickListener: OnDialogClickListener?): BaseDialog {
        this.mClickListener = clickListener
        return this
    }


    /**
     * Null clears every listener; a non-null listener is added beside the others rather than
     * replacing them.
     */
    open fun setOnDialogDismissListener(listener: DFDismissListener?) {
        if (listener == null) {
            dismissListenerSet.clear()
        } else {
            addOnDialogDismissListener(listener)
        }
    }

    private inner class DialogCreator : SimpleDialogCreator() {
        override fun createDialog(): Dialog {
            // Returns this same instance, so the fragment shows the dialog the subclass has
            // configured.
            beforeShow()
            return this@BaseDialog
        }

        override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
            if (forRebuild) return
            for (listener in dismissListenerSet) {
                listener.onDismiss(forRebuild, dialog)
            }
        }

    }

    open fun show(manager: FragmentManager) {
        // Keeps the returned fragment so subclasses can dismiss through it.
        dialogFragment = SimpleDialogCreator.showDialog(DialogCreator(), manager)
    }

}
