package core

import com.ixtafen.questionnaire.choice.Choice

/**
 * Sees every change a user makes to a choice before it is applied. The question holding the
 * choice answers whether the new state stands (a single-choice question clears the other choices
 * first and vetoes an uncheck).
 */
interface QuestionBinder {
    fun onChoiceChanged(choice: Choice, checked: Boolean): Boolean
}
