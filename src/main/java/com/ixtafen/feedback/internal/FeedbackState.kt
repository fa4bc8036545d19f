package com.ixtafen.feedback.internal

import com.ixtafen.pool.KeyValueStore

/** Whether the word to the user still comes before the feedback form: only until it was shown once. */
class FeedbackState private constructor() {

    fun isEnabled(): Boolean {
        val preferences = KeyValueStore.appContext()?.getSharedPreferences("feedback", 0) ?: return false
        if (preferences.getBoolean("intro_shown", false)) return false
        preferences.edit().putBoolean("intro_shown", true).apply()
        return true
    }

    companion object {
        private val instance = FeedbackState()

        @JvmStatic
        fun getInstance() = instance
    }
}
