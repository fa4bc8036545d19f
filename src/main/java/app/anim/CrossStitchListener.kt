/*
 * Callback interface whose implementers receive mistake, remaining, zoom, overview, per-color
 * completion and undo/redo/erase availability changes, and must supply a banner bottom value and a
 * BooleanArray when asked.
 */
package app.anim

interface CrossStitchListener {

    fun onMistakeChanged(mistakes: Int)

    fun hideMistake()

    fun onRemainChanged(remain: Int)

    fun hideRemain()

    fun getBannerBottom(): Int

    fun onZoomStateChanged(state: Int)

    fun onUserAction()

    fun onColorUnfinished(c: Char)

    fun onColorFinished(c: Char)

    fun requestSave()

    fun getProtectArray(): BooleanArray

    fun onRedoUnavailable()

    fun onRedoAvailable()

    fun onUndoAvailable()

    fun onEraseAvailable()

    fun onOverviewChanged(overview: Boolean)
}
