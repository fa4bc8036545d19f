/*
 * Draws a scaled thumbnail of a picture: the blank bitmap at low opacity, the filled bitmap on
 * top, and a stroked rectangle marking the last region passed in, all inside a white rounded
 * frame. setBitmaps stores both bitmaps and requests layout. onMeasure then picks an integer scale
 * and an exact view size from the filled bitmap, and onLayout allocates an offscreen buffer
 * matching the inner area. onDraw composes everything into that buffer with SRC_ATOP, so content
 * is clipped to the rounded shape, then copies it inside the padding. invalidateRect converts
 * bitmap cells to scaled pixels for the highlight.
 */
package com.ixtafen.cross_stitch.new_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.game.SlideOnLayoutChangeListener
import app.game.ThumbnailListener
import app.util.FeedbackDialogHelper
import math.DensityUtils
import kotlin.math.sqrt

class ThumbnailView : View, ThumbnailListener {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var canvasBitmap: Bitmap? = null
    private var bufferCanvas: Canvas? = null
    private var filledBitmap: Bitmap? = null
    private var blankBitmap: Bitmap? = null
    private val scaleMatrix = Matrix()
    private var scale = 1f
    private val bitmapPaint = Paint()
    private val frameRect = RectF()
    private val strokeRect = RectF()
    private val strokePaint = Paint()
    private val density = resources.displayMetrics.density
    private val padding = DensityUtils.dpToPx(density)
    private var srcAtopMode: PorterDuffXfermode? = null
    private var targetArea = 0

    init {
        setup()
    }

    private fun setup() {
        srcAtopMode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        // Target edge length in padding units, larger on tablets, so tablets get a bigger
        // thumbnail for the same picture.
        targetArea = if (FeedbackDialogHelper.isTablet(context)) 120 else 90
        addOnLayoutChangeListener(SlideOnLayoutChangeListener())
        bitmapPaint.isFilterBitmap = false
        bitmapPaint.isAntiAlias = true
        bitmapPaint.style = Paint.Style.FILL
        bitmapPaint.color = Color.WHITE
        strokePaint.color = Color.parseColor("#FF5757")
        strokePaint.isAntiAlias = true
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeWidth = density
        strokePaint.style = Paint.Style.STROKE
        // SRC_ATOP keeps the highlight stroke inside the rounded shape already painted into the
        // buffer.
        strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    override fun setBitmaps(filledBitmap: Bitmap, blankBitmap: Bitmap) {
        this.filledBitmap = filledBitmap
        this.blankBitmap = blankBitmap
        // Posted so the remeasure that recomputes scale and size runs on the next UI loop pass.
        post { requestLayout() }
    }

    override fun invalidateRect(y0: Int, y1: Int, x0: Int, x1: Int, color: Int) {
        // Cells are inclusive on both ends, hence the +1; e.g. x0=2, x1=3 at scale 5 gives pixels
        // 10 to 20.
        strokeRect.set(x0 * scale, y0 * scale, (x1 + 1) * scale, (y1 + 1) * scale)
        // The rectangle is updated even when hidden, so the next draw after the parent becomes
        // visible shows it.
        if ((parent as View).visibility == View.VISIBLE) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Until setBitmaps is called, nothing is drawn, not even the frame.
        filledBitmap ?: return

        bitmapPaint.xfermode = null
        frameRect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawRoundRect(frameRect, 6 * density, 6 * density, bitmapPaint)

        // The buffer is reused across frames, so it is cleared first to drop the previous
        // highlight.
        bufferCanvas?.drawColor(0, PorterDuff.Mode.CLEAR)
        frameRect.set(0f, 0f, (canvasBitmap?.width ?: 0).toFloat(), (canvasBitmap?.height ?: 0).toFloat())
        // This opaque rounded rect is the destination that the SRC_ATOP bitmap draws below are
        // clipped to.
        bufferCanvas?.drawRoundRect(frameRect, 5 * density, 5 * density, bitmapPaint)
        bitmapPaint.xfermode = srcAtopMode
        // Blank bitmap at 20% opacity forms a faint backdrop; the filled bitmap then draws at full
        // opacity over it.
        bitmapPaint.alpha = (255 * .2f).toInt()
        bufferCanvas?.drawBitmap(blankBitmap!!, scaleMatrix, bitmapPaint)
        bitmapPaint.alpha = 255
        bufferCanvas?.drawBitmap(filledBitmap!!, scaleMatrix, bitmapPaint)
        bufferCanvas?.drawRect(strokeRect, strokePaint)

        bitmapPaint.xfermode = null
        // Offset by padding so the buffer sits inside the outer rounded frame drawn first.
        canvas.drawBitmap(canvasBitmap!!, padding.toFloat(), padding.toFloat(), bitmapPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            val width = right - left - padding - padding
            val height = bottom - top - padding - padding
            if (width > 0 && height > 0) {
                // The buffer is only reallocated when the inner size actually changes; the old one
                // is recycled first.
                if (canvasBitmap == null || canvasBitmap!!.width != width || canvasBitmap!!.height != height) {
                    canvasBitmap?.takeIf { !it.isRecycled }?.recycle()
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bufferCanvas = Canvas(bitmap)
                    canvasBitmap = bitmap
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        @Suppress("NAME_SHADOWING") var widthMeasureSpec = widthMeasureSpec
        @Suppress("NAME_SHADOWING") var heightMeasureSpec = heightMeasureSpec
        filledBitmap?.let {
            val area = it.width * it.height
            val target = targetArea * padding
            // Scale is chosen so scaled area is about target squared; e.g. target 270 and a 60x40
            // bitmap give sqrt(72900/2400) ≈ 5.51 before DensityUtils.roundToInt.
            val scale = DensityUtils.roundToInt(sqrt((target * target / area.toFloat()).toDouble()))
            this.scale = scale.toFloat()
            scaleMatrix.setScale(this.scale, this.scale)
            // EXACTLY specs make the view ignore the parent's limits and size itself to the scaled
            // bitmap plus padding on both sides.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(it.width * scale + padding * 2, MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(it.height * scale + padding * 2, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
