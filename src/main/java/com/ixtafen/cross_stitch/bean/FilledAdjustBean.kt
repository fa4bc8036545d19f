/*
 * An immutable holder pairing a flag and a percent with an event name.
 */
package com.ixtafen.cross_stitch.bean

data class FilledAdjustBean(val flag: Int, val percent: Int, val event: String)
