/*
 * Lays out a questionnaire in a RecyclerView as alternating question and separator rows, and on
 * submit checks that each required question has a checked choice. Setting questionnaire registers
 * this adapter as the listener of each question. Assigning a questionnaire with no questions is
 * ignored, and the previous one is kept. onClick walks the questions in order and scrolls to and
 * refreshes the first unanswered required one. If every required question is answered, it passes
 * the questionnaire to the one-shot submit listener and then runs submitAction.
 */
package questionnaire.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemViewHolder
import callback.Action
import com.ixtafen.questionnaire.Questionnaire
import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.question.Question
import core.QuestionListener
import core.RecyclerToggle

class QuestionnaireAdapter(
    private val recyclerView: RecyclerView,
    private val submitAction: Action,
) : RecyclerView.Adapter<ItemViewHolder>(),
    View.OnClickListener,
    QuestionListener {

    var questionnaire = Questionnaire.empty
        set(value) {
            if (value.questions.isEmpty()) return
            field = value
            value.questions.forEach {
                it.setListener(this@QuestionnaireAdapter)
            }
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // There are two rows per question. With 3 questions, positions 0, 2 and 4 are questions, 1
        // and 3 are dividers, and 5 is the submit button.
        return questionnaire.questions.size * 2
    }

    // Even positions hold questions; odd positions hold a divider, the last one the submit button
    override fun getItemViewType(position: Int): Int {
        return if (position % 2 == 0) {
            questionnaire.questions[position / 2].layoutResId
        } else if (position == itemCount - 1) {
            2
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.questionnaire_recycler_divider, parent, false)
                ItemViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.questionnaire_recycler_submit, parent, false)
                // The listener is set once at inflation, and onClick then filters on the submit
                // id.
                view.findViewById<View>(R.id.submit)!!.setOnClickListener(this)
                ItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val questionnaire = questionnaire
        // Odd rows have fixed content, so only question rows need binding.
        if (position % 2 == 0) {
            questionnaire.questions[position / 2].bindView(holder.itemView)
        }
    }

    override fun onCheckedChanged(question: Question, isChecked: Boolean) {
        val questionnaire = questionnaire
        // When a choice is checked on a question whose recycler is enabled, the recycler is turned
        // off and the question's row, at index × 2, is rebound.
        if (isChecked && question is RecyclerToggle && question.isRecyclerEnabled) {
            question.setRecyclerEnabled(false)
            notifyItemChanged(questionnaire.questions.indexOf(question) * 2)
        }
    }

    override fun onClick(v: View?) {
        val questionnaire = questionnaire
        if (v?.id == R.id.submit) {
            for (i in questionnaire.questions.indices) {
                val question = questionnaire.questions[i]
                // A question passes if it is optional or has at least one checked choice. Only the
                // first failing question is handled before returning.
                if (!(question.optional || question.choices.any { it.isChecked() })) {
                    val position = i * 2
                    recyclerView.smoothScrollToPosition(position)
                    if (question is RecyclerToggle) {
                        // This re-enables the toggle so the refreshed row can show the unanswered
                        // state; onCheckedChanged turns it off again once a choice is checked.
                        question.setRecyclerEnabled(true)
                    }
                    notifyItemChanged(position)
                    return
                }
            }
            val answer = questionnaire
            Questionnaire.submitListener?.invoke(answer)
            // The listener is cleared after one call, so a second tap on submit does not report
            // the answers to it again.
            Questionnaire.submitListener = null
            submitAction()
        }
    }

    companion object
}
