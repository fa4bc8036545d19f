/*
 * Draws a centred row of page-indicator dots, one per page, with the current index in the selected
 * colour. Dot diameter equals the view height and centres are four radii apart, leaving one
 * diameter of gap between dots.
 */
package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class IndicatorView : View {
    private var currentIndex = 0
    private val paint = Paint()
    private var count = 1
    private var normalColor = Color.parseColor("#524B4E")
    private var selectedColor = Color.parseColor("#FFFFFF")

    constructor(context: Context?) : super(context) {
        setup()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setup()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int)
            : super(context, attributeSet, defStyle) {
        setup()
    }

    private fun setup() {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    fun setIndexAndCount(currentIndex: Int, count: Int) {
        this.currentIndex = currentIndex
        this.count = count
        // An index outside 0 until count leaves every dot in the normal colour.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        if (radius == 0f) return
        // Row is centred; e.g. width 100, height 10, count 3 gives radius 5, spacing 20 and
        // centres at 30, 50, 70.
        val startX = (width.toFloat() - (count - 1) * radius * 4f) / 2f
        for (i in 0 until count) {
            paint.color = if (i == currentIndex) selectedColor else normalColor
            canvas.drawCircle(startX + i * radius * 4, radius, radius, paint)
        }
    }

    /**
     * Colours take effect on the next redraw; no invalidate is issued here.
     */
    fun setColor(normalColor: Int, selectedColor: Int) {
        this.normalColor = normalColor
        this.selectedColor = selectedColor
    }
}
