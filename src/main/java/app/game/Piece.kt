/*
 * Models one board piece: its color, index, remaining count, protection and selection flags, and
 * optional cached bitmaps in a moving set and an idle set. As a data class, its equality and hash
 * include the mutable fields.
 */
package app.game

import android.graphics.Bitmap

data class Piece(
    val color: Int,
    val index: Int,
    val clear: Boolean,
    var remainNum: Int,
    val isProtect: Boolean,
    var isSelected: Boolean,
    var fillMoveBitmap: Bitmap? = null,
    var errMoveBitmap: Bitmap? = null,
    var blankMoveBitmap: Bitmap? = null,
    var selMoveBitmap: Bitmap? = null,
    var fillIdleBitmap: Bitmap? = null,
    var errIdleBitmap: Bitmap? = null,
    var blankIdleBitmap: Bitmap? = null,
    var selIdleBitmap: Bitmap? = null,
) {
    /**
     * Ordinary piece: clear is false and remainNum defaults to 1.
     */
    constructor(
        color: Int,
        index: Int,
        remainNum: Int = 1,
        isProtect: Boolean = false,
        isSelected: Boolean = false,
    ) : this(color, index, false, remainNum, isProtect, isSelected)

    /**
     * Placeholder piece with clear true and all other values zero or false.
     */
    constructor() : this(0, 0, true, 0, false, false)

    fun incrementRemain() {
        remainNum++
    }

    fun decrementRemain() {
        remainNum--
    }

    /**
     * Recycles and then nulls each slot, so no field keeps a recycled bitmap; null slots are
     * skipped.
     */
    fun recycleIdleBitmaps() {
        fillIdleBitmap?.recycle()
        fillIdleBitmap = null
        errIdleBitmap?.recycle()
        errIdleBitmap = null
        blankIdleBitmap?.recycle()
        blankIdleBitmap = null
        selIdleBitmap?.recycle()
        selIdleBitmap = null
    }

    fun recycleMoveBitmaps() {
        fillMoveBitmap?.recycle()
        fillMoveBitmap = null
        errMoveBitmap?.recycle()
        errMoveBitmap = null
        blankMoveBitmap?.recycle()
        blankMoveBitmap = null
        selMoveBitmap?.recycle()
        selMoveBitmap = null
    }
}
