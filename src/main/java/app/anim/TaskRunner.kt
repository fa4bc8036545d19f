package app.anim

/**
 * A list that can be told to redraw all its rows (after a language or price change) and that its
 * refresh is done.
 */
interface TaskRunner {
    fun onRefresh()

    fun onRefreshDone() {}
}
