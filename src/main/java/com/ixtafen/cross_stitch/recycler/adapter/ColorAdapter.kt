/*
 * Shows the palette as a grid with one ColorBallView for each entry of colors. The init block
 * works out spanCount, margin and ball width once from the screen size. In portrait that fills the
 * width; in landscape it uses four columns sized from the height. It then scales the ball, shadow
 * and protect bitmaps that every created view shares. Binding reads finishes and protects at the
 * same index as colors, so both arrays must be at least as long. Assigning selected redraws both
 * the old and the new ball.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.recycler.holder.ColorHolder
import com.ixtafen.cross_stitch.widget.ColorBallView
import kotlin.math.roundToInt

class ColorAdapter(private val context: Context, private val colors: IntArray,
                   private val finishes: BooleanArray,
                   private val protects: BooleanArray,
                   isPortrait: Boolean, hasBanner: Boolean) : BaseAdapter<Int, ColorHolder>() {

    /**
     * Only indices 0..31 are redrawn; a value outside that range, such as -1, is stored but
     * triggers no notifyItemChanged.
     */
    var selected = 0
        set(value) {
            val old = field
            field = value
            if (old in 0..31) {
                notifyItemChanged(old)
            }
            if (value in 0..31) {
                notifyItemChanged(value)
            }
        }

    private val yesBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_click)
    val spanCount: Int
    private val margin: Int
    private val colorBallWidth: Int
    private val baseBitmap: Bitmap
    private val shadowBitmap: Bitmap
    private val protectBitmap: Bitmap

    init {
        val density = GlobalVar.density

        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        // Portrait example: density 3 and width 1080 give space 1020 and ballWidth 114 - 6 = 108.
        // spanCount is then 1020 / 120 = 8, and margin is (1020 - 864) / 8 / 2 = 9.75, rounded to
        // 10.
        val colorBallWidth = if (isPortrait) {
            val space = (screenWidth - 20 * density)
            val ballWidth = (38 * density).roundToInt() - (2 * density).roundToInt()
            spanCount = (space / (40 * density)).toInt()
            margin = ((space - spanCount * ballWidth) / spanCount / 2f).roundToInt()
            ballWidth
        } else {
            spanCount = 4
            margin = (2 * density).toInt()
            // Landscape: eight balls share the height left over by the bars and the banner
            val appBarAndLabelHeight = 40 * density * 2 + (33 * 2 + 8) * density - margin
            val bannerHeight = if (hasBanner) AdManager.getBuilder().getBannerHeight(context).toFloat() else 40 * density
            val colorBallWidth = ((screenHeight - bannerHeight - appBarAndLabelHeight) / 8 - margin * 2).roundToInt()
            colorBallWidth - (2 * density).roundToInt()
        }

        // If the computed width is zero or negative, for example on a very short landscape screen,
        // 38 raw pixels is used instead.
        this.colorBallWidth = if (colorBallWidth > 0) colorBallWidth else 38

        val colorBall = BitmapFactory.decodeResource(context.resources, R.drawable.ic_colorball)
        val ashadow = BitmapFactory.decodeResource(context.resources, R.drawable.ic_ashadow)
        val prevent = BitmapFactory.decodeResource(context.resources, R.drawable.ic_prevent)

        // Portrait with a banner uses a flattened ball whose height is 95/154 of its width, but at
        // least 23. A 108-pixel width gives 66.
        if (isPortrait && hasBanner) {
            val colorBallHeight = (this.colorBallWidth * 95 / 154).coerceAtLeast(23)
            baseBitmap = Bitmap.createScaledBitmap(colorBall, this.colorBallWidth, colorBallHeight, true)
            shadowBitmap = Bitmap.createScaledBitmap(ashadow, this.colorBallWidth, colorBallHeight, true)
        } else {
            baseBitmap = Bitmap.createScaledBitmap(colorBall, this.colorBallWidth, this.colorBallWidth, true)
            shadowBitmap = Bitmap.createScaledBitmap(ashadow, this.colorBallWidth, this.colorBallWidth, true)
        }

        // The protect icon is two thirds of the ball width and keeps the aspect ratio of the
        // prevent drawable. coerceAtLeast(1) keeps either size from reaching zero.
        protectBitmap = Bitmap.createScaledBitmap(prevent, (2 * this.colorBallWidth / 3).coerceAtLeast(1),
                (2 * this.colorBallWidth * prevent.height / prevent.width / 3).coerceAtLeast(1), true)
    }

    override fun getItemCount() = colors.size
    override fun getPositionData(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        // Each view gets the same bitmap instances, so they are decoded and scaled only once per
        // adapter.
        val view = ColorBallView(context, baseBitmap, yesBitmap, protectBitmap, shadowBitmap)
        // The margin is applied on all four sides, so neighbouring balls sit 2 * margin apart.
        view.layoutParams = GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin, margin, margin, margin) }
        val holder = ColorHolder(view)
        holder.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        val color = colors[position]
        // The selected flag is a plain position comparison, so it stays correct as long as the
        // selected setter triggers the rebind.
        holder.onBindData(color, color, position, position == selected, finishes[position], protects[position])
    }
}
