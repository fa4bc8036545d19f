package core

import com.ixtafen.questionnaire.question.Question

/**
 * Told when a question goes from no checked choice to some checked choice, or back
 * (questionnaire.ui.QuestionnaireAdapter, QuestionnaireDialog).
 */
interface QuestionListener {
    fun onCheckedChanged(question: Question, isChecked: Boolean)
}
