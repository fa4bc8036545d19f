/*
 * Wraps a SharedPrefValue and passes changes of its store entry on to this Notifier's listeners.
 * The listener is attached in init, so the entry is looked up at construction rather than on first
 * read; reads and writes are passed straight through to the wrapped value.
 */
package com.ixtafen.sp_state_notifier

import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.Notifier
import com.ixtafen.pool.CacheEntry
import com.ixtafen.shared_preferences.SharedPrefValue
import app.events2.PoolListener

/**
 * 快速的将sp转换为其他类型
 */
class ObservableSharedPref(group: String?, key: String, defaultValue: Any?, notifyTag: String?, valueProvider: (() -> Any?)?) : Notifier() {

    private val pref = SharedPrefValue(group, key, defaultValue, notifyTag, valueProvider)

    constructor(key: String, defaultValue: Any?, notifyTag: String? = null) : this(null, key, defaultValue, notifyTag, null)

    init {
        pref.preference.addListener(object : PoolListener {
            override fun onEventWithData(target: CacheEntry, value: Any?, extra: Any?) {
                // A null new value is not passed on; any other value is dispatched with this
                // ObservableSharedPref as the source.
                value?.let { newValue -> notifyListeners { (this as Dispatcher<Any?>).dispatch(newValue, this@ObservableSharedPref) } }
            }
        })
    }

    /**
     * The default is typed Any?, so this value is untyped, though the getter used still follows
     * the runtime type of defaultValue.
     */
    val value get() = pref.value

    fun setValue(value: Any?) {
        pref.setValue(value)
    }

}
