/*
 * Formats a question's numbered title with smaller hint text and keeps a required marker that
 * clears once the question is answered. bindTitle reads necessary to decide whether to add the
 * required hint, and applyActivated copies it onto a view. updateNecessary turns it off after a
 * check, so the title must be rebound and activation reapplied before the hint disappears.
 */
package app.questionnaire.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.question.Question

class QuestionTitleBinder {
    val layoutRes: Int
        get() = R.layout.questionnaire_recycler_question

    var necessary = false

    fun bindTitle(question: Question, titleView: TextView) {
        val builder = StringBuilder()
        builder.append(question.position + 1).append('.')
        // Falls back from the literal title to the resource string and then to an empty string, so
        // the title is at least the number, such as "3.".
        val title = question.title
            ?: question.titleResId?.let { titleView.context.getString(it) }
            ?: ""
        builder.append(title)
        var multiIndex = -1
        var multiEndIndex = -1
        if (question.multiChoice) {
            multiIndex = builder.length
            builder.append(titleView.context.getString(R.string.questionnaire_multi_choice))
            multiEndIndex = builder.length
        }
        var colorIndex = -1
        var colorEndIndex = -1
        if (necessary) {
            builder.append(" ")
            colorIndex = builder.length
            // With only the required hint, the size span starts here, after the space. With both
            // hints it runs from the multi-choice hint through the required hint, space included,
            // while the red color covers only the required text.
            if (multiIndex < 0) multiIndex = builder.length
            builder.append(titleView.context.getString(R.string.questionnaire_necessary))
            multiEndIndex = builder.length
            colorEndIndex = builder.length
        }
        // Hints after the title are drawn smaller; the "necessary" hint is also colored red
        if (multiIndex < multiEndIndex) {
            val text = SpannableString(builder.toString())
            text.setSpan(RelativeSizeSpan(0.76f), multiIndex, multiEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (colorEndIndex > colorIndex) {
                text.setSpan(ForegroundColorSpan(Color.parseColor("#FF1A00")), colorIndex, colorEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            titleView.text = text
        } else {
            titleView.text = builder.toString()
        }
    }

    fun applyActivated(view: View) {
        view.isActivated = necessary
    }

    /**
     * Does nothing on an uncheck or when the question is not required; after a check it stays
     * required only if no choice is checked.
     */
    fun updateNecessary(question: Question, hasChecked: Boolean) {
        if (!hasChecked || !necessary) {
            return
        }
        // A required question stops being marked once any of its choices is checked
        necessary = !question.choices.any { it.isChecked() }
    }
}
