package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame that takes the aspect of a target size: its width comes from the parent, its height is
 * that width times targetHeight / targetWidth, so a picture card is as tall as its picture.
 */
class TargetSizeFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var targetWidth = 1
    private var targetHeight = 1

    /** Sets the target size (for example a picture's columns and rows); both must be positive. */
    fun setSize(width: Int, height: Int) {
        if (width == targetWidth && height == targetHeight) return
        targetWidth = width
        targetHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = (width.toLong() * targetHeight / targetWidth).toInt()
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }
}
