package app.promotion

import app.core.AppInfo
import app.storage.KeyValueStore

class TimeCostTracker(private val code: String) {
    private val store: KeyValueStore = KeyValueStore.getPrefsFor(AppInfo.context, "app_time_cost")
    /**
     * Timing starts when the tracker is created.
     */
    private var startTime: Long = System.currentTimeMillis()

    /** Get total elapsed seconds for this code */
    val totalSeconds: Long
        get() {
            // Reading the total also saves the elapsed time.
            saveElapsed()
            return store.readLong(code, 0L)
        }

    /** Save elapsed time since last start/reset */
    fun saveElapsed() {
        // Whole seconds only. 2500 ms adds 2, and under 1000 ms stores nothing.
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        if (elapsedSeconds > 0) {
            val prevSeconds = store.readLong(code, 0L)
            store.setLong(code, elapsedSeconds + prevSeconds)
        }
    }

    /** Reset the start time to now */
    fun resetStart() {
        startTime = System.currentTimeMillis()
    }

    /** Clear stored elapsed time for this code */
    fun clearElapsed() {
        // startTime is left as it is.
        store.setLong(code, 0L)
    }
}
