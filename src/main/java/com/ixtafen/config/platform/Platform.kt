package com.ixtafen.config.platform

import android.app.Application

import listeners.ConfigListener

import com.ixtafen.event.EwEventSDK

import common.EventFlags

import values.ConfigValue
import values.ConfigValue2

abstract class Platform {
    private var application: Application? = null
    /**
     * Defaults to 3. FirebasePlatform sets 1 on init and 2 once fetched values are active.
     */
    var level = 3

    /**
     * Overrides must call super, or reportProperty has no application and reports nothing.
     */
    open fun init(application: Application, listener: ConfigListener) {
        this.application = application
    }

    /**
     * 处理配置值，按需上报 A/B 测试用户属性
     *
     * @param key 配置key
     * @param value 配置值
     * @param forceReport 是否强制报告
     */
    abstract fun saveValue(key: String, value: ConfigValue2, forceReport: Boolean)

    /**
     * 获取布尔值
     *
     * @param key 配置key
     * @return 布尔值，如果不存在则返回 null
     */
    abstract fun getBoolean(key: String): Boolean?

    /**
     * 获取配置参数
     *
     * @param key 配置key
     * @return ConfigValue，可能为 null
     */
    abstract fun getParam(key: String): ConfigValue?

    /**
     * 获取平台名称
     *
     * @return 平台名称，如 "firebase"、"empty" 等
     */
    abstract fun getPlatformName(): String

    /**
     * 获取数据存储key
     *
     * @return 数据存储key，如 "firebase_config_data"、"empty_config_data" 等
     */
    abstract fun getDataKey(): String

    protected fun reportProperty(propertyName: String, propertyValue: String, wrapAbTest: Boolean, multiValue: String?) {
        val app = application ?: return
        // Reports only when the event flag is on and the value differs from the current user
        // property, so saving the same value again sends nothing.
        if (EventFlags.getFlag() && (propertyValue != EwEventSDK.getUserProperty(propertyName))) {
            EwEventSDK.setUserProperty(app, propertyName, propertyValue)
            if (wrapAbTest) {
                EwEventSDK.getEventPlatform().setUserProperty(app, "abtest", propertyValue)
            }
            if (multiValue != null && multiValue.isNotEmpty()) {
                EwEventSDK.getEventPlatform().setUserProperty(app, "abtest_multi", multiValue)
            }
        }
    }
}
