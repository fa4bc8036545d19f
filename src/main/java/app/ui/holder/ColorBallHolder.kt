/*
 * Binds a ColorBallView from the payloads alone; the Int item is cast but then not used.
 */
package app.ui.holder

import com.ixtafen.cross_stitch.widget.ColorBallView

class ColorBallHolder(private val colorBall: ColorBallView) : BaseViewHolder(colorBall) {

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        bind(item as Int, *payloads)
    }

    fun bind(data: Int, vararg payloads: Any?) {
        // The payloads must hold at least five entries, two Ints followed by three Booleans, or
        // the index or casts fail.
        colorBall.setData(
            payloads[0] as Int,
            payloads[1] as Int,
            payloads[2] as Boolean,
            payloads[3] as Boolean,
            payloads[4] as Boolean
        )
    }

}
