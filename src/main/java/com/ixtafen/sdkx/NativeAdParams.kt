package com.ixtafen.sdkx

import android.view.ViewGroup

/**
 * Where and how a native ad is laid out: at the bottom or the top of the screen ([alignBottom]),
 * from the layout [layoutId] (0: the network's plain view), [width] by [height], [marginStart] from
 * the left (0 centres it) and [marginVertical] from its edge.
 */
class NativeAdParams(
    val alignBottom: Boolean,
    val layoutId: Int,
    val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val marginStart: Int = 0,
    val marginVertical: Int = 0
)
