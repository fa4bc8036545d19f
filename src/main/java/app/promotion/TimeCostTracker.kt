package app.promotion

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.cross_stitch.App

class TimeCostTracker(private val code: String) {
    private val store: SharedPreferences = App.instance.getSharedPreferences("app_time_cost", Context.MODE_PRIVATE)
    /**
     * Timing starts when the tracker is created.
     */
    private var startTime: Long = System.currentTimeMillis()

    /** Get total elapsed seconds for this code */
    val totalSeconds: Long
        get() {
            // Reading the total also saves the elapsed time.
            saveElapsed()
            return store.getLong(code, 0L)
        }

    /** Save elapsed time since last start/reset/save */
    fun saveElapsed() {
        // Whole seconds only. 2500 ms adds 2, and under 1000 ms stores nothing.
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        if (elapsedSeconds > 0) {
            val prevSeconds = store.getLong(code, 0L)
            store.edit().putLong(code, elapsedSeconds + prevSeconds).apply()
            startTime += elapsedSeconds * 1000
        }
    }

    /** Reset the start time to now */
    fun resetStart() {
        startTime = System.currentTimeMillis()
    }

    /** Clear stored elapsed time for this code */
    fun clearElapsed() {
        // startTime is left as it is.
        store.edit().putLong(code, 0L).apply()
    }
}
