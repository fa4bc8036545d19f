/*
 * Binds a Piece to a ColorBallView: its color, index, selection, protection, and whether remainNum
 * has reached zero.
 */
package com.ixtafen.cross_stitch.recycler.holder

import com.ixtafen.cross_stitch.new_view.Piece
import com.ixtafen.cross_stitch.widget.ColorBallView

class NewColorHolder(private val view: ColorBallView) : BaseHolder<Piece>(view) {

    override fun onBindData(data: Piece, vararg payloads: Any?) {
        view.setData(data.color, data.index, data.isSelected, data.remainNum == 0, data.isProtect)
    }

}
