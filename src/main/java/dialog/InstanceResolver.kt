package dialog

import android.app.Activity
import com.ixtafen.pool.KeyValueStore

/**
 * Finds the live instance of a screen, so a dialog callback made by one instance reaches the one
 * in front after the screen was recreated.
 */
class InstanceResolver private constructor() {

    fun resolve(activity: Activity): Activity =
        (KeyValueStore["curActivity"] as? Activity)?.takeIf { it.javaClass == activity.javaClass } ?: activity

    companion object {
        private val instance = InstanceResolver()

        @JvmStatic
        fun getInstance() = instance
    }
}
