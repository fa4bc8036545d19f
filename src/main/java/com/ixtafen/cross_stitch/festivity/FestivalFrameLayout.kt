/*
 * Clips its children to a shape with rounded top corners and a square bottom, using a radius of 36
 * px. It then strokes that outline in cyan, 12 px wide, on top of the children.
 */
package com.ixtafen.cross_stitch.festivity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

class FestivalFrameLayout : FrameLayout {

    private val strokePaint = Paint().apply {
        color = Color.CYAN
        strokeWidth = 12F
        style = Paint.Style.STROKE
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchDraw(canvas: Canvas) {
        // The path is rebuilt on every draw, so it follows the current size. For a 100x50 view it
        // runs up the left edge to y=36, curves to (36,0), runs across to x=64, curves down to
        // (100,36), runs down to the bottom, and closes along the bottom edge.
        val path = Path()
        val width = width.toFloat()
        val height = height.toFloat()
        val radius = 36f
        path.moveTo(0f, height)
        path.lineTo(0f, radius)
        path.quadTo(0f, 0f, radius, 0f)
        path.lineTo(width - radius, 0f)
        path.quadTo(width, 0f, width, radius)
        path.lineTo(width, height)
        path.close()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        // The clip is still in effect here, so only the inner half of the stroke, about 6 px,
        // stays visible.
        canvas.drawPath(path, strokePaint)
    }
}
