/*
 * Provides a base for dialogs that use the app's dialog theme, go full screen and can be shown
 * either directly or through a fragment host. Both show() and the host adapter's getDialog2 apply
 * the window style before the dialog appears, and onCreate adds the fullscreen flag. Dismiss
 * listeners are kept in a set and are called only when the host reports a dismiss with applied
 * false. A plain show() does not go through the adapter, so those listeners are not called.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R

abstract class BaseDialog(context: Context) : Dialog(context, R.style.Dialog) {

    /**
     * Because this is a set, adding the same listener twice still notifies it only once. The 2 is
     * only the starting capacity.
     */
    protected val listeners = HashSet<DismissListener>(2)
    /**
     * Assigned only by attach, so it stays null for dialogs shown through show().
     */
    var host: DialogHostFragment? = null
        private set

    private fun setFullscreen() {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun addListener(listener: DismissListener): BaseDialog {
        listeners.add(listener)
        return this
    }

    protected open fun applyWindowStyle() {
        val window = window ?: return
        // Clears the decor view's padding so the layout reaches the edges of the window.
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes?.let { attr ->
            attr.flags = attr.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // This dim level only takes effect because FLAG_DIM_BEHIND is set on the line above.
            attr.dimAmount = 0.7f
            attr.windowAnimations = R.style.dialogWindowAnim
            // Writing the attributes back to the window is what makes it apply the edited values.
            window.attributes = attr
        }
    }

    /**
     * Passing null removes every listener. Passing a listener adds it and keeps the earlier ones.
     */
    open fun setListener(listener: DismissListener?) {
        if (listener == null) {
            listeners.clear()
        } else {
            addListener(listener)
        }
    }

    open fun attach(manager: FragmentManager) {
        host = DialogCreator.showCreator(BaseDialogHostAdapter(), manager)
    }

    private inner class BaseDialogHostAdapter : DialogCreator() {
        override fun getDialog2(): Dialog {
            applyWindowStyle()
            return this@BaseDialog
        }

        override fun onDialogDismiss(applied: Boolean, dialog: DialogInterface) {
            // Listeners always receive applied as false, because a true value skips them.
            if (!applied) listeners.forEach { it.onDismiss(applied, dialog) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullscreen()
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        applyWindowStyle()
        super.show()
    }
}
