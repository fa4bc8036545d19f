package com.ixtafen.cross_stitch.interf

interface CrossStitchListener {

    fun showMistake(num: Int)

    fun hideMistake()

    fun showRemain(num: Int)

    fun hideRemain()

    val mistakeBottom: Int

    fun curStateChange(curState: Int)

    fun onTouched()

    fun onCharFillUnFinish(pos: Char)

    fun onCharFillFinish(pos: Char)

    fun autoSave()

    val protectes: BooleanArray?

    fun unClickableRedo()

    fun clickableRedo()

    fun clickableUndo()

    fun saveStateChange()

    fun setZoom(isZoom: Boolean)
}
