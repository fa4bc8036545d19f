package app.data

/**
 * One cell changed by a stroke of the stitch view: cleared (the eraser) or painted, with the symbol
 * it showed or was painted with, so that undo and redo can revert or repeat it.
 */
data class CellChange(val row: Int, val col: Int, val isCleared: Boolean, val symbol: Char)
