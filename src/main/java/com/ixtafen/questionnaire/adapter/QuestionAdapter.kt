/*
 * Lays out a Questionnaire as alternating rows: even positions show question position/2 with its
 * own layout, odd positions are dividers, and the last odd position is the submit button. Setting
 * a questionnaire makes this adapter every question's choice listener, so picking an answer clears
 * a question's necessary flag and redraws its row. On submit, questions are checked in order: the
 * first non-skippable one with no checked choice is scrolled to, flagged and redrawn, and
 * submission stops. Otherwise the shared onSubmit callback runs once and is cleared, then the
 * submit lambda runs.
 */
package com.ixtafen.questionnaire.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.questionnaire.Questionnaire
import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.holder.EmptyHolder
import com.ixtafen.questionnaire.interf.NecessaryQuestion
import com.ixtafen.questionnaire.interf.OnChoiceChangeListener
import com.ixtafen.questionnaire.question.Question

internal class QuestionAdapter(
    private val recyclerView: RecyclerView,
    private val submit: () -> Unit
) : RecyclerView.Adapter<EmptyHolder>(), View.OnClickListener, OnChoiceChangeListener {

    companion object {
        /**
         * DIVIDER and SUBMIT are matched before the else branch in onCreateViewHolder; every other
         * view type is treated as a layout id.
         */
        private const val DIVIDER = 1
        private const val SUBMIT = 2
    }

    /**
     * 选择适配数据
     */
    var questionnaire: Questionnaire = Questionnaire.EMPTY
        set(value) {
            // empty questionnaires are ignored
            if (value.array.isNotEmpty()) {
                // An empty array is ignored, so the previous questionnaire and its rows stay in
                // place.
                field = value
                with(value.array) {
                    forEach {
                        it.setListener(this@QuestionAdapter)
                    }
                }
                notifyDataSetChanged()
            }
        }

    override fun getItemCount(): Int {
        // With 3 questions this gives 6 rows: questions at 0, 2 and 4, dividers at 1 and 3, and
        // submit at 5.
        return questionnaire.array.size * 2
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position % 2 == 0 -> questionnaire.array[position / 2].getContentViewId()
            position == itemCount - 1 -> SUBMIT
            else -> DIVIDER
        }
    }

    override fun onChoiceChange(question: Question, chose: Boolean) {
        val quest = questionnaire
        // Only choosing an answer on a question flagged necessary triggers a redraw; unchecking
        // never sets the flag again.
        if (chose && question is NecessaryQuestion && question.necessary) {
            question.necessary = false
            notifyItemChanged(quest.array.indexOf(question) * 2)
        }
    }

    override fun onClick(v: View?) {
        val questionnaire = questionnaire
        if (v?.id == R.id.submit) {
            with(questionnaire) {
                for (i in array.indices) {
                    val q = array[i]
                    // Skippable questions pass without any checked choice.
                    if (!q.enableSkip) {
                        var chose = false
                        for (choice in q.choices) {
                            if (choice.isChecked()) {
                                chose = true
                                break
                            }
                        }
                        if (!chose) {
                            recyclerView.smoothScrollToPosition(i * 2)
                            if (q is NecessaryQuestion) {
                                q.necessary = true
                            }
                            notifyItemChanged(i * 2)
                            // Stops at the first unanswered question, so only one question is
                            // flagged per click.
                            return
                        }
                    }
                }
            }
            with(Questionnaire.CREATOR) {
                onSubmit?.invoke(questionnaire)
                // Clearing onSubmit after calling it means a second tap cannot submit the same
                // answers again.
                onSubmit = null
            }
            submit()
        }
    }

    override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
        val questionnaire = questionnaire
        if (position % 2 == 0) {
            // Odd rows are dividers or the submit button with fixed layouts, so only question rows
            // are bound.
            questionnaire.array[position / 2].onBindView(holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : EmptyHolder {
        return when (viewType) {
            DIVIDER -> EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.questionnaire_recycler_divider, parent, false))
            SUBMIT -> EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.questionnaire_recycler_submit, parent, false)
                .apply {
                    // The listener is attached when the holder is created, so it is set once per
                    // submit view, not on every bind.
                    findViewById<View>(R.id.submit).setOnClickListener(this@QuestionAdapter)
                })
            else -> EmptyHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        }
    }

}
