/*
 * Typed reads and writes on one SharedPreferences file, opened in private mode by getPrefsFor.
 * Each setter and removeKey opens its own editor and calls apply, so the change is visible at once
 * and reaches disk in the background.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/** Typed reads and writes on one SharedPreferences file. */
class PrefsHelper private constructor(private val preferences: SharedPreferences) {

    fun getPreferences(): SharedPreferences = preferences

    fun containsKey(key: String) = preferences.contains(key)

    /**
     * Each read returns the given default when the key is missing; a value stored under another
     * type makes the platform getter throw ClassCastException.
     */
    fun readString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)
    fun readInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)
    fun readLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)
    fun readFloat(key: String, defaultValue: Float) = preferences.getFloat(key, defaultValue)
    fun readBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()
    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun setFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()
    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun removeKey(key: String) = preferences.edit().remove(key).apply()

    companion object {
        // A null context yields null rather than an instance, so callers must check the result.
        @JvmStatic
        fun getPrefsFor(context: Context?, name: String): PrefsHelper? =
            context?.let { PrefsHelper(it.getSharedPreferences(name, Context.MODE_PRIVATE)) }
    }
}
