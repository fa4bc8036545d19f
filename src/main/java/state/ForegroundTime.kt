/*
 * Tracks seconds spent in the foreground. While the "foreground" flag in KeyValueStore is set, the
 * value is the stored total plus the seconds since "resumeTime"; otherwise it is the stored total
 * alone.
 */
package state

import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore

object ForegroundTime : StateValue() {

    private fun foregroundSeconds(): Int {
        val time: Int = (rawValue as? Int) ?: 0
        // For example, a stored 60 with resumeTime 5000 ms ago gives 65; the division drops
        // partial seconds.
        return time + ((System.currentTimeMillis() - KeyValueStore.readLong("resumeTime")) / 1000).toInt()
    }

    override val value: Any?
        get() {
            // A missing flag counts as foreground.
            val isForeground = KeyValueStore.readBoolean("foreground", true)
            return if (isForeground) {
                foregroundSeconds()
            } else {
                super.value
            }
        }

    fun refreshTime() {
        // Stages the running total at priority 400 and commits it at once.
        setValue(foregroundSeconds(), 400)
        updateState()
    }

    override fun bindState(stateValue: CacheEntry) {
        super.bindState(stateValue)
        stateValue.addFlag(4)
    }
}
