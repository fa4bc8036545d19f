/*
 * Records one undo or redo step: a grid cell and its old and new positions.
 */
package com.ixtafen.cross_stitch.new_view

data class RedoUndoOpt(var row: Int,var column: Int,var pos: Int,val oldPos: Int)
