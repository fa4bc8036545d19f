/*
 * Fills a ColorBallView from five args, two Ints then three Booleans, in setData's order; data
 * must be an Int.
 */
package com.ixtafen.cross_stitch.recycler.holder

import com.ixtafen.cross_stitch.widget.ColorBallView

class ColorHolder(private val view: ColorBallView) : BaseHolder<Any>(view) {

	override fun onBindData(data: Any, vararg args: Any) =
			onBindData(data as Int, *args)

	fun onBindData(data: Int, vararg args: Any) {
		view.setData(args[0] as Int, args[1] as Int, args[2] as Boolean, args[3] as Boolean, args[4] as Boolean)
	}
}
