/*
 * Extends AlertDialog.Builder and also keeps a callback, a dismiss listener and an argument array
 * for the dialog it builds. show() creates and shows a dialog and then calls onDialogShown. attach
 * instead hands an adapter to the fragment host, and that adapter builds a dialog with create()
 * and calls onDialogShown from onDialogShow. The dismiss listener is stored rather than given to
 * the builder. It runs only when the host reports a dismiss with applied false, never after a
 * direct show().
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.dialog.DialogHostFragment

abstract class BaseDialogBuilder(context: Context) : AlertDialog.Builder(context), DialogInterface.OnClickListener {

    private var fragmentDialog: DialogHostFragment? = null
    private var callback: DialogCallback? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Each setArgs call replaces the whole array. While it is empty, the callback receives only
     * the action index.
     */
    private var args: Array<out Any?> = arrayOf()
    fun setArgs(vararg args: Any?) {
        this.args = args
    }

    protected val inflater: LayoutInflater
    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * For example, after setArgs("a", 3), invokeCallback(1) calls onDialogAction(1, "a", 3). The
     * result is null when no callback is set.
     */
    fun invokeCallback(i: Int) = callback?.onDialogAction(i, *args)

    open fun onDialogShown(dialog: AlertDialog) { }

    fun getDialogHost(): DialogHostFragment? = fragmentDialog

    protected fun getCallback(): DialogCallback? {
        return callback
    }

    protected fun getDismissListener(): DialogInterface.OnDismissListener? {
        return dismissListener
    }

    /**
     * This handler does nothing, and nothing in this class registers it with any button.
     */
    override fun onClick(di: DialogInterface, i: Int) {}

    protected fun setDialogView(view: View) {
        setView(view)
    }

    fun setCallback(callback: DialogCallback?): BaseDialogBuilder {
        this.callback = callback
        return this
    }

    /**
     * It does not call super, so the AlertDialog the builder creates never receives this listener.
     */
    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): BaseDialogBuilder {
        this.dismissListener = onDismissListener
        return this
    }

    open fun attach(manager: FragmentManager) {
        // Each attach call replaces the stored host with the one returned by showCreator.
        fragmentDialog = DialogCreator.showCreator(FragmentHostAdapter(), manager)
    }

    override fun show(): AlertDialog {
        val dialog = create()
        dialog.show()
        onDialogShown(dialog)
        return dialog
    }

    private inner class FragmentHostAdapter : DialogCreator() {
        override fun getDialog2(): Dialog {
            // Each call builds a new AlertDialog from the builder's current settings.
            return create()
        }

        override fun onDialogDismiss(applied: Boolean, dialog: DialogInterface) {
            if (!applied) {
                dismissListener?.onDismiss(dialog)
            }
        }

        override fun onDialogShow(applied: Boolean, dialog: Dialog) {
            // The cast relies on the host passing back the dialog from getDialog2, which create()
            // returns as an AlertDialog. The applied flag is ignored here.
            onDialogShown(dialog as AlertDialog)
        }
    }
}
