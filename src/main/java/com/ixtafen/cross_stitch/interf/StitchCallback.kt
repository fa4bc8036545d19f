/*
 * Contract between a stitching screen and its controls: zoom, undo and redo, error and remaining
 * counts, and jumps to pieces, plus saved bitmap, stitch and state. Undo and redo return nullable
 * Booleans, so callers must handle null.
 */
package com.ixtafen.cross_stitch.interf

import android.graphics.Bitmap
import com.ixtafen.cross_stitch.database.model.CrossStitch

interface StitchCallback {
    fun zoom()

    fun zoomIn()

    fun zoomOut()

    /**
     *
     * 撤销
     */
    fun undo(): Boolean?

    /**
     *
     * 恢复
     */
    fun redo(): Boolean?

    /**
     *
     * 获取当前选择的代表字符
     */
    val curSelectedChar: Char

    /**
     *
     * 获取当前错误的数量
     */
    fun curErrorCount(): Int

    fun moveToErrorPiece(): Boolean

    fun moveToRemainPiece(): Boolean

    /**
     *
     * 获取当前剩余没显示的数量
     */
    fun curRemainCount(): Int

    /**
     * saveBitmap and saveStitch may be null; saveState is the only writable property.
     */
    val saveBitmap: Bitmap?

    val saveStitch: CrossStitch?

    var saveState: Boolean

}
