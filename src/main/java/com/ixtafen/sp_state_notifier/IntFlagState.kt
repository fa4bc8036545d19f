/*
 * Keeps an Int bit set in a SharedPrefValue and lets callers set, clear and test bits in it. Each
 * call reads the stored value again, so no stale copy is kept between calls.
 */
package com.ixtafen.sp_state_notifier

import com.ixtafen.shared_preferences.SharedPrefValue

/**
 * 标志位状态
 */
class IntFlagState(group: String?, key: String, value: Int) {

    private val state = SharedPrefValue(group, key, value, null, null)

    constructor(key: String, value: Int = 0) : this(null, key, value)

    fun addFlag(flag: Int) {
        state.setValue((state.value as Int) or flag)
    }

    fun removeFlag(flag: Int) {
        state.setValue((state.value as Int) and flag.inv())
    }

    fun hasFlag(flag: Int): Boolean {
        // With a mask of several bits this is true only when all of them are set; a flag of 0 is
        // always true.
        return (state.value as Int) and flag == flag
    }

    fun lacksFlag(flag: Int): Boolean {
        return (state.value as Int) and flag != flag
    }

    fun addFlagOnce(flag: Int, addAction: () -> Boolean): Boolean {
        // Returns true whenever none of the bits were set, even if addAction returns false and
        // nothing is stored; false means at least one bit was already set.
        val notContains: Boolean = (state.value as Int) and flag == 0
        return if (notContains) {
            if (addAction()) {
                addFlag(flag)
            }
            true
        } else {
            false
        }
    }

}
