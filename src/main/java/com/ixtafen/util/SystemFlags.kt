/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get and can
 * interpret them as booleans.
 */
package com.ixtafen.util

import java.lang.reflect.Method

object SystemFlags {

    private var enabled = true

    @JvmStatic
    fun getBooleanProperty(key: String, def: Boolean = false): Boolean {
        if (!enabled) return def
        try {
            val property = getSystemProperty(key)?.trim()
            // After trimming, "true" in any case or "1" gives true, any other text gives false,
            // and an empty or missing value gives def. So " TRUE " is true and "yes" is false.
            return if (!property.isNullOrEmpty()) {
                "true".equals(property, true) || "1" == property
            } else {
                def
            }
        } catch (ignore: Exception) {
        }
        return def
    }

    @JvmStatic
    fun getSystemProperty(key: String): String? {
        try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method: Method? = spClz.getMethod("get", String::class.java)
            if (method != null) method.isAccessible = true
            if (method != null) {
                val `object` = method.invoke(null, key)
                if (`object` != null) {
                    return `object`.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any reflection failure prints its trace and ends here with null.
        return null
    }

}
