/*
 * Draws a circular progress ring: a full translucent track, then a white arc whose sweep is
 * progress times 360 degrees, inset by the stroke width so the stroke is not clipped.
 */
package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixtafen.cross_stitch.AppSettings

class CircleProgressBar : View {

    private val paint = Paint()
    private val strokeWidth = AppSettings.instance.screenDensity * 3
    private val trackColor = Color.parseColor("#80000000")
    private val arcRect = RectF()

    /**
     * Only a changed value triggers a redraw; 1 draws a full circle.
     */
    var progress = 1f
        set(progress) {
            if (progress != field) {
                field = progress
                invalidate()
            }
        }

    constructor(context: Context?) : super(context) {
        setup()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setup()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setup()
    }

    private fun setup() {
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        // Too small to fit the inset ring, so nothing is drawn.
        if (width < strokeWidth * 2 || height < strokeWidth * 2) {
            return
        }
        paint.color = trackColor
        arcRect.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        canvas.drawArc(arcRect, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // The arc always ends at the top (270°) and grows backwards; e.g. progress 0.25 starts at
        // 180° and sweeps 90°.
        canvas.drawArc(arcRect, 270 - 360f * progress, 360f * progress, false, paint)
    }
}
