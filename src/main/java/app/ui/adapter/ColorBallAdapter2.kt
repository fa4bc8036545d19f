/*
 * Shows a grid of Piece color balls. The ball, tick, protect and shadow bitmaps are decoded once
 * in init and shared by every ColorBallView the adapter creates. applyChanges replaces the item
 * list reference and then replays a batch of insert and remove notifications, so RecyclerView can
 * animate the difference. Clicks from each holder go to this adapter through ClickableListAdapter.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.game.Piece
import app.game.ShowPieceChange
import app.ui.holder.ColorBallViewHolder
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.widget.ColorBallView
import com.inapp.cross.stitch.R
import kotlin.math.roundToInt

class ColorBallAdapter2(
    private val context: Context,
    list: ArrayList<Piece>
) : ClickableListAdapter() {
    private var items: ArrayList<Piece> = list

    private val ballSize: Int
    private val margin: Int

    private val colorBallBitmap: Bitmap
    private val yesBitmap: Bitmap
    private val protectBitmap: Bitmap
    private val shadowBitmap: Bitmap

    init {
        val density = AppSettings.instance.screenDensity
        // Sizes scale with screen density. At density 2.0 a ball is 76 px with a 2 px margin; at
        // 1.5 it is 57 px and the margin rounds up to 2 px.
        ballSize = (38 * density).roundToInt()
        margin = density.roundToInt()
        val mBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_colorball)
        val mShadowBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_ashadow)

        // The tick and protect bitmaps keep their resource size; only the ball and shadow are
        // scaled to ballSize.
        yesBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_click)
        protectBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_prevent)
        colorBallBitmap = Bitmap.createScaledBitmap(mBitmap, ballSize, ballSize, true)
        shadowBitmap = Bitmap.createScaledBitmap(mShadowBitmap, ballSize, ballSize, true)
    }

    override fun getItemCount() = items.size

    /**
     * Returns null instead of throwing for any index outside the list.
     */
    override fun getItem(p: Int): Piece? {
        return if (p in 0 until items.size) {
            items[p]
        } else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorBallViewHolder {
        val v = ColorBallView(context, colorBallBitmap, yesBitmap, protectBitmap, shadowBitmap)
        val layoutParams = GridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        v.layoutParams = layoutParams

        return ColorBallViewHolder(v).apply {
            setClickListener(this@ColorBallAdapter2)
        }
    }

    fun applyChanges(
        mSwipeList: MutableList<ShowPieceChange>,
        list: ArrayList<Piece>,
        isNotify: Boolean
    ) {
        items = list

        // Changes are sent in list order, and RecyclerView applies each one to the state left by
        // the one before. So each ShowPieceChange position must already account for the earlier
        // entries in mSwipeList.
        for (i in 0..mSwipeList.lastIndex) {
            val show = mSwipeList[i]

            if (show.isInsert) {
                this@ColorBallAdapter2.notifyItemRangeInserted(show.position, show.count)
            } else {
                this@ColorBallAdapter2.notifyItemRangeRemoved(show.position, show.count)
            }

        }

        // When isNotify is set, item 0 is also rebound.
        if (isNotify) this@ColorBallAdapter2.notifyItemChanged(0)
    }
}
