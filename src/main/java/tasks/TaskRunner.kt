package tasks

import android.os.Handler
import android.os.Looper
import com.ixtafen.shared_preferences.SharedPrefValue

/** Loads a described preference once the main thread is free, so its first read finds it ready. */
class TaskRunner(private val value: SharedPrefValue<*>) : Runnable {

    override fun run() {
        value.preference.touch(true)
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        fun post(task: Runnable) {
            handler.post(task)
        }
    }
}
