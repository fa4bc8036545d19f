/*
 * Binds one preference key to a typed value held in a KeyValueStore entry. The first read of
 * preference looks the entry up, gives it a PrefsValue source if it still needs one, and caches
 * it; value then picks a typed getter by the runtime type of defaultValue, and every write goes
 * straight to that entry through setValue.
 */
package com.ixtafen.shared_preferences

import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import prefs.PrefsStore
import state.PrefsValue
import tasks.TaskRunner

/**
 * 快速的将sp转换为其他类型
 */
open class SharedPrefValue<T>(private val group: String?, val key: String, val defaultValue: T, val notifyTag: String?, private val valueProvider: (() -> Any?)?) {

    /**
     * Filled by the first read of preference and reused after that, so the store lookup and source
     * setup happen once per instance.
     */
    private var cachedPref: CacheEntry? = null

    /**
     * Construction with a non-null notifyTag posts a TaskRunner wrapping this object; the tag text
     * itself is not passed on.
     */
    init {
        notifyTag?.let {
            TaskRunner.post(TaskRunner(this))
        }
    }

    constructor(key: String, defaultValue: T, notifyTag: String? = null, valueProvider: (() -> Any?)? = null) : this(null, key, defaultValue, notifyTag, valueProvider)

    @Suppress("UNCHECKED_CAST")
    val preference: CacheEntry
        get() {
            if (null != cachedPref) return cachedPref!!

            val groupSpf = group ?: PrefsStore.defaultSpfName
            // A key in the default file keeps its bare name and other groups are prefixed: group
            // "user" with key "coins" becomes "user-coins", so the same key in two files maps to
            // two entries.
            val namedKey = if (groupSpf == PrefsStore.defaultSpfName) key else "$groupSpf-${key}"
            val cacheHit: CacheEntry = KeyValueStore.getEntry(namedKey, false)
            if (cacheHit.needsInit(1)) {
                // A null provider result falls back to defaultValue, which may be null too.
                cacheHit.setSource(PrefsValue.create(key, groupSpf) { valueProvider?.invoke() ?: defaultValue })
            }
            cachedPref = cacheHit
            return cacheHit
        }

    @Suppress("UNCHECKED_CAST")
    @set:JvmName("setTypedValue")
    var value: T get() {
        preference.touch(true)
        // The branch follows defaultValue's runtime type: a default of 0 reads getInt() and falls
        // back to 0 on null. A default of any other type, null included, always returns
        // defaultValue.
        return (when(defaultValue) {
            is Int -> preference.getInt() ?: defaultValue
            is Boolean -> preference.getBoolean() ?: defaultValue
            is Float -> preference.getFloat() ?: defaultValue
            is Long -> preference.getLong() ?: defaultValue
            is String -> preference.getString() ?: defaultValue
            else -> defaultValue
        }) as T
    }
        set(value) = setValue(value)

    @JvmName("getTypedValue")
    fun getValue(): T = value

    fun get(): T = value

    fun set(value: T) = setValue(value)

    /**
     * Takes Any?, so the typed setter, set and callers passing other types all end here unchecked.
     */
    fun setValue(value: Any?) {
        preference.setValue(value)
    }

}
