/*
 * Defines a fixed seven-question survey, gates it behind a remote switch and reports the answers
 * as analytics. A caller checks isSwitchOn, fills a Questionnaire.Builder with buildQuestions and,
 * once the user has answered, passes the result to submit, which hands sendAnswerEvents to
 * ThreadPoolManager. sendAnswerEvents marks the survey as done in shared preferences and maps the
 * first three questions' choices to user properties. It then logs one event that encodes every
 * checked choice and one plain submit event. The encoding depends on question and choice order, so
 * reordering buildQuestions changes what the reported bits and properties mean.
 */
package app.questionnaire.submit

import android.content.Context
import app.threadpool.ThreadPoolManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.questionnaire.Questionnaire
import com.ixtafen.questionnaire.choice.ContentChoice
import com.ixtafen.questionnaire.choice.ImageResChoice
import com.ixtafen.questionnaire.choice.TextChoice
import com.ixtafen.questionnaire.question.DoubleColumnRecyclerQuestion
import com.ixtafen.questionnaire.question.Question
import com.ixtafen.questionnaire.question.SingleColumnRecyclerQuestion
import com.ixtafen.questionnaire.R
import org.json.JSONObject

object SurveySubmitter {
    private var submitted: Boolean? = null

    /**
     * Returns true whenever force is set, whatever the remote "questionnaireSwitch" value is;
     * otherwise the remote flag decides.
     */
    fun isSwitchOn(force: Boolean): Boolean {
        return force || EwConfigSDK.getBoolean("questionnaireSwitch")
    }

