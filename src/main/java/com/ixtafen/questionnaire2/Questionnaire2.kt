/*
 * Builds a fixed seven-question survey and reports its answers to the event SDK. createContent
 * appends the questions in an order that submit relies on: the chosen positions in the first three
 * questions also set gender, age and job user properties. submit reads the checked choices on a
 * pool thread and marks the survey done in shared preferences. It then logs one event with
 * per-question bitmasks, free text and an overall choice bitmask, followed by a submit event.
 */
package com.ixtafen.questionnaire2

import android.content.Context
import androidx.core.content.edit
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.ixtafen.questionnaire.Questionnaire
import com.ixtafen.questionnaire.choice.ContentChoice
import com.ixtafen.questionnaire.choice.ImageResChoice
import com.ixtafen.questionnaire.choice.TextChoice
import com.ixtafen.questionnaire.question.DoubleColumnRecyclerQuestion
import com.ixtafen.questionnaire.question.SingleColumnRecyclerQuestion
import org.json.JSONObject

object Questionnaire2 {
    private var show: Boolean? = null

    /**
     * Same as forceShow || the questionnaireSwitch remote flag; when forceShow is true the config
     * is not read.
     */
    fun shouldShow(forceShow: Boolean): Boolean {
        return !(!forceShow && !EwConfigSDK.getBooleanValue("questionnaireSwitch"))
    }

    /**
     * Question order and choice order form a contract with submit, which maps questions 0, 1 and 2
     * and their choice positions to user property values, so reordering here changes the reported
     * properties.
     */
    fun createContent(builder: Questionnaire.Builder): Questionnaire.Builder {
        return builder.run {
            // Seven questions with 3, 4, 5, 2, 3, 4 and 3 choices, 24 in total; the second uses
            // two columns and the fifth shows an image beside each text.
            append(SingleColumnRecyclerQuestion.Builder().setTitle(R.string.q_1_title)
                    .append(TextChoice(textRes = R.string.q_1_1))
                    .append(TextChoice(textRes = R.string.q_1_2))
                    .append(TextChoice(textRes = R.string.q_1_3))
                    .create())
                    .append(DoubleColumnRecyclerQuestion.Builder().setTitle(R.string.q_2_title)
                    .append(TextChoice(textRes = R.string.q_2_1))
                    .append(TextChoice(textRes = R.string.q_2_2))
                    .append(TextChoice(textRes = R.string.q_2_3))
                    .append(TextChoice(textRes = R.string.q_2_4))
                            .create())
                    .append(SingleColumnRecyclerQuestion.Builder().setTitle(R.string.q_3_title)
                    .append(TextChoice(textRes = R.string.q_3_1))
                    .append(TextChoice(textRes = R.string.q_3_2))
                    .append(TextChoice(textRes = R.string.q_3_3))
                    .append(TextChoice(textRes = R.string.q_3_4))
                    .append(TextChoice(textRes = R.string.q_3_5))
                            .create())
                    .append(SingleColumnRecyclerQuestion.Builder().setTitle(R.string.q_4_title)
                    .append(TextChoice(textRes = R.string.q_4_1))
                    .append(TextChoice(textRes = R.string.q_4_2))
                            .create())
                    .append(SingleColumnRecyclerQuestion.Builder().setTitle(R.string.q_5_title)
                    .append(ImageResChoice(R.drawable.q_5_1, textRes = R.string.q_5_1))
                    .append(ImageResChoice(R.drawable.q_5_2, textRes = R.string.q_5_2))
                    .append(ImageResChoice(R.drawable.q_5_3, textRes = R.string.q_5_3))
                            .create())
                    .append(SingleColumnRecyclerQuestion.Builder().setTitle(R.string.q_6_title)
                    .append(TextChoice(textRes = R.string.q_6_1))
                    .append(TextChoice(textRes = R.string.q_6_2))
                    .append(TextChoice(textRes = R.string.q_6_3))
                    .append(TextChoice(textRes = R.string.q_6_4))
                            .create())
                    .append(SingleColumnRecyclerQuestion.Builder().setTitle(R.string.q_7_title)
                    .append(TextChoice(textRes = R.string.q_7_1))
                    .append(TextChoice(textRes = R.string.q_7_2))
                    .append(TextChoice(textRes = R.string.q_7_3))
                            .create())
        }
    }

