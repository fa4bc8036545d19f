package com.ixtafen.cross_stitch.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

class LimitTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var measuring = false

    // With an exact width, shrinks the text one pixel at a time until it fits on a single line or reaches one pixel
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && lineCount > 1 && !measuring) {
            var size = textSize
            // The flag stops the nested measure() call from re-entering this loop. That call takes
            // the super.onMeasure branch instead.
            measuring = true
            do {
                size--
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                measure(widthMeasureSpec, heightMeasureSpec)
            } while (lineCount > 1 && size > 1)
            measuring = false
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
