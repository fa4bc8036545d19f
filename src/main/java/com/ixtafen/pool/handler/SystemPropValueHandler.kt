/*
 * Reads an Android system property by reflection and exposes it through typed getters.
 * setStateValue attaches the handler to its StateValue, then loadValue looks up the key held there
 * and passes the string to setValue. Each asX method parses that stored value and returns null
 * when it is not a String.
 */
package com.ixtafen.pool.handler

import android.annotation.SuppressLint
import com.ixtafen.pool.StateValue

class SystemPropValueHandler : ValueHandler<String, Any>() {

    override fun setStateValue(stateValue: StateValue<String, Any>) {
        super.setStateValue(stateValue)
        stateValue.addState(8)
    }

    override fun loadValue() {
        try {
            @SuppressLint("PrivateApi")
            val system = Class.forName("android.os.SystemProperties")
            val get = system.getMethod("get", String::class.java)
                ?.apply { isAccessible = true }
            // A null receiver is used because get(String) is static.
            val value = get?.invoke(null, stateValue.key)?.toString()
            setValue(value, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun asString(): String? {
        return value as? String
    }

    override fun asInt(): Int? {
        val intValue = value
        return if (intValue is String) {
            intValue.toIntOrNull()
        } else {
            null
        }
    }

    override fun asDouble(): Double? {
        val value = value
        return if (value is String) {
            value.toDoubleOrNull()
        } else {
            null
        }
    }

    override fun asLong(): Long? {
        val value = value
        return if (value is String) {
            value.toLongOrNull()
        } else {
            null
        }
    }

    override fun asFloat(): Float? {
        val value = value
        return if (value is String) {
            value.toFloatOrNull()
        } else {
            null
        }
    }

    override fun asBoolean(): Boolean? {
        val value = value
        return if (value is String) {
            // toBoolean is true only for "true" in any letter case, so "1" or "yes" gives false.
            value.toBoolean()
        } else {
            null
        }
    }
}
