/*
 * An immutable pair of an integer flag and an untyped data payload.
 */
package com.ixtafen.cross_stitch.bean

data class PayloadFlag(val flag: Int, val data: Any)
