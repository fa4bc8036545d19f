/*
 * Lays out a question's choices in a single column. Every choice position but the last gets a
 * bottom margin of 14dp converted to pixels, built on first use and then returned as the same Rect
 * instance. The last position gets an all-zero Rect, so no space trails the final choice.
 */
package com.ixtafen.questionnaire.question

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.ixtafen.questionnaire.choice.Choice

open class SingleColumnQuestion: Question {

    override val creator :Parcelable.Creator<*>
        get() = CREATOR

    constructor(choices: Array<Choice>, title: String?, titleResId: Int?, optional: Boolean, multiChoice: Boolean):
            super(choices, title, titleResId, 1, optional, multiChoice)

    private var rect: Rect? = null
    private val lastRect = Rect()

    override fun getItemOffset(context: Context, position: Int): Rect {
        // With 3 choices, positions 0 and 1 get the margin and position 2 gets lastRect; an empty
        // choices array sends every position to lastRect.
        return if (position >= choices.size - 1) lastRect
        else{
            if (rect == null) {
                val margin = (14 * context.resources.displayMetrics.density).toInt()
                rect = Rect(0, 0, 0, margin)
            }
            rect!!
        }
    }

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<SingleColumnQuestion> {
        override fun createFromParcel(parcel: Parcel): SingleColumnQuestion {
            return SingleColumnQuestion(parcel)
        }

        override fun newArray(size: Int): Array<SingleColumnQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
