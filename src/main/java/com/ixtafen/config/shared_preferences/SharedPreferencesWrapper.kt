/*
 * Wraps SharedPreferences with typed getters that return the caller's default instead of throwing.
 * Each getter hands its default and a reading lambda to getValue. getValue returns the default
 * when the key is absent or the read throws, for example when the stored value has another type.
 * contains and edit pass straight through.
 */
package com.ixtafen.config.shared_preferences

import android.content.SharedPreferences

internal class SharedPreferencesWrapper(private val prefs: SharedPreferences) {

    fun getString(key: String, defValue: String): String {
        // The elvis also maps a stored null string to defValue.
        return getValue(key, defValue) { p, k, v -> p.getString(k, v as String) ?: v } as String
    }

    fun getLong(key: String, defValue: Long): Long {
        // getValue returns Any?, so the result is cast through Number; it is either the read Long
        // or the Long default.
        return (getValue(key, defValue) { p, k, v -> p.getLong(k, v as Long) } as Number).toLong()
    }

    fun getInt(key: String, defValue: Int): Int {
        return (getValue(key, defValue) { p, k, v -> p.getInt(k, v as Int) } as Number).toInt()
    }

    fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    fun edit(): SharedPreferences.Editor {
        return prefs.edit()
    }

    // Falls back to the default when the key is missing or the stored type does not match
    fun getValue(
            key: String,
            defaultValue: Any?,
            call: (SharedPreferences, String, Any?) -> Any?
    ): Any? {
        // A missing key never reaches the lambda, so the caller's default wins.
        if (!contains(key)) return defaultValue

        return try {
            call(prefs, key, defaultValue)
        } catch (e: Exception) {
            defaultValue
        }
    }
}