    fun submit(context: Context, questionnaire: Questionnaire) {
        val questions = questionnaire.array
        show = false
        ThreadPoolHelper.executeTask(Runnable {
            // Marks this survey as submitted under survey_content_02 before any answer is built.
            context.getSharedPreferences("questionnaire", Context.MODE_PRIVATE)
                    .edit {
                        putBoolean("survey_content_02", true)
                    }
            val answers = JSONObject()
            val othersStringBuilder = JSONObject()
            // Bit n is set when the n-th choice, counted in order across all questions, is
            // checked; the 24 choices above fit in a Long.
            var flag = 0L
            // Advances for every choice of every question, checked or not, so a choice's bit
            // depends on how many choices come before it.
            var questionIndex = 0
            var index = 0
            while (index < questions.size) {
                val question = questions[index]
                val builder = StringBuilder()
                // Bitmask of the checked choices in this question by position; content choices add
                // their text to builder instead.
                var id = 0
                for (i in question.choices.indices) {
                    val choice = question.choices[i]
                    if (choice.isChecked()) {
                        // Only the first three questions map to user properties; a position
                        // without a case sets nothing.
                        if (index == 0) {
                            when (i) {
                                0 -> EwEventSDK.setUserProperty(context, "gender", "male")
                                1 -> EwEventSDK.setUserProperty(context, "gender", "female")
                                2 -> EwEventSDK.setUserProperty(context, "gender", "other")
                            }
                        } else if (index == 1) {
                            when (i) {
                                0 -> EwEventSDK.setUserProperty(context, "age", "A")
                                1 -> EwEventSDK.setUserProperty(context, "age", "B")
                                2 -> EwEventSDK.setUserProperty(context, "age", "C")
                                3 -> EwEventSDK.setUserProperty(context, "age", "D")
                            }
                        } else if (index == 2) {
                            when (i) {
                                0 -> EwEventSDK.setUserProperty(context, "job", "student")
                                1 -> EwEventSDK.setUserProperty(context, "job", "work")
                                2 -> EwEventSDK.setUserProperty(context, "job", "freedom")
                                3 -> EwEventSDK.setUserProperty(context, "job", "family")
                                4 -> EwEventSDK.setUserProperty(context, "job", "retire")
                            }
                        }
                        // Example: question 0 has 3 choices; picking its choice 1 and choice 2 of
                        // question 1 sets bits 1 and 5, so flag is 34.
                        flag = flag or (1L shl questionIndex)
                        if (choice is ContentChoice) {
                            val content = choice.content
                            if (content != null) builder.append(content)
                        } else {
                            // Picking choices 0 and 2 here gives id 5.
                            id = id or (1 shl i)
                        }
                    }
                    questionIndex++
                }
                // Key for this question: 0 gives 1st, 1 gives 2nd, 2 gives 3rd, 3 gives 4th and 10
                // gives 11th.
                val index2 = when (index) {
                    0 -> "1st"
                    1 -> "2nd"
                    2 -> "3rd"
                    else -> "${index + 1}th"
                }
                // Stored even when nothing was checked, as 0.
                answers.put(index2, id)
                // Free text is recorded only when the collected content is not blank.
                if (!builder.isBlank()) {
                    othersStringBuilder.put(index2, builder.toString())
                }
                index++
            }
            // One event carries all answers as JSON strings plus the flag; a second event marks
            // the submission.
            EwEventSDK.logEvent(context, "counting", mapOf(
                    "target_key" to "survey_content_02",
                    "target_id" to answers.toString(),
                    "other" to othersStringBuilder.toString(),
                    "flag" to flag
            ))
            EwEventSDK.logEvent(context, "counting", mapOf("target_key" to "submit_survey"))
        }, "SubmitQuestionnaire")
    }
}
