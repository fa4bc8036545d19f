/*
 * Backs configuration with nothing: saving is a no-op, both lookups return null, and only the name
 * and data key carry values.
 */
package com.ixtafen.config.platform

import values.ConfigValue
import values.ConfigValue2

class EmptyPlatform : Platform() {
    override fun saveValue(key: String, value: ConfigValue2, forceReport: Boolean) {
        // 空平台，不做任何操作
    }

    override fun getBoolean(key: String): Boolean? {
        // 空平台，返回 null
        return null
    }

    override fun getParam(key: String): ConfigValue? {
        // 空平台，返回 null
        return null
    }

    override fun getPlatformName(): String = "empty"

    override fun getDataKey(): String = "empty_config_data"
}
