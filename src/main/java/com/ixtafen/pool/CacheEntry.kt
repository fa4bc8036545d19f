package com.ixtafen.pool

import app.events2.PoolListener
import state.StateValue
import java.util.concurrent.CopyOnWriteArraySet

/**
 * One named value of the [KeyValueStore]. Its [StateValue] source holds, loads and persists the
 * value; the entry keeps the priority bookkeeping the source reads and tells its listeners when the
 * value is set or changes.
 */
class CacheEntry(val name: String) {

    var priority = 0
    var weight = 0
    var busy = false
    var isActive = true
    var level = 0
    private var flags = 0
    private val listeners = CopyOnWriteArraySet<PoolListener>()
    private var source: StateValue = StateValue().also { it.bindState(this) }

    /** The source reports set and changed values here. */
    val listener: CacheEntry get() = this

    val value: Any?
        get() {
            prepare()
            return source.value
        }

    fun addFlag(flag: Int) {
        flags = flags or flag
    }

    fun hasFlag(flag: Int): Boolean = flags and flag == flag

    /** True the first time it is asked for [flag], which it then sets. */
    fun needsInit(flag: Int): Boolean {
        if (hasFlag(flag)) return false
        addFlag(flag)
        return true
    }

    fun checkFlag(flag: Int): Boolean = needsInit(flag)

    fun setSource(value: StateValue) {
        priority = 0
        weight = 0
        busy = false
        source = value
        value.bindState(this)
    }

    fun setLoader(value: StateValue) = setSource(value)

    /** Loads the source's stored value once and applies it. */
    fun prepare() {
        source.load()
        refresh()
    }

    fun touch(load: Boolean) {
        if (load) prepare()
    }

    fun refresh() {
        if (busy) source.updateState()
    }

    @JvmOverloads
    fun setValue(value: Any?, priority: Int = 1000, apply: Boolean = true) {
        source.setValue(value, priority)
        if (apply) refresh()
    }

    fun write(value: Any?) = setValue(value)

    fun markChanged() {
        level++
    }

    fun getInt(): Int? = value as? Int
    fun getLong(): Long? = value as? Long
    fun getFloat(): Float? = value as? Float
    fun getBoolean(): Boolean? = value as? Boolean
    fun getString(): String? = value as? String
    fun asBoolean(): Boolean? = getBoolean()

    fun addListener(listener: PoolListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolListener) {
        listeners.remove(listener)
    }

    fun onSet(entry: CacheEntry, value: Any?) = onChanged(entry, value, null)

    fun onChanged(entry: CacheEntry, value: Any?, oldValue: Any?) {
        listeners.forEach { it.onEventWithData(entry, value, oldValue) }
    }
}
