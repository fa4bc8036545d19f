package com.ixtafen.pool

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import state.StateValue
import java.util.concurrent.ConcurrentHashMap

/**
 * The app-wide pool of named values ([CacheEntry]): flags such as "showBanner", counters backed by
 * preferences, cached objects, and "curActivity", the activity in front, which it tracks once
 * [init] has run.
 */
class KeyValueStore {

    companion object ObjectPoolCompanion {

        private val entries = ConcurrentHashMap<String, CacheEntry>()
        private val factories = mutableListOf<(String) -> StateValue?>()
        private var context: Context? = null

        val objectPool get() = this

        /** Starts the store for [app]; values kept for an earlier application instance are dropped. */
        fun init(app: Application) {
            entries.clear()
            context = app.applicationContext
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    put("curActivity", activity)
                }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {
                    put("curActivity", activity)
                    put("activityPausing", false)
                }
                override fun onActivityPaused(activity: Activity) {
                    put("activityPausing", true)
                }
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {
                    if (get("curActivity") === activity) put("curActivity", null)
                }
            })
        }

        fun appContext(): Context? = context

        /** A factory gives the source of an entry by its name when the entry is first made. */
        fun registerFactory(factory: (String) -> StateValue?) {
            factories.add(factory)
        }

        fun register(key: String, value: StateValue) {
            getEntry<Any>(key).setSource(value)
        }

        /** The entry named [key], made on first use; [defaultValue] applies while nothing else is set. */
        fun <T> getEntry(key: String, defaultValue: T? = null): CacheEntry {
            val entry = entries.getOrPut(key) {
                CacheEntry(key).also { created ->
                    factories.firstNotNullOfOrNull { it(key) }?.let {
                        created.addFlag(1)
                        created.setSource(it)
                    }
                }
            }
            if (defaultValue != null && entry.value == null) entry.setValue(defaultValue, 1)
            return entry
        }

        fun getOrCreate(key: String, defaultValue: Any?) = getEntry(key, defaultValue)

        operator fun get(key: String): Any? = entries[key]?.value

        fun put(key: String, value: Any?) {
            getEntry<Any>(key).setValue(value)
        }

        fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
            getEntry<Any>(key).getBoolean() ?: defaultValue

        fun getString(key: String, defaultValue: String): String =
            getEntry<Any>(key).getString() ?: defaultValue

        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(key: String, defaultValue: T): T = getEntry(key, defaultValue).value as? T ?: defaultValue

        /** Adds [delta] to the number stored under [key]. */
        fun increase(key: String, delta: Int) {
            val entry = getEntry<Any>(key)
            entry.setValue((entry.getInt() ?: 0) + delta)
        }
    }
}
