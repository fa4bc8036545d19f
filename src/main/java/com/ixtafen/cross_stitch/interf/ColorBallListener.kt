/*
 * Exposes an item count and, per position, delivers an Int and three nullable Booleans through a
 * callback.
 */
package com.ixtafen.cross_stitch.interf

interface ColorBallListener {

    val itemCount: Int

    fun onBindData(position: Int, call: (Int?, Boolean?, Boolean?, Boolean?) -> Unit)

}
