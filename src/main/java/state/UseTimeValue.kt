/*
 * Like ForegroundTime, reports foreground seconds as a stored total plus the time since
 * "resumeTime", and also loads and saves that total under "useTime" in the default preference
 * file. load accepts a Long as milliseconds or an Int as seconds, stages it at priority 400, and
 * sets flag 2 so it runs only once. persist always writes seconds as an Int.
 */
package state

import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import prefs.PrefsStore

object UseTimeValue : StateValue() {

    private fun foregroundSeconds(): Int {
        val time: Int = (rawValue as? Int) ?: 0
        return time + ((System.currentTimeMillis() - KeyValueStore.getValue("resumeTime", 0L)) / 1000).toInt()
    }

    override val value: Any?
        get() {
            val isForeground = KeyValueStore.getBoolean("foreground", true)
            return if (isForeground) {
                foregroundSeconds()
            } else {
                super.value
            }
        }

    fun refreshTime() {
        // Stages the running total at 400, the same priority load uses, and commits it
        // immediately.
        setValue(foregroundSeconds(), 400)
        updateState()
    }

    override fun load() {
        if (state.hasFlag(2)) {
            return
        }
        // Flag 2 is set below even when no preference file is available, so loading is not
        // retried.
        PrefsStore.getPreferences()?.let { prefs ->
            if (prefs.contains("useTime")) {
                when (val curUseTime = prefs.all["useTime"]) {
                    is Long -> {
                        // A Long is taken as milliseconds, so 90500 becomes 90 seconds.
                        setValue((curUseTime / 1000).toInt(), 400)
                    }
                    is Int -> {
                        setValue(curUseTime, 400)
                    }
                    else -> {
                    }
                }
            }
        }
        state.addFlag(2)
    }

    override fun persist() {
        // Editor.apply writes asynchronously, and a missing preference file skips persisting.
        PrefsStore.getPreferences()?.edit()?.apply {
            // A null or non-Int raw value is written as 0.
            putInt("useTime", (rawValue as? Int) ?: 0)
        }?.apply()
    }

    override fun bindState(stateValue: CacheEntry) {
        super.bindState(stateValue)
        stateValue.addFlag(4)
    }
}
