/*
 * Lays out a question's choices in two grid columns and works out the spacing for each choice
 * position. Margin Rects come from a 14dp gap converted to pixels on the first call that needs
 * them, are cached, and every later call returns the same instances. The gap is split in half
 * between the left and right item of a row, and the bottom margin that separates rows is dropped
 * on the last row. When the last choice is editable and so spans the full row, that choice gets an
 * all-zero Rect instead.
 */
package com.ixtafen.questionnaire.question

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.ixtafen.questionnaire.choice.Choice

open class DoubleColumnQuestion: Question {

    override val creator :Parcelable.Creator<*>
        get() = CREATOR

    constructor(choices: Array<Choice>, title: String?, titleResId: Int?, optional: Boolean, multiChoice: Boolean):
            super(choices, title, titleResId, 2, optional, multiChoice)

    private var leftRect: Rect? = null
    private var rightRect: Rect? = null
    private val fullRect = Rect()
    private var leftLastRect: Rect? = null
    private var rightLastRect: Rect? = null
    /**
     * Computed after the base constructor has stored the choices; last() throws on an empty
     * choices array.
     */
    private val fullSpan = choices.last().isEditable()

    override fun getItemOffset(context: Context, position: Int): Rect {
        if (fullSpan) {
            if (position == choices.size - 1) return fullRect
        } else if ((position / 2) >= (choices.size - 1) / 2) {
            val bepLeft = position % 2 == 0
            return if (bepLeft) {
                if (leftLastRect == null) {
                    val margin = (14 * context.resources.displayMetrics.density).toInt()
                    leftLastRect = Rect(0, 0, margin / 2, 0)
                }
                leftLastRect!!
            } else {
                if (rightLastRect == null) {
                    val margin = (14 * context.resources.displayMetrics.density).toInt()
                    rightLastRect = Rect(margin / 2, 0, 0, 0)
                }
                rightLastRect!!
            }
        }

        // Even positions form the left column and odd positions the right; at density 2 the 28px
        // gap gives a left item 14px on its right and 28px below.
        val bepLeft = position % 2 == 0
        return if (bepLeft) {
            if (leftRect == null) {
                val margin = (14 * context.resources.displayMetrics.density).toInt()
                leftRect = Rect(0, 0, margin / 2, margin)
            }
            leftRect!!
        } else {
            if (rightRect == null) {
                val margin = (14 * context.resources.displayMetrics.density).toInt()
                rightRect = Rect(margin / 2, 0, 0, margin)
            }
            rightRect!!
        }
    }

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<DoubleColumnQuestion> {
        override fun createFromParcel(parcel: Parcel): DoubleColumnQuestion {
            return DoubleColumnQuestion(parcel)
        }

        override fun newArray(size: Int): Array<DoubleColumnQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
