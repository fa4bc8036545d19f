/*
 * Keeps a Long bit set in a SharedPrefValue, rereading it on every call, with the same add, remove
 * and test rules as the Int version plus an any-bit test and a full reset.
 */
package com.ixtafen.sp_state_notifier

import com.ixtafen.shared_preferences.SharedPrefValue

/**
 * 标志位状态
 */
class LongFlagState(group: String?, key: String, value: Long) {

    private val state = SharedPrefValue(group, key, value, null, null)

    constructor(key: String, value: Long = 0) : this(null, key, value)

    fun addFlag(flag: Long) {
        state.setValue((state.value as Long) or flag)
    }

    fun hasFlag(flag: Long): Boolean {
        return (state.value as Long) and flag == flag
    }

    fun hasAnyFlag(flags: Long): Boolean {
        // True if at least one bit matches: for a value of 0b100 and flags 0b110 this is true,
        // while hasFlag(0b110) is false.
        return (state.value as Long) and flags != 0L
    }

    fun removeFlag(flag: Long) {
        state.setValue((state.value as Long) and flag.inv())
    }

    fun lacksFlag(flag: Long): Boolean {
        return (state.value as Long) and flag != flag
    }

    fun addFlagOnce(flag: Long, addAction: () -> Boolean): Boolean {
        // addAction runs only when no bit of flag is set; with flag 0b11 and a stored value of
        // 0b01 it is skipped and false is returned.
        val notContains: Boolean = (state.value as Long) and flag == 0L
        return if (notContains) {
            if (addAction()) {
                addFlag(flag)
            }
            true
        } else {
            false
        }
    }

    /**
     * Stores 0 whatever default value was given at construction.
     */
    fun clearFlags() {
        state.setValue(0L)
    }

}
