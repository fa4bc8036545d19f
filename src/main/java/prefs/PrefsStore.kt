/*
 * Gives typed access to named shared-preference files, where each key maps to a pooled CacheEntry
 * in KeyValueStore.ObjectPoolCompanion. Reads go through getState, which opens the entry, attaches
 * a PrefsValue loader when checkFlag(1) holds, seeds the passed default and refreshes. Writes open
 * the same entry without refreshing and then write into it. SharedPreferences instances are cached
 * in the same pool under the bare file name.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import state.PrefsValue

object PrefsStore {

    /**
     * Keys in this file are pooled without a prefix; every call that omits spfName uses whatever
     * name this holds at the time.
     */
    var defaultSpfName = "sp_ixtafen"

    // Keys of files other than the default one are prefixed with the file name
    private fun qualifyName(key: String, spfName: String): String {
        // For example, key "theme" in file "ui" becomes "ui-theme", while in the default file it
        // stays "theme".
        return if (spfName != defaultSpfName) "$spfName-$key" else key
    }

    @JvmStatic
    fun putSpfValue(key: String, spfValue: PrefsValue, spfName: String = defaultSpfName) {
        val name = qualifyName(key, spfName)
        // Registers under the same qualified name that openState looks up.
        KeyValueStore.ObjectPoolCompanion.register(name, spfValue)
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long = 0L, spfName: String = defaultSpfName): Long {
        // The default is both seeded into the entry and returned when getLong yields null, so a
        // missing key with default 5 gives 5.
        return getState(key, defaultValue, spfName).getLong() ?: defaultValue
    }

    @JvmStatic
    fun getPreferences(spfName: String = defaultSpfName): SharedPreferences? {
        val cache = KeyValueStore.ObjectPoolCompanion
        // The pool is shared with state entries, so only a SharedPreferences object under this
        // name is reused.
        val cached = cache.get(spfName)
        if (cached is SharedPreferences) return cached

        // Without an app context nothing can be opened, so null is returned and nothing is cached.
        val context = KeyValueStore.appContext() ?: return null
        val prefs = context.getSharedPreferences(spfName, Context.MODE_PRIVATE) ?: return null
        cache.put(spfName, prefs)
        return prefs
    }

    @JvmStatic
    fun getString(key: String, spfName: String): String? {
        // Passes null as the default, so nothing is seeded and a missing key gives null.
        return getState(key, null, spfName).getString()
    }

    private fun openState(key: String, value: Any?, spfName: String, autoCommit: Boolean): CacheEntry {
        val name = qualifyName(key, spfName)
        val state = KeyValueStore.ObjectPoolCompanion.getOrCreate(name, false)
        // The attached loader carries no default function, so defaults reach the entry only
        // through the value argument below.
        if (state.checkFlag(1)) {
            state.setLoader(PrefsValue(key, spfName, null))
        }
        state.prepare()
        // A null value skips seeding; a non-null one is passed to setValue with 100.
        if (value != null) {
            state.setValue(value, 100, false)
        }
        // Reads refresh right away, while writes skip this and call write on the returned entry.
        if (autoCommit) {
            state.refresh()
        }
        return state
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean = false, spfName: String = defaultSpfName): Boolean {
        return getState(key, defaultValue, spfName).getBoolean() ?: defaultValue
    }

    @JvmStatic
    fun getFloat(key: String, defaultValue: Float = 0F, spfName: String = defaultSpfName): Float {
        return getState(key, defaultValue, spfName).getFloat() ?: defaultValue
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int = 0, spfName: String = defaultSpfName): Int {
        return getState(key, defaultValue, spfName).getInt() ?: defaultValue
    }

    @JvmStatic
    fun getState(key: String, value: Any?, spfName: String): CacheEntry {
        return openState(key, value, spfName, true)
    }

    @JvmStatic
    fun putDefaultValue(key: String, value: Any) {
        // Always targets the default file.
        openState(key, null, defaultSpfName, false).write(value)
    }

    @JvmStatic
    fun putValue(key: String, value: Any, spfName: String = defaultSpfName) {
        openState(key, null, spfName, false).write(value)
    }

}
