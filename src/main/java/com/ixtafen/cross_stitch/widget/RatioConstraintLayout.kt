/*
 * Limits the layout's height to its width divided by ratio, by handing ConstraintLayout an AT_MOST
 * height spec; a ratio of 0 keeps normal measuring.
 */
package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 在ConstraintLayout的基础上支持图片比例
 */
class RatioConstraintLayout : ConstraintLayout {
    var ratio = 0f
        set(ratio) {
            field = ratio
            // A new ratio changes the height limit, so layout is rerun.
            requestLayout()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio == 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // E.g. width 300 and ratio 1.5 allow at most 200 px height; children can still make it
        // shorter.
        val fakeHeightSpec = MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, fakeHeightSpec)
    }
}
