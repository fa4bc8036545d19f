/*
 * Base class for full-screen dialogs that a DialogHostFragment hosts: show wraps the dialog in a
 * host fragment keyed by dialogTag, and the host calls back through the DialogDelegate methods.
 * saveState puts the callback and dismiss listener in the entry's args array, and restoreState
 * reads them back, so a re-created dialog gets its listeners again without using a Bundle.
 * Dismissals reach the registered DismissListener through onDialogDismiss.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R

abstract class BaseDialog2(context: Context, themeResId: Int = R.style.Dialog) :
	Dialog(context, themeResId), DialogHostFragment.DialogDelegate {
	abstract val dialogTag: DialogHostFragment.DialogEntry

	/**
	 * The private setter means setCallback is the only outside way to change it, and that setter
	 * returns the dialog so calls can be chained.
	 */
	protected var callback: DialogCallback? = null
		private set
	private var dismissListener: DismissListener? = null

	override fun saveState(): Bundle? {
		dialogTag.run {
			// Store listeners in the entry so a recreated dialog can pick them up
			args[0] = callback
			args[1] = dismissListener
			args[2] = null
			// No Bundle is produced; all carried state lives in the entry's args slots.
			return null
		}
	}

	/**
	 * The as? casts skip slots that are null or hold another type, so a missing listener stays
	 * unset. Returning true reports the restore as handled.
	 */
	override fun restoreState(bundle: Bundle?): Boolean {
		(dialogTag.args[0] as? DialogCallback)?.let { setCallback(it) }
		(dialogTag.args[1] as? DismissListener)?.let { setDismissListener(it) }
		return true
	}

	fun setCallback(callback: DialogCallback): BaseDialog2 {
		this.callback = callback
		return this
	}

	fun setDismissListener(listener: DismissListener): BaseDialog2 {
		dismissListener = listener
		return this
	}

	open fun show(manager: FragmentManager) {
		DialogHostFragment(this, dialogTag).showIn(manager)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The flag is set before super.onCreate, so it is already on the window when the dialog
		// builds its content.
		applyFullscreenFlags()
		super.onCreate(savedInstanceState)
	}

	private fun applyFullscreenFlags() {
		val window = this.window
		if (window != null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
		}
	}

	override fun getDialog2(): Dialog {
			val window = this.window
			if (window != null) {
				window.apply {
					decorView.setPadding(0, 0, 0, 0)
					attributes?.let { params ->
						params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
						params.dimAmount = 0.7f
						params.windowAnimations = R.style.dialogWindowAnim
						this.attributes = params
					}
				}

			}
			return this
		}

	override fun onDialogShow(flag: Boolean, dialog: Dialog) {}

	override fun onDialogDismiss(positive: Boolean, dialog: DialogInterface) {
		dismissListener?.onDismiss(positive, dialog)
	}
}
