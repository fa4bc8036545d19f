/*
 * Adds condition matching and A/B reporting on top of a concrete platform's parameter source.
 * params_config drives both paths: loadParamsConfig parses it into per-key AbTestEntry records and
 * an optional multi_abTest map. getParam returns a matched condition value before falling back to
 * the subclass's fetchParam. saveValue turns remotely sourced values into user-property reports
 * through reportProperty.
 */
package com.ixtafen.config.platform

import android.app.Application

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.ConfigRegistry
import com.ixtafen.config.core.DefaultConfigLoader
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore

import logging.Logger2

import listeners.ConfigListener

import values.ConditionValue
import values.ConfigValue
import values.ConfigValue2

import abtest.AbTestEntry

import org.json.JSONObject

import java.util.HashMap

abstract class ConditionalPlatform : Platform() {
    private val paramConfigs = HashMap<String, AbTestEntry>()

    // 支持的多参数 A/B 测试配置
    private var multiAbTest: JSONObject? = null

    override fun init(application: Application, listener: ConfigListener) {
        super.init(application, listener)
        // 初始化参数配置
        loadParamsConfig()
        Logger2.current()?.log("PlatformInit", "${getPlatformName()} 平台初始化完成，paramConfigs 大小=${paramConfigs.size}")
    }

    /**
     * 查找匹配的条件值
     *
     * 遍历该参数的条件列表，检查是否有满足条件的过滤器
     *
     * @param key 配置key
     * @return 匹配的条件值，如果没有匹配则返回 null
     */
    private fun findConditionValue(key: String): String? {
        // Keys without a parsed entry fall back to DefaultConfigLoader's param map.
        val config = paramConfigs[key] ?: DefaultConfigLoader.instance.paramMap[key]
        val conditions = config?.conditions
        if (conditions != null) {
            Logger2.current()?.log("ConditionCheck", "检查参数 Key=$key, 条件列表=$conditions")
            // Conditions are tried in list order, and the first filter whose flag is set wins; a
            // filter "vip" checks the flag "$ft_vip".
            conditions.forEach { (filter, matchValue) ->
                val result = KeyValueStore.getFlag("\$ft_${filter}")
                Logger2.current()?.log("ConditionCheck", "过滤器=${filter}, 结果=$result")
                if (result) {
                    Logger2.current()?.log("参数${key}匹配过滤器[${filter}]成功，值=${matchValue}")
                    return matchValue
                }
            }
            Logger2.current()?.log("ConditionCheck", "参数 $key 没有匹配的过滤器")
        }
        return null
    }

    /**
     * 从子类获取实际参数值
     *
     * 这个方法由不同的平台实现来获取真实的参数值
     *
     * @param key 配置key
     * @return ConfigValue，如果不存在则返回 null
     */
    abstract fun fetchParam(key: String): ConfigValue?

    override fun saveValue(key: String, value: ConfigValue2, forceReport: Boolean) {
        // Only values whose source is REMOTE lead to a report.
        if (value.source.value != EwConfigSDK.ValueSource.REMOTE.value) {
            return
        }
        val config = paramConfigs[key]
        val mappedKey = config?.mappedKey
        if (config != null && mappedKey != null) {
            // A key mapped to itself is never reported.
            if (mappedKey == key) {
                return
            }
            // 优先从注册的提供者获取，如果不存在则从 getParam 获取
            val configData = ConfigRegistry.ParamRegistry.find(mappedKey) ?: getParam(mappedKey)
            val value = configData?.stringValue ?: return
            // Empty values are skipped, and locked entries are reported only when forceReport is
            // set.
            if (value.isNotEmpty() && (forceReport ||  !config.locked)) {
                val multiMapping = multiAbTest
                val multiValue = StringBuilder()
                // When multi_abTest contains the mapped key, the list starts with this value and
                // adds each other key's user property that starts with that key's configured
                // prefix. For {"a":"A_","b":"B_"}, value "A_1" and user property b = "B_2", the
                // result is "A_1,B_2". Otherwise the list stays empty and reportProperty skips
                // abtest_multi.
                if (multiMapping != null && multiMapping.has(mappedKey)) {
                    multiValue.append(value)
                    for (iter in multiMapping.keys()) {
                        val realKey = multiMapping.optString(iter)
                        if (iter == mappedKey) {
                            continue
                        }
                        val targetValue = EwEventSDK.getUserProperty(iter) ?: continue
                        if (targetValue.startsWith(realKey)) {
                            multiValue.append(',')
                            multiValue.append(targetValue)
                        }
                    }
                }
                reportProperty(mappedKey, value, config.userProperty, multiValue.toString())
            }
        }
    }

    override fun getBoolean(key: String): Boolean? {
        // Answers only from parsed entries and returns null when the key has none.
        return paramConfigs[key]?.boolValue
    }

    final override fun getParam(key: String): ConfigValue? {
        return findConditionValue(key)?.let { ConditionValue(EwConfigSDK.ValueSource.CONDITION, it) } ?: fetchParam(key)
    }

    protected fun loadParamsConfig() {
        Logger2.current()?.log("ParamsConfig", "开始初始化 params_config")
        // During init paramConfigs is still empty, so a condition match here can only come from
        // DefaultConfigLoader.
        val paramConfig = ConfigRegistry.ParamRegistry.find("params_config") ?: getParam("params_config")
        val paramConfigJson = paramConfig?.stringValue ?: return
        Logger2.current()?.log("ParamsConfig", "获取到 params_config: ${paramConfigJson.take(100)}...")
        if (paramConfigJson.isNotEmpty()) {
            var jo: JSONObject
            // Malformed JSON returns early and leaves earlier entries and multiAbTest unchanged.
            try {
                jo = JSONObject(paramConfigJson)
            } catch (e: Exception) {
                return
            }
            // Replaced on every successful parse, and becomes null when the key is absent.
            multiAbTest = jo.optJSONObject("multi_abTest")

            // 解析参数配置
            jo.keys().forEach { key ->
                val obj = jo.optJSONObject(key) ?: return@forEach
                // Every top-level object is parsed, multi_abTest included, and non-object values
                // are skipped. A reload overwrites entries with the same key but never removes old
                // ones.
                paramConfigs[key] = AbTestEntry.parse(obj)
            }
        }
    }
}
