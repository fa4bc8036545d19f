/*
 * Callbacks through which the stitch view reports remaining and error counts, color completion,
 * zoom availability, piece list changes, autosave and finishing.
 */
package com.ixtafen.cross_stitch.new_view

interface StitchListener {
    fun onUpdateRemain(num:Int)
    fun onUpdateError(num:Int)
    fun onFillEnd()
    fun onSinglePointMoveUp()
    fun onColorFinishStateChange(pos:Int)
    fun onZoomStateChange(inOrOut: Boolean)
    fun onZoomStateChange(isInEnable: Boolean,isOutEnable: Boolean)
    fun onShowPiecesChange(list: List<AdapterNotifyItemInfo>,cList:ArrayList<Piece>)
    fun onAutoSave()
    fun onFinish()
}
