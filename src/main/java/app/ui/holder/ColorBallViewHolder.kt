package app.ui.holder

import app.game.Piece
import com.ixtafen.cross_stitch.widget.ColorBallView

class ColorBallViewHolder(private val view: ColorBallView) : BaseViewHolder(view) {

    /**
     * The item is a Piece. remainNum == 0 is passed as the flag for a color with nothing left to
     * stitch.
     */
    override fun bindItem(data: Any?, vararg payloads: Any?) {
        val piece = data as Piece
        view.setData(piece.color, piece.index, piece.isSelected, piece.remainNum == 0, piece.isProtect)
    }
}
