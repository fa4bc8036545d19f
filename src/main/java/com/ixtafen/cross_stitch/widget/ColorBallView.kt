/*
 * Renders one palette swatch of fixed size: a rounded, tinted copy of the base bitmap, an optional
 * background, an outline, a shadow, a symbol character and an optional yes or protect badge. Size
 * is the base bitmap plus an inset on every side, fixed at construction. setData must be called
 * before anything appears; it rebuilds the tinted bitmap and stores the flags, and onDraw
 * recomposes everything into a private buffer before copying it to the screen. Touch only dims the
 * view; click handling is left to View.
 */
package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import app.util.BitmapUtils
import app.util.ViewUtils
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.view.CrossStitchView

class ColorBallView(context: Context,
                    private val baseBitmap: Bitmap,
                    private val yesBitmap: Bitmap,
                    private val protectBitmap: Bitmap,
                    private val shadowBitmap: Bitmap,
) : View(context) {
    /**
     * Tinted rounded copy of baseBitmap produced by setData; null until then.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * Position in CrossStitchView.SYMBOLS of the symbol drawn on the swatch.
     */
    private var number = 0

    private var showBase = false

    private var showYes = false

    private var showProtect = false

    private var colorIndex = 0
    private val ballRadius: Float
    private val inset: Int
    private val rect = RectF()
    private val paint = Paint()
    private val cornerRadius: Float
    private var textX = 0f
    private var textY = 0f


    private val baseWidth: Int
    private val baseHeight: Int
    private val canvasWidth: Int
    private val canvasHeight: Int
    private val buffer: Bitmap
    private val bufferCanvas: Canvas

    init {
        val settings = AppSettings.instance
        ballRadius = settings.screenDensity
        // Density truncated to whole pixels; e.g. density 2.75 gives an inset of 2.
        inset = ballRadius.toInt()
        cornerRadius = ballRadius * 2
        baseWidth = baseBitmap.width
        baseHeight = baseBitmap.height
        canvasWidth = baseWidth + inset * 2
        canvasHeight = baseHeight + inset * 2
        buffer = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        bufferCanvas = Canvas(buffer)
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        // Text height follows the swatch width, 40% of it.
        paint.textSize = baseWidth * 0.4f
        paint.isFakeBoldText = true
        val fontMetrics = paint.fontMetrics
        textX = (baseBitmap.width / 4).toFloat() + inset
        // The symbol is centred on a point a quarter width in from the left and up from the
        // bottom; subtracting half of ascent plus descent centres the glyph vertically there. E.g.
        // a 100x100 base with inset 3 gives textX 28 and a centre at y 78.
        textY = baseBitmap.height - baseBitmap.width / 4f + inset - (fontMetrics.ascent + fontMetrics.descent) / 2
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until setData has created the tinted bitmap.
        val cached = cachedBitmap ?: return
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
        // setData leaves a DST_OVER mode on the shared paint, so it is cleared before any drawing
        // here.
        paint.xfermode = null
        if (showBase) {
            rect.set(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat())
            paint.color = -593330
            paint.style = Paint.Style.FILL
            bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
        bufferCanvas.drawBitmap(cached, inset.toFloat(), inset.toFloat(), null)
        paint.color = -1715157820
        paint.style = Paint.Style.STROKE
        // The outline is as thick as the inset, so it spans the inset border and the tinted
        // bitmap's edge.
        paint.strokeWidth = inset.toFloat()
        rect.set(inset.toFloat(), inset.toFloat(), baseWidth + inset.toFloat(), inset + baseHeight.toFloat())
        bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // Stroke settings are reset so the text drawn below uses the fill style and the third
        // colour.
        paint.strokeWidth = 0f
        paint.color = -1
        bufferCanvas.drawBitmap(
            shadowBitmap, inset.toFloat(),
            canvasHeight - inset - shadowBitmap.height.toFloat(), null
        )
        paint.style = Paint.Style.FILL
        bufferCanvas.drawText(CrossStitchView.SYMBOLS, number, 1, textX, textY, paint)
        // The yes badge takes precedence; protect shows only when yes is off. Both sit in the
        // bottom-right corner, inside the inset.
        if (showYes) {
            bufferCanvas.drawBitmap(
                yesBitmap,
                (canvasWidth - yesBitmap.width).toFloat() - inset,
                (canvasHeight - yesBitmap.height).toFloat() - inset,
                null
            )
        } else if (showProtect) {
            bufferCanvas.drawBitmap(
                protectBitmap,
                (canvasWidth - protectBitmap.width).toFloat() - inset,
                (canvasHeight - protectBitmap.height).toFloat() - inset,
                null
            )
        }
        canvas.drawBitmap(buffer, 0f, 0f, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measured size is always the buffer size, whatever the parent asks for.
        setMeasuredDimension(canvasWidth, canvasHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> alpha = .5f
            // Dragging outside the view restores full opacity, matching a press that will not
            // count as a click.
            MotionEvent.ACTION_MOVE -> if (!ViewUtils.isTouchInside(this, event)) alpha = 1f
            MotionEvent.ACTION_UP -> alpha = 1f
            MotionEvent.ACTION_CANCEL -> alpha = 1f
            else -> {
            }
        }
        // Returns View's own handling so clicks and listeners still work.
        return super.onTouchEvent(event)
    }

    fun setData(
            colorIndex: Int, number: Int,
            showBase: Boolean,
            showYes: Boolean,
            showProtect: Boolean,
    ) {
        this.colorIndex = colorIndex
        // The previous cachedBitmap is handed in along with the new colour index.
        cachedBitmap = BitmapUtils.createRoundedTintBitmap(baseBitmap, cachedBitmap, colorIndex, cornerRadius)
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        this.showBase = showBase
        this.showYes = showYes
        this.number = number
        this.showProtect = showProtect
        invalidate()
    }
}
