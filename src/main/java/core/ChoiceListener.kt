package core

import android.content.Context
import android.graphics.Rect

/**
 * Gives the margins around each choice in a question's grid. The question answers
 * (SingleColumnQuestion, DoubleColumnQuestion); questionnaire.ui.ChoiceAdapter asks for every row.
 */
interface ChoiceListener {
    fun getItemOffset(context: Context, position: Int): Rect
}
