/*
 * A themed dialog that is shown through a ManagedDialogFragment instead of on its own. show builds
 * a fragment from this dialog and its entry, shows it on the manager and keeps it in fragment. The
 * fragment then calls applyWindowStyle, which dims what lies behind and returns this dialog for
 * display.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.ixtafen.questionnaire.R

abstract class BaseDialog(context: Context, theme: Int = R.style.Dialog)
    : Dialog(context, theme), DialogDelegate {

    var fragment: ManagedDialogFragment? = null
        private set

    abstract val entry: DialogEntry

    override fun applyWindowStyle(): Dialog? {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lwp = attributes
            lwp?.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.7f
                windowAnimations = R.style.dialogWindowAnim
                attributes = lwp
            }
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flags are set before super.onCreate runs.
        setFullScreen()
        super.onCreate(savedInstanceState)
    }

    private fun setFullScreen() {
        window?.setFlags(1024, 1024)
    }

    open fun show(manager: FragmentManager) {
        val fragment = ManagedDialogFragment(this, entry)
        fragment.showSafely(manager)
        this.fragment = fragment
    }

    fun showIn(manager: FragmentManager) = show(manager)
}
