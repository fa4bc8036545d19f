/*
 * Draws a progress bar: a grey track and a left-to-right blue gradient filled to progress times
 * the width, both clipped to a rounded band at the bottom of the view. The clip path and gradient
 * are rebuilt only when the size changes.
 */
package com.ixtafen.cross_stitch.questionnaire.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class QuestionnaireProgress: View {

    /**
     * Fraction of the width to fill: 0.5 on a 200 px view fills 100 px.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var tipRadius = resources.displayMetrics.density * 4
    /**
     * The clip band is 2 × cornerRadius tall, which is 24 dp.
     */
    private var cornerRadius = resources.displayMetrics.density * 12

    /**
     * Starting at 0 makes the first draw with a non-zero size build the clip path and shader.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    private val clipPath = Path()
    private val paint = Paint().also {
        it.style = Paint.Style.FILL
        it.isAntiAlias = true
    }
    private val progressRect = RectF()
    private val trackColor = Color.parseColor("#D6D6D6")
    private val startColor = Color.parseColor("#00AFFF")
    private val endColor = Color.parseColor("#1D6BFF")

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        val canvas = canvas ?: return
        val width = width
        val height = height
        canvas.save()
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width
            lastHeight = height
            clipPath.reset()
            // With height 60 px at density 2, the band spans y 12 to 60; nothing above it is
            // drawn.
            clipPath.addRoundRect(RectF(0f, (height - cornerRadius * 2), width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
        }
        canvas.clipPath(clipPath)
        canvas.drawColor(trackColor)
        // Starting at -tipRadius pushes the left corners outside the clip, so only the right end
        // looks rounded; at progress 0 none of the bar shows.
        progressRect.set(-tipRadius, 0f, width * progress, height.toFloat())
        canvas.drawRoundRect(progressRect, tipRadius, tipRadius, paint)
        canvas.restore()
    }
}
