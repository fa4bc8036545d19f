/*
 * Packs a mode, position, row and column into one Int and unpacks them again, and also encodes a
 * color target in the same format.
 */
package com.ixtafen.cross_stitch.new_view

object OrderItemDataUtil {
    /**
     * Layout: mode bits 26–31, pos bits 20–25, row bits 10–19, column bits 0–9.
     */
    private const val MODE_SHIFT = 26
    private const val MODE_MASK = 0xfc000000.toInt()
    private const val POS_SHIFT = 20
    private const val POS_MASK = 0x03f00000
    private const val ROW_SHIFT = 10
    private const val COLUMN_MASK = 0x03FF
    private const val ROW_MASK = 0xffc00

    const val NORMAL_MODE = 0x00000000
    const val CLEAR_ALL_MODE = 0x04000000
    const val TARGET_COLOR_MODE = 0xc0000000.toInt()

    fun getMode(value: Int) = value and MODE_MASK

    fun getPos(value: Int) = (value and POS_MASK) shr POS_SHIFT

    fun getRow(value: Int) = (value and ROW_MASK) shr ROW_SHIFT

    fun getColumn(value: Int) = value and COLUMN_MASK

    fun getColor(value: Int) = 0xff000000.toInt() or (value and 0xffffff)

    /**
     * Values are shifted without masking, so pos must stay within 0..63 and row and column within
     * 0..1023. For example, (3, 5, 7) packs to 0x301407.
     */
    fun makeItemData(pos: Int,
                     row: Int,
                     column: Int,
                     mode: Int = NORMAL_MODE) =
            (pos shl POS_SHIFT) or mode or (row shl ROW_SHIFT) or column

    /**
     * Keeps the color's RGB bits, which getColor restores with full alpha.
     */
    fun makeColorTarget(color: Int) = TARGET_COLOR_MODE or (color and 0xffffff)
}
