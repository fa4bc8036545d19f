package store

import prefs.PrefsStore

/** The time the catalogue's release dates were last taken from, kept in preferences; 0 when none. */
class TimestampStore private constructor() {

    val timestamp: Long get() = PrefsStore.getLong("material_timestamp")

    fun isEmpty() = timestamp == 0L

    companion object {
        private val instance = TimestampStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
