/*
 * Confirms leaving a questionnaire. Exit runs the shared Questionnaire exit listener and then this
 * dialog's own callback. Go back reopens the list or pager dialog named by flags in the arguments
 * bundle, which saveState and restoreState carry across re-creation. Either button dismisses
 * through the hosting fragment when there is one, otherwise directly.
 */
package com.ixtafen.questionnaire

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.dialog2.BaseDialog
import app.dialog2.DialogEntry
import app.dialog2.ManagedDialogFragment

internal class ExitDialog(context: FragmentActivity) : BaseDialog(context),
    View.OnClickListener {
    private val activity: FragmentActivity = context
    private val arguments: Bundle = Bundle()
    private var exitCallback: (() -> Unit)? = null

    override fun saveState(): Bundle = arguments

    /**
     * Restored keys are merged into the existing bundle before the base class handles the state.
     */
    override fun restoreState(state: Bundle?): Boolean {
        state?.let(arguments::putAll)
        return super.restoreState(state)
    }

    override val entry get() = exitTag

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.questionnaire_exit_dialog, null, false)
        view.findViewById<View>(R.id.exit)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.go_back)!!.setOnClickListener(this)
        // The width is 300 dp converted to pixels, so at density 2.75 it is 825 px.
        val p = ViewGroup.LayoutParams(
            (300 * context.resources.displayMetrics.density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setContentView(view, p)
        setCanceledOnTouchOutside(false)
        // Returning true consumes back and enter, so neither cancels the dialog, while other keys
        // pass through.
        setOnKeyListener(::isBackKey)
    }

    val args: Bundle get() = arguments

    fun onExit(exit: () -> Unit): ExitDialog {
        exitCallback = exit
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exit -> {
                Questionnaire.CREATOR.exitListener?.invoke()
                // The listener is cleared after one use, so a later exit does not fire it again.
                Questionnaire.CREATOR.exitListener = null
                exitCallback?.invoke()
                fragment?.dismissSafely() ?: dismiss()
            }

            R.id.go_back -> {
                val questionnaire = arguments.getParcelable<Questionnaire>("questionnaire")
                // With neither flag set, Go back only dismisses.
                if (arguments.getBoolean("fromListDialog", false)) {
                    QuestionnaireListDialog(activity).apply {
                        questionnaire?.let { adapter.questionnaire = it }
                        show()
                    }
                } else if (arguments.getBoolean("fromPagerDialog", false)) {
                    QuestionnaireDialog(activity).apply {
                        // The position defaults to 0. The page is shown only when a questionnaire
                        // was saved, yet the dialog is shown either way.
                        val position = this@ExitDialog.arguments.getInt("questionnaireCurPos", 0)
                        questionnaire?.let {
                            this.questionnaire = it
                            showPage(position)
                        }
                        show()
                    }
                }
                fragment?.dismissSafely() ?: dismiss()
            }
        }
    }

    companion object {
        /**
         * The entry re-creates the dialog from its host activity, which must be a FragmentActivity
         * or the cast throws.
         */
        private val exitTag = DialogEntry("QuestionnaireExitDialogTag", 4) {
            ExitDialog(it as FragmentActivity)
        }

        /**
         * 拦截返回键与回车键
         */
        private fun isBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            return 4 == keyCode || 66 == keyCode
        }
    }
}
