/*
 * Drives a grid of color balls. The constructor derives column count, cell margin and ball size
 * from the screen size and AppSettings density, then scales the ball, shadow and prevent bitmaps
 * once, so every ColorBallView shares the same instances. Each cell binds the color at its index
 * together with the matching finishes and protects flags. The selected cell is tracked by index
 * and redrawn through setSelectedIndex.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.holder.BaseViewHolder
import app.ui.holder.ColorBallHolder
import app.util.DensityUtils
import app.range.MathUtils
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.widget.ColorBallView
import com.inapp.cross.stitch.R

/**
 * Color-picker grid. Sizes the balls from the available screen area, pre-scales
 * the ball, shadow and prevent bitmaps once, then binds each cell to a
 * [ColorBallHolder]. Selection is by index.
 */
class ColorBallAdapter(
    private val context: Context,
    private val colors: IntArray,
    private val finishes: BooleanArray,
    private val protects: BooleanArray,
    isPhone: Boolean,
    hasBanner: Boolean,
) : ClickableListAdapter() {

    /**
     * Kept at its decoded size, unlike the three bitmaps scaled in init.
     */
    private val yesBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_click)
    private val preventBitmap: Bitmap
    private val shadowBitmap: Bitmap
    private val ballBitmap: Bitmap
    private val columns: Int
    private val margin: Int
    private val ballSize: Int
    private var selectedIndex: Int = 0

    init {
        val screenDensity = AppSettings.instance.screenDensity
        val width = context.resources.displayMetrics.widthPixels
        val height = context.resources.displayMetrics.heightPixels

        var buttonSize: Int
        val maxBallSize: Int
        // Phones fit as many columns as the width allows. Example: 1080 px wide at density 3
        // leaves 1020 after the 20-times-density inset, which gives 1020 / 120 = 8 columns.
        if (isPhone) {
            val areaWidth = width.toFloat() - 20 * screenDensity
            columns = (areaWidth / (40 * screenDensity)).toInt()
            buttonSize = DensityUtils.toPx(38 * screenDensity) -
                DensityUtils.toPx(2 * screenDensity)
            // The width left over after the columns' buttons is split into a margin on both sides
            // of each cell.
            margin = DensityUtils.toPx((areaWidth - columns * buttonSize) / columns / 2)
            maxBallSize = 38
        } else {
            // Tablets use a fixed four-column grid and size the balls from the height instead.
            columns = 4
            margin = (2 * screenDensity).toInt()
            val ad = if (hasBanner) AdManager.builder.getBannerHeight2(context).toFloat()
                else 40 * screenDensity
            // Eight rows share the height left below the bars.
            val areaHeight = height - ad - 40 * screenDensity * 2 - 66 * screenDensity -
                screenDensity * 8 + margin
            // Each of the eight rows loses two margins, and the ball is smaller than its cell by
            // toPx(2 times density).
            buttonSize = DensityUtils.toPx(areaHeight / 8 - margin * 2) -
                DensityUtils.toPx(2 * screenDensity)
            maxBallSize = 38
        }
        // A non-positive size, such as when areaHeight comes out negative on a short window, falls
        // back to 38.
        this.ballSize = if (buttonSize > 0) buttonSize else maxBallSize

        var ball = BitmapFactory.decodeResource(context.resources, R.drawable.ic_colorball)
        var shadow = BitmapFactory.decodeResource(context.resources, R.drawable.ic_ashadow)
        val prevent = BitmapFactory.decodeResource(context.resources, R.drawable.ic_prevent)

        // Phones with a banner get flattened balls, 95/154 of the width tall but no less than 23.
        // Example: ballSize 100 gives a height of 61 by integer division.
        if (isPhone && hasBanner) {
            val ballHeight = MathUtils.atLeast(ballSize * 95 / 154, 23)
            ball = Bitmap.createScaledBitmap(ball, this.ballSize, ballHeight, true)
            shadow = Bitmap.createScaledBitmap(shadow, this.ballSize, ballHeight, true)
        } else {
            ball = Bitmap.createScaledBitmap(ball, this.ballSize, this.ballSize, true)
            shadow = Bitmap.createScaledBitmap(shadow, this.ballSize, this.ballSize, true)
        }
        // The prevent mark is two thirds of the ball wide and keeps its source aspect ratio.
        // Multiplying before dividing preserves integer precision. atLeast(..., 1) keeps
        // createScaledBitmap from getting a zero size, which it rejects. Example: ballSize 90 with
        // a 60x30 source gives 60x30.
        val preventWidth = MathUtils.atLeast(this.ballSize * 2 / 3, 1)
        val preventHeight = MathUtils.atLeast(
            this.ballSize * 2 * prevent.height / prevent.width / 3,
            1,
        )
        preventBitmap = Bitmap.createScaledBitmap(prevent, preventWidth, preventHeight, true)
        ballBitmap = ball
        shadowBitmap = shadow
    }

    fun getColumns(): Int = columns

    /**
     * Items are identified by their index, boxed as Any.
     */
    override fun getItem(position: Int): Any = position

    override fun getItemCount(): Int = colors.size

    fun bindBall(holder: ColorBallHolder, position: Int) {
        // Reads colors, finishes and protects at the same index, so finishes and protects must be
        // at least as long as colors or binding throws.
        val color = colors[position]
        holder.bind(
            color,
            color,
            position,
            position == selectedIndex,
            finishes[position],
            protects[position],
        )
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        bindBall(holder as ColorBallHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorBallHolder {
        // Views are built in code from the shared bitmaps. The margins on
        // GridLayoutManager.LayoutParams produce the spacing computed in init.
        val view: ColorBallView = ColorBallView(context, ballBitmap, yesBitmap, preventBitmap, shadowBitmap).apply {
            layoutParams = GridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { setMargins(margin, margin, margin, margin) }
        }
        return ColorBallHolder(view).also { it.setClickListener(this) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindBall(holder as ColorBallHolder, position)
    }

    /**
     * Stores any index, but redraws the old and new cells only when they fall in 0 until 32.
     * selectedIndex starts at 0, so the first cell shows as selected until this is called. Passing
     * -1, for example, stores it and redraws only the previously selected cell.
     */
    fun setSelectedIndex(index: Int) {
        val oldValue = selectedIndex
        selectedIndex = index
        if (oldValue in 0 until 32) notifyItemChanged(oldValue)
        if (index in 0 until 32) notifyItemChanged(index)
    }
}
