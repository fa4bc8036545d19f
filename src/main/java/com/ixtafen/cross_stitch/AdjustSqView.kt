/*
 * Draws two translucent black bars that mask the parts of a non-square view lying outside a square
 * window. Dragging along the long axis slides that window. The slide is an offset in [-1, 1]. It
 * is kept per pictureId in a shared in-memory map as a whole number of hundredths. Setting
 * pictureId reads the offset back, dragging changes it, and lifting the finger stores it. Lifting
 * a touch within 400 ms of the previous touch-down resets the offset to zero.
 */
package com.ixtafen.cross_stitch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixtafen.util.AppLogger
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.roundToInt

class AdjustSqView : View {

    private val paint = Paint().apply {
        color = Color.BLACK
        alpha = 155
        style = Paint.Style.FILL
    }
    var pictureId = 1
        set(value) {
            field = value
            // A missing id means no adjustment; a stored 25 gives offset 0.25.
            val adjust = adjustments[value] ?: 0
            offset = adjust / 100f
            invalidate()
        }

    private var offset = 0f

    private var downX = 0f
    private var startOffset = 0f

    private var lastTouchTime = 0L
    private var prevTouchTime = 0L

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val leftRect = RectF()
    private val rightRect = RectF()

    override fun onDraw(canvas: Canvas) {
        // A square view has no margin to mask, so nothing is drawn.
        if (width == height) return

        val w = width.toFloat()
        val h = height.toFloat()
        if (width > height) {
            // With width 1000 and height 600, offsetW is 200. Offset 0 masks 0–200 and 800–1000.
            // Offset 1 masks 0–400 and an empty right bar. Offset -1 masks 600–1000.
            val offsetW = (w - h) / 2
            leftRect.set(0f, 0f, offsetW * (1 + offset), h)
            rightRect.set(w + offsetW * (offset - 1), 0f, w, h)
        } else {
            val offsetH = (h - w) / 2
            leftRect.set(0f, 0f, w, offsetH * (1 + offset))
            rightRect.set(0f, h + offsetH * (offset - 1), w, h)
        }

        canvas.drawRect(leftRect, paint)
        canvas.drawRect(rightRect, paint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches are still consumed, but a square view never changes its offset.
        if (width == height) return true

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = if (width > height) event.x else event.y
                startOffset = offset
                // Keeps the previous down time so that the up handler can detect a quick second
                // tap.
                prevTouchTime = lastTouchTime
                lastTouchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag as long as the size difference moves the offset by 2, the whole range;
                // with a difference of 400 px, each pixel adds 0.005.
                val ratio = 2f / abs(width - height)
                val pos = if (width > height) event.x else event.y
                offset = ((pos - downX) * ratio + startOffset).coerceIn(-1f, 1f)

                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val newTouchTime = System.currentTimeMillis()

                // A double tap within 400 ms resets the offset
                if (newTouchTime - prevTouchTime < 400) {
                    offset = 0f
                    invalidate()
                }

                // Saving runs after any reset, so a zero offset removes the entry.
                saveAdjustment(pictureId, offset)
            }
        }

        return true
    }

    companion object AdjustmentStore {
        /**
         * Maps pictureId to offset × 100; zero offsets are never stored, so an absent key means 0.
         */
        val adjustments = HashMap<Int, Int>()

        fun saveAdjustment(i: Int, f: Float) {
            if (f == 0f) {
                adjustments.remove(i)
            } else {
                // Rounding keeps two decimals: an offset of 0.256 is stored as 26 and read back as
                // 0.26.
                adjustments[i] = (100 * f).roundToInt()

                AppLogger.log("AdjustSqViewTag2", "updateInfo", i, f, adjustments[i])
            }
        }
    }
}