    /**
     * The order here fixes the indices that sendAnswerEvents relies on: question 0 feeds "gender",
     * question 1 feeds "age" and question 2 feeds "job", and choice order sets the bit positions.
     * The seven questions hold 24 choices in all (3+4+5+2+3+4+3), which fits the 64-bit mask.
     */
    fun buildQuestions(builder: Questionnaire.Builder): Questionnaire.Builder {
        return builder
            .addQuestion(SingleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_1_title)
                .addChoice(TextChoice(textResId = R.string.q_1_1))
                .addChoice(TextChoice(textResId = R.string.q_1_2))
                .addChoice(TextChoice(textResId = R.string.q_1_3))
                .build())
            .addQuestion(DoubleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_2_title)
                .addChoice(TextChoice(textResId = R.string.q_2_1))
                .addChoice(TextChoice(textResId = R.string.q_2_2))
                .addChoice(TextChoice(textResId = R.string.q_2_3))
                .addChoice(TextChoice(textResId = R.string.q_2_4))
                .build())
            .addQuestion(SingleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_3_title)
                .addChoice(TextChoice(textResId = R.string.q_3_1))
                .addChoice(TextChoice(textResId = R.string.q_3_2))
                .addChoice(TextChoice(textResId = R.string.q_3_3))
                .addChoice(TextChoice(textResId = R.string.q_3_4))
                .addChoice(TextChoice(textResId = R.string.q_3_5))
                .build())
            .addQuestion(SingleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_4_title)
                .addChoice(TextChoice(textResId = R.string.q_4_1))
                .addChoice(TextChoice(textResId = R.string.q_4_2))
                .build())
            .addQuestion(SingleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_5_title)
                .addChoice(ImageResChoice(R.drawable.q_5_1, textResId = R.string.q_5_1))
                .addChoice(ImageResChoice(R.drawable.q_5_2, textResId = R.string.q_5_2))
                .addChoice(ImageResChoice(R.drawable.q_5_3, textResId = R.string.q_5_3))
                .build())
            .addQuestion(SingleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_6_title)
                .addChoice(TextChoice(textResId = R.string.q_6_1))
                .addChoice(TextChoice(textResId = R.string.q_6_2))
                .addChoice(TextChoice(textResId = R.string.q_6_3))
                .addChoice(TextChoice(textResId = R.string.q_6_4))
                .build())
            .addQuestion(SingleColumnRecyclerQuestion.Builder()
                .setTitleResId(R.string.q_7_title)
                .addChoice(TextChoice(textResId = R.string.q_7_1))
                .addChoice(TextChoice(textResId = R.string.q_7_2))
                .addChoice(TextChoice(textResId = R.string.q_7_3))
                .build())
    }

    fun submit(context: Context, questionnaire: Questionnaire) {
        // The questions array is captured by the queued task, but the choices' checked state is
        // read only later, when the task runs.
        val questions = questionnaire.questions
        submitted = false
        ThreadPoolManager.executeOnQueue({ sendAnswerEvents(context, questions) }, "SubmitQuestionnaire")
    }

    /**
     * The done flag is written first, so it is already set if a later event call throws. Two
     * counters walk the choices: idx runs across every choice of every question for the global
     * mask, and j restarts at each question for that question's flag. With the buildQuestions
     * layout, checking the second choice of the second question (i=1, j=1) sets age "B", sets bit
     * 4 of mask because 3 choices come before it, and gives "2nd": 2.
     */
    private fun sendAnswerEvents(context: Context, questions: Array<Question>) {
        val sharedPreferences = context.getSharedPreferences("questionnaire", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("survey_content_02", true).apply()
        val targetIdJson = JSONObject()
        val otherJson = JSONObject()
        // One bit per choice over all questions
        var mask = 0L
        var idx = 0
        for (i in questions.indices) {
            val question = questions[i]
            val other = StringBuilder()
            // One bit per checked non-content choice of this question
            var flag = 0
            var j = 0
            val len0 = question.choices.size
            while (j < len0) {
                val choice = question.choices[j]
                if (choice.isChecked()) {
                    // Only the first three questions map to user properties, and only for the
                    // choice indices listed; any other question or index sets no property.
                    when (i) {
                        0 -> {
                            when (j) {
                                0 -> EwEventSDK.setProperty(context, "gender", "male")
                                1 -> EwEventSDK.setProperty(context, "gender", "female")
                                2 -> EwEventSDK.setProperty(context, "gender", "other")
                            }
                        }
                        1 -> {
                            when (j) {
                                0 -> EwEventSDK.setProperty(context, "age", "A")
                                1 -> EwEventSDK.setProperty(context, "age", "B")
                                2 -> EwEventSDK.setProperty(context, "age", "C")
                                3 -> EwEventSDK.setProperty(context, "age", "D")
                            }
                        }
                        2 -> {
                            when (j) {
                                0 -> EwEventSDK.setProperty(context, "job", "student")
                                1 -> EwEventSDK.setProperty(context, "job", "work")
                                2 -> EwEventSDK.setProperty(context, "job", "freedom")
                                3 -> EwEventSDK.setProperty(context, "job", "family")
                                4 -> EwEventSDK.setProperty(context, "job", "retire")
                            }
                        }
                    }
                    // A checked content choice still sets its mask bit but no flag bit. Its typed
                    // text goes to "other" instead, and several such texts in one question are
                    // joined with no separator.
                    mask = mask or (1L shl idx)
                    if (choice is ContentChoice) {
                        val c = choice.content
                        if (c != null) {
                            other.append(c)
                        }
                    } else {
                        flag = flag or (1 shl j)
                    }
                }
                idx++
                j++
            }
            // Keys are ordinal labels of the 1-based position: i=0 gives "1st", i=3 gives "4th"
            // and i=10 gives "11th".
            val title = when (i) {
                0 -> "1st"
                1 -> "2nd"
                2 -> "3rd"
                else -> "${i + 1}th"
            }
            // Every question gets a target_id entry, which is 0 when no non-content choice was
            // checked; "other" gets an entry only when the gathered text is not blank.
            targetIdJson.put(title, flag)
            if (other.isNotBlank()) otherJson.put(title, other.toString())
        }
        // Both events are named "counting" and differ only by target_key; the first carries the
        // answers and the second only records that a submission happened.
        EwEventSDK.logEvent(context, "counting",
            mapOf(
                "target_key" to "survey_content_02",
                "target_id" to targetIdJson.toString(),
                "other" to otherJson.toString(),
                "flag" to mask
            )
        )
        EwEventSDK.logEvent(context, "counting",
            mapOf(
                "target_key" to "submit_survey"
            )
        )
    }
}
