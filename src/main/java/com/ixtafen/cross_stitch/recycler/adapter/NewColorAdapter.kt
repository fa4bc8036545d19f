/*
 * Shows a grid of colour balls, one ColorBallView per Piece in the current list. The bitmaps for
 * ball body, shadow, tick and protect mark are decoded once in init and shared by every view the
 * adapter creates. When the visible pieces change, the caller hands over the new list together
 * with insert and remove ranges, which onShowPiecesChange replays as RecyclerView notifications.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.new_view.AdapterNotifyItemInfo
import com.ixtafen.cross_stitch.new_view.Piece
import com.ixtafen.cross_stitch.recycler.holder.NewColorHolder
import com.ixtafen.cross_stitch.widget.ColorBallView

import kotlin.math.roundToInt

class NewColorAdapter(context: Context, private var list: ArrayList<Piece>) : BaseAdapter<Piece, NewColorHolder>() {
    private val context: Context
    private val colorBallWidth: Int
    private val margin: Int
    private val baseBitmap: Bitmap
    private val shadowBitmap: Bitmap
    private val yesBitmap: Bitmap
    private val protectBitmap: Bitmap

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Swaps in the new list before notifying, so later counts and binds read it. The entries are
     * applied in order, so each startPos refers to the list as it stands after the earlier
     * entries.
     */
    fun onShowPiecesChange(changeList: List<AdapterNotifyItemInfo>, list: ArrayList<Piece>, firstSelected: Boolean) {
        this.list = list
        val size = changeList.size
        for (i in 0 until size) {
            val info = changeList[i]
            if (info.addDel) {
                notifyItemRangeInserted(info.startPos, info.changeCount)
            } else {
                notifyItemRangeRemoved(info.startPos, info.changeCount)
            }
        }
        if (firstSelected) {
            notifyItemChanged(0)
        }
    }

    override fun getPositionData(position: Int): Piece? {
        // Out-of-range positions, including -1, give null instead of throwing.
        return if (position in 0 until list.size) {
            list[position]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewColorHolder {
        val view: View = ColorBallView(context, baseBitmap, yesBitmap, protectBitmap, shadowBitmap).apply {
            // Wrap-content grid parameters with the same margin on every side, so the spacing
            // between balls comes only from the margin computed in init.
            layoutParams = GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(margin, margin, margin, margin)
            }
        }
        return NewColorHolder(view).apply {
            setOnClickListener(this@NewColorAdapter)
        }
    }

    init {
        this.context = context
        yesBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_click)
        protectBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_prevent)
        // Sizes scale with screen density: at 2.625 the ball is round(99.75) = 100 px wide and the
        // margin is round(2.625) = 3 px.
        val scale = GlobalVar.density
        colorBallWidth = (38 * scale).roundToInt()
        margin = (scale).roundToInt()
        val bg = BitmapFactory.decodeResource(context.resources, R.drawable.ic_colorball)
        val sd = BitmapFactory.decodeResource(context.resources, R.drawable.ic_ashadow)
        // Only the ball body and the shadow are scaled to the square ball size. The tick and
        // protect bitmaps keep their decoded size.
        baseBitmap = Bitmap.createScaledBitmap(bg, colorBallWidth, colorBallWidth, true)
        shadowBitmap = Bitmap.createScaledBitmap(sd, colorBallWidth, colorBallWidth, true)
    }
}
