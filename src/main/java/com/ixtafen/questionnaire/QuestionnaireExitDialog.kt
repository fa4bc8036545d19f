/*
 * Confirmation dialog shown when leaving a questionnaire. Choosing exit runs the exit callbacks
 * and closes the dialog, while going back reopens the list or pager dialog it came from. Where to
 * return is read from bundle. That bundle is handed out as the saved state and refilled on
 * restore, so the origin flags, questionnaire and page survive recreation.
 */
package com.ixtafen.questionnaire

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ixtafen.questionnaire.dialog.DFBaseDialog
import com.ixtafen.questionnaire.dialog.StateDialogFragment

internal class QuestionnaireExitDialog(val context: FragmentActivity): DFBaseDialog(context), View.OnClickListener {

    companion object {
        /**
         * Factory registered under a tag that rebuilds the dialog; its argument is cast to
         * FragmentActivity, so it must be given one.
         */
        val instance: StateDialogFragment.Instance = StateDialogFragment.Instance("QuestionnaireExitDialogTag", 4) {
            QuestionnaireExitDialog(it as FragmentActivity)
        }
    }
    private var exit: (() -> Unit)? = null

    val bundle = Bundle()

    override val instance
        get() = QuestionnaireExitDialog.instance

    /**
     * Copies restored keys into the existing bundle instead of replacing it, keeping the same
     * object that onSaveDialogInstanceState returns.
     */
    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        if(savedInstanceState != null) {
            bundle.putAll(savedInstanceState)
        }
        return super.onRestoreDialogInstanceState(savedInstanceState)
    }

    override fun onSaveDialogInstanceState(): Bundle {
        return bundle
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.questionnaire_exit_dialog, null, false)
        view.findViewById<View>(R.id.exit).setOnClickListener(this)
        view.findViewById<View>(R.id.go_back).setOnClickListener(this)
        // Converts 300 dp to pixels; for example, density 2.75 gives 825 px. The height wraps the
        // content.
        val width = (300 * context.resources.displayMetrics.density).toInt()
        setContentView(view, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(false)
        // Returning true consumes Back and Enter, so neither key closes the dialog; with outside
        // touches ignored too, only the two buttons dismiss it.
        setOnKeyListener { _, keyCode, _ ->
            KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ENTER == keyCode
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exit -> {
                Questionnaire.onExit?.invoke()
                // Cleared after invoking, so the shared callback stored on Questionnaire does not
                // fire again from a later exit.
                Questionnaire.onExit = null
                exit?.invoke()
                // When hosted by a fragment, the fragment dismisses it; otherwise the dialog
                // closes itself.
                dialogFragment?.dismissOnShowing() ?: dismiss()
            }
            R.id.go_back -> {
                val questionnaire = bundle.getParcelable<Questionnaire>("questionnaire")
                // If neither origin flag is set, no dialog is reopened and this one just closes.
                if(bundle.getBoolean("fromListDialog", false)) {
                    QuestionnaireListDialog(context).also { dialog ->
                        questionnaire?.let { dialog.adapter.questionnaire = it }
                    }.show()
                } else if(bundle.getBoolean("fromPagerDialog", false)) {
                    val curPos = bundle.getInt("questionnaireCurPos", 0)
                    QuestionnairePagerDialog(context).also {  dialog ->
                        questionnaire?.let {
                            dialog.questionnaire = it
                            dialog.gotoPage(curPos)
                        }
                    }.show()
                }
                dialogFragment?.dismissOnShowing() ?: dismiss()
            }
        }
    }

    internal fun setListener(exit: () -> Unit): QuestionnaireExitDialog {
        this.exit = exit
        return this
    }
}
