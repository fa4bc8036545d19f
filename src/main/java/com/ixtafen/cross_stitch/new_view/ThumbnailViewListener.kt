/*
 * Takes filled and blank bitmaps, then gets updates for a row and column range with an alpha.
 */
package com.ixtafen.cross_stitch.new_view

import android.graphics.Bitmap

interface ThumbnailViewListener {
    fun onSetData(filledBitmap: Bitmap, blankBitmap: Bitmap)
    fun onUpdate(startRow:Int,endRow:Int,startColumn:Int,endColumn:Int, alpha:Int)
}
