/*
 * Shows a questionnaire in a dialog one question per page, with a progress bar, a page title, back
 * and next buttons, and a close button. The constructor inflates the layout and wires the clicks;
 * Builder.create then sets the questionnaire and opens page 0. From there, gotoPage drives the
 * page changes, and onChoiceChange keeps the next button in step with the current answer. On the
 * last page, next runs the static Questionnaire.onSubmit callback and closes the dialog. Closing
 * early passes the questionnaire and position to QuestionnaireExitDialog, and the same two values
 * are saved and restored with the instance state.
 */
package com.ixtafen.questionnaire

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.questionnaire.dialog.DFBaseDialog
import com.ixtafen.questionnaire.dialog.StateDialogFragment
import com.ixtafen.questionnaire.interf.OnChoiceChangeListener
import com.ixtafen.questionnaire.question.Question
import com.ixtafen.questionnaire.widget.QuestionnaireProgress
import java.util.HashMap

class QuestionnairePagerDialog(private val context: FragmentActivity) : DFBaseDialog(
    context
), View.OnClickListener, OnChoiceChangeListener {
    private val backView: View
    private val nextView: TextView
    private val titleView: TextView
    private val progressView: QuestionnaireProgress
    private val contentView: FrameLayout
    /**
     * Starts as Questionnaire.EMPTY and must be replaced before gotoPage can show anything, since
     * its array size bounds every page.
     */
    var questionnaire = Questionnaire.EMPTY
    /**
     * Keyed by content layout id, so questions sharing a layout share one view, which onBindView
     * rebinds on each visit.
     */
    private val viewMap = HashMap<Int, View>()
    /**
     * -1 means no page is shown yet, so the first gotoPage(0) gets past the same-page guard.
     */
    var curPos = -1

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.questionnaire_pager_dialog, null, false
        )
        view.findViewById<View>(R.id.close).setOnClickListener(this)

        backView = view.findViewById(R.id.back)
        nextView = view.findViewById(R.id.next)
        titleView = view.findViewById(R.id.title)
        progressView = view.findViewById(R.id.progress)
        contentView = view.findViewById(R.id.content)

        backView.setOnClickListener(this)
        nextView.setOnClickListener(this)

        val screenDensity = context.resources.displayMetrics.density
        // Fixed width of 300 dp in pixels (density 2.0 gives 600 px) and a WRAP_CONTENT height.
        setContentView(view, ViewGroup.LayoutParams((300 * screenDensity).toInt(), -2))

        setCanceledOnTouchOutside(false)
        // Enter is swallowed, and back opens the exit dialog instead of closing this one.
        setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    true
                }
                KeyEvent.KEYCODE_BACK -> {
                    showExitDialog()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The exit dialog gets the answers so far and the current page, and this dialog is then closed
     * through its fragment if it has one, otherwise directly if showing.
     */
    private fun showExitDialog() {
        val dialog = QuestionnaireExitDialog(context)
        dialog.bundle.putParcelable("questionnaire", questionnaire)
        dialog.bundle.putInt("questionnaireCurPos", curPos)
        dialog.bundle.putBoolean("fromPagerDialog", true)
        dialog.show(context.supportFragmentManager)

        val fragment = dialogFragment
        if (fragment != null) {
            fragment.dismissOnShowing()
        } else if (isShowing) {
            dismiss()
        }
    }

    override fun getInstance(): StateDialogFragment.Instance {
        return instance
    }

    internal fun gotoPage(pos: Int) {
        val questionnaire = questionnaire
        // Out-of-range positions and the page already shown are ignored, so back on page 0 and
        // repeated taps do nothing.
        if (pos < 0 || pos >= questionnaire.array.size || pos == curPos) return

        contentView.removeAllViews()

        val question = questionnaire.array[pos]
        // Lets the question report answer changes to onChoiceChange.
        question.listener = this

        // 复用View，提升效率
        val view = viewMap[question.getContentViewId()]?: run {
            val viewId = question.getContentViewId()
            val v = LayoutInflater.from(context).inflate(
                viewId, contentView, false
            )
            viewMap[viewId] = v
            v
        }

        contentView.addView(view, RecyclerView.LayoutParams(
            -1, -1
        ))
        question.onBindView(view)

        // Fraction of pages reached, e.g. page index 1 of 4 gives 2/4 = 0.5.
        progressView.setProgress((pos + 1f) / questionnaire.array.size)
        titleView.text = context.getString(R.string.questionnaire_title,
            pos + 1, questionnaire.array.size)
        // The next label reads submit on the last page and next on every other page, the first
        // included.
        if (pos == 0) {
            backView.visibility = View.GONE
            nextView.setText(if (questionnaire.array.size == 1) R.string.questionnaire_submit else R.string.questionnaire_next)
        } else {
            backView.visibility = View.VISIBLE
            if (pos == questionnaire.array.size - 1) {
                nextView.setText(R.string.questionnaire_submit)
            } else {
                nextView.setText(R.string.questionnaire_next)
            }
        }
        // INVISIBLE keeps the button's layout space, so the bar does not shift when an answer is
        // made.
        if (question.enableSkip || question.chose) {
            nextView.visibility = View.VISIBLE
        } else {
            nextView.visibility = View.INVISIBLE
        }

        // Set last, so the guard above compares against the page being left.
        curPos = pos
    }

    override fun onChoiceChange(question: Question, chose: Boolean) {
        // Only the current page matters, and skippable questions keep next visible whatever the
        // choice.
        if (question == questionnaire.array[curPos] && !question.enableSkip) {
            if (chose) {
                nextView.visibility = View.VISIBLE
            } else {
                nextView.visibility = View.INVISIBLE
            }
        }
    }

    class Builder(private val activity: FragmentActivity, name: String) :
        Questionnaire.Builder(name) {
        fun create(): QuestionnairePagerDialog {
            val dialog = QuestionnairePagerDialog(activity)
            dialog.questionnaire = questionnaire
            // Must follow the assignment above, or the empty questionnaire has size 0 and the
            // guard returns at once.
            dialog.gotoPage(0)
            return dialog
        }

        override fun show() {
            create().show(activity.supportFragmentManager)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> {
                showExitDialog()
            }
            R.id.next -> {
                val questionnaire = questionnaire
                // Next on any page but the last moves forward; on the last it submits.
                if (curPos < questionnaire.array.size - 1) {
                    gotoPage(curPos + 1)
                } else {
                    Questionnaire.onSubmit?.invoke(questionnaire)
                    // Cleared after the call, so one assigned callback fires at most once.
                    Questionnaire.onSubmit = null

                    val fragment = dialogFragment
                    if (fragment != null) {
                        fragment.dismissOnShowing()
                    } else if (isShowing) {
                        dismiss()
                    }
                }
            }
            R.id.back -> {
                gotoPage(curPos - 1)
            }
        }
    }

    override fun onSaveDialogInstanceState(): Bundle {
        // The base result is dropped; only the questionnaire and position are saved.
        super.onSaveDialogInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("questionnaire", questionnaire)
        bundle.putInt("questionnaireCurPos", curPos)
        return bundle
    }

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        super.onRestoreDialogInstanceState(savedInstanceState)
        val questionnaire = savedInstanceState?.getParcelable<Questionnaire?>("questionnaire")
        // A missing bundle or key falls back to page 0.
        val pos = savedInstanceState?.getInt("questionnaireCurPos", 0)?: 0
        // With no saved questionnaire the dialog keeps what the factory built.
        questionnaire?.let {
            this.questionnaire = questionnaire
            gotoPage(pos)
        }
        // Reports success even when nothing was restored.
        return true
    }

    companion object {
        /**
         * The factory rebuilds the dialog with an empty name; onRestoreDialogInstanceState then
         * puts back the saved questionnaire and page.
         */
        private val instance = StateDialogFragment.Instance(
            "QuestionnaireDialogTag", 4) {
            Builder(it as FragmentActivity, "").create()
        }

        fun getInstance(): StateDialogFragment.Instance {
            return instance
        }
    }
}
