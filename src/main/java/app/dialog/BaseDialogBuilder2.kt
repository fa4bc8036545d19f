/*
 * Builds an AlertDialog that can be shown on its own through show() or handed to a
 * DialogHostFragment through showIn(), where it acts as that fragment's DialogDelegate. The
 * builder holds a callback, a dismiss listener and an extra argument array. saveState copies them
 * into the args array of the entry from getDialogType(), and restoreState reads them back from
 * that array. Subclasses supply getDialogType() and override onCreated(), which runs once the
 * dialog is showing in either path.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.dialog.DialogHostFragment.DialogDelegate
import com.ixtafen.dialog.DialogHostFragment.DialogEntry

abstract class BaseDialogBuilder2(context: Context) : AlertDialog.Builder(context), DialogDelegate {
  private var dismissListener: DismissListener? = null
  private var callback: DialogCallback? = null
  private var args: Array<out Any?> = arrayOf()
  protected val inflater: LayoutInflater = LayoutInflater.from(context)

  /**
   * The hosting fragment gets a new AlertDialog built from the builder's current settings.
   */
  final override fun getDialog2(): Dialog = create()

  /** Shows the dialog directly, without a hosting fragment. */
  final override fun show(): AlertDialog {
    // onCreated runs after show() because AlertDialog buttons are only available once the dialog
    // is shown.
    val dialog = super.create()
    dialog.show()
    onCreated(dialog)
    return dialog
  }

  final override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): AlertDialog.Builder =
    super.setOnDismissListener(onDismissListener)

  override fun onDialogDismiss(cancelled: Boolean, dialog: DialogInterface) {
    dismissListener?.onDismiss(cancelled,dialog)
  }

  override fun onDialogShow(cancelled: Boolean, dialog: Dialog) {
     onCreated(dialog as AlertDialog)
  }

  /**
   * Always returns true; a slot that holds null or a value of another type leaves the matching
   * field unchanged.
   */
  override fun restoreState(bundle: Bundle?):Boolean {
    val args = getDialogType().args
    (args[0] as? DialogCallback)?.let { setCallback(it) }
    (args[1] as? DismissListener)?.let { setDismissListener(it) }
    (args[3] as? Array<out Any?>)?.let { this.args = it }
    return true
  }
  override fun saveState():Bundle? {
    val args = getDialogType().args
    args[0] = callback
    args[1] =dismissListener
    args[2] = null
    if (this.args.isNotEmpty()) args[3] =  this.args
    // Returns null because the state is kept in the entry's args array, not in a Bundle.
    return null
  }

  fun setArgs(vararg args:Any?){
    this.args = args
  }
  /**
   * Null when no callback is set; otherwise the stored args are spread after the action code.
   */
  fun callAction(action: Int): Boolean? = callback?.onDialogAction(action, *args)
  open fun onCreated(dialog: AlertDialog) {}

  fun dismiss2() {
    // Dismisses only through the hosting fragment, so it has no effect unless getFragment()
    // returns one.
    getDialogType().getFragment()?.dismissSafely()
  }

  protected fun getCallback() = callback

  protected fun setDialogView(view: View) {
    setView(view)
  }

  fun setCallback(callback: DialogCallback?): BaseDialogBuilder2{
    this.callback = callback
    return this
  }

  fun setDismissListener(listener: DismissListener?): BaseDialogBuilder2 {
    dismissListener = listener
    return this
  }

  open fun showIn(fragmentManager: FragmentManager) {
    DialogHostFragment(this, getDialogType()).showIn(fragmentManager)
  }
  abstract fun getDialogType():DialogEntry

}
