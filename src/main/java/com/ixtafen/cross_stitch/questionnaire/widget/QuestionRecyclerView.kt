/*
 * Measures like a RecyclerView, except that a height spec that is neither AT_MOST nor UNSPECIFIED
 * is rebuilt as an EXACTLY spec of the same size.
 */
package com.ixtafen.cross_stitch.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class QuestionRecyclerView: RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // A fixed height from the parent is always measured as an exact one
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        when(MeasureSpec.getMode(heightSpec)) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                super.onMeasure(widthSpec, heightSpec)
            }
            else -> {
                // A 300 px height spec is measured as exactly 300 px, and the width spec is never
                // changed.
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.EXACTLY))
            }
        }
    }
}
