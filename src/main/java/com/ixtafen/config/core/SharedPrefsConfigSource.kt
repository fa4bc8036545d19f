/*
 * Resolves each config key by layering several sources: an in-memory cache of previously used
 * values, a remote value, the bundled defaults from DefaultConfigLoader and the caller's default,
 * with listener hooks that may override the result. The constructor loads the saved JSON for the
 * chosen remote source from SharedPreferences into both a JSONObject and the cache, then
 * initializes the remote. fetchValue picks the value and calls cacheValue. cacheValue updates the
 * cache on the calling thread and queues persistEntry on a single-thread executor, so disk writes
 * happen in call order. The json object is shared with that executor and locked while it is
 * edited.
 */
package com.ixtafen.config.core

import android.app.Application
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.EwConfigSDK.ValueSource
import com.ixtafen.config.debugger.DebugConfigHub
import env.SdkVersionInfo
import listener.ConfigListener
import log.Logger
import org.json.JSONObject
import prefs.PrefsStore
import values.ConditionValue
import values.ConfigValue
import values.MutableConfigValue
import java.util.HashMap
import java.util.concurrent.Executors

/**
 * Each RemoteSource maps to a fixed sourceId, and the when must cover every enum entry, so a new
 * source needs a new branch here.
 */
class SharedPrefsConfigSource(application: Application, source: EwConfigSDK.RemoteSource, listener: ConfigListener): ConfigRegistry(
    sourceId = when(source) {
        EwConfigSDK.RemoteSource.FIREBASE -> 1
        EwConfigSDK.RemoteSource.UMENG -> 2
        EwConfigSDK.RemoteSource.YIFAN -> 3
        EwConfigSDK.RemoteSource.SDKX -> 4
    }
) {
    // The !! makes construction throw if getPreferences returns null.
    private val prefs = PrefsStore.getPreferences("ew_analytics")!!
    // Holds every value as a string, and is what getCached and the duplicate check in cacheValue
    // read.
    private var cache = HashMap<String, String>()
    // One thread runs the legacy migration and every persistEntry in the order they were
    // submitted.
    private val executor = Executors.newSingleThreadExecutor()
    private val json: JSONObject

    init {
        // 初始化JSON对象：从SharedPreferences读取配置数据
        var data = prefs.getString(remote().storageKey(), "{}") ?: "{}"
        
        // 旧版配置数据迁移
        if (SdkVersionInfo.sdkCode() < 42 && data.length == 2) {
            // A length of 2 means the stored object is the empty "{}"; only then, and only below
            // SDK code 42, is the older "config_data" entry used.
            val configdata = prefs.getString("config_data", "{}")?: "{}"
            if (configdata.length > 2) {
                data = configdata
                // 异步执行配置迁移
                executor.execute { migrateLegacyConfig(configdata) }
            }
        }
        
        // 解析JSON数据
        json = try {
            // Corrupt stored text falls back to an empty object, so the cache starts empty instead
            // of the constructor failing.
            JSONObject(data)
        } catch (e: Exception) {
            JSONObject()
        }

        // 将JSON数据加载到内存缓存
        for (key in json.keys()) {
            // optString turns nested values into text, so every cache entry is a string.
            val value = json.optString(key)
            cache[key] = value
        }

        // 初始化远程配置
        remote().initialize(application, listener)
    }
    
    /**
     * 迁移旧版本配置数据
     */
    private fun migrateLegacyConfig(oldData: String) {
        try {
            val editor = prefs.edit()
            // Copies the legacy text under the current storage key; commit writes synchronously on
            // the executor thread.
            editor.putString(remote().storageKey(), oldData)
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 将缓存中的数据持久化到SharedPreferences
     */
    private fun persistEntry(key: String, data: String) {
        try {
            // 同步更新JSON对象
            val str = synchronized(json) {
                // The put and the serialization happen under one lock on json, so the text written
                // always matches one complete state of the object.
                json.put(key, data)
                json.toString()
            }
            
            // 提交到SharedPreferences
            val editor = prefs.edit()
            // The whole object is rewritten each time; for example, caching a="1" stores {"a":"1"}
            // plus every earlier key.
            editor.putString(remote().storageKey(), str)
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取配置参数值的核心方法
     * 结合远程配置、本地缓存与默认配置确定最终取值
     * @param key 配置参数键名
     * @param defaultValue 默认值
     * @return 配置参数值
     */
    override fun fetchValue(key: String, defaultValue: String): ConfigValue {
        val logger = Logger
        logger.current()?.log("开始获取参数[$key]")

        // 第1层：尝试从本地内存缓存获取
        val cacheValue = getCached(key)?.let { rawValue ->
            ConditionValue(ValueSource.LOCAL_SAVED, rawValue)
        }

        // 第2层：尝试从远程配置服务获取
        var remoteValue: MutableConfigValue? = ConfigRegistry.ParamRegistry.lookup(key) // 优先从全局注册表查找

        // 未找到时从远程配置服务直接获取，空白值视为无效
        if (remoteValue == null) {
            // A registry entry takes priority; only when none exists is the remote asked, and a
            // blank remote value counts as absent.
            remoteValue = remote().getValue(key)
            if (remoteValue != null && remoteValue.value.isBlank()) remoteValue = null
        }

        // 第3层：非ADB强制值时，结合本地缓存、本地配置或默认值确定取值
        if (remoteValue == null || remoteValue.source.value < ValueSource.FORCE_ADB.value) {
            // Reached only when the value is below FORCE_ADB, since FORCE_ADB and higher skip this
            // block and are returned as they are. Without a cached value, the order is remote
            // value, then bundled config, then the caller's default.
            if (cacheValue == null) {
                // 无缓存值：无远程值时获取本地配置或默认值
                var resolved = remoteValue ?: let {
                    val value = DefaultConfigLoader.configMap[key]
                    if (value != null) ConditionValue(ValueSource.LOCAL_CONFIG, value)
                    else ConditionValue(ValueSource.STATIC, defaultValue)
                }

                // 未被远程强制时，交由监听者修改取值
                if (remote().preferRemote(key) != true || remoteValue == null) {
                    // The listener is skipped only when preferRemote is true and a remote value
                    // exists; a null or false answer lets onFetch replace the value while it is
                    // editable.
                    resolved.setEditable(true)
                    resolved.setOverrideSource(ValueSource.FORCE_APP)
                    EwConfigSDK.prepareListener()
                    EwConfigSDK.getValueListener()?.onFetch(key, resolved)
                    resolved.setEditable(false)
                    // A non-null override replaces the whole value object, source included.
                    val replaced = resolved.getOverride()
                    if (replaced != null) resolved = replaced
                }
                remoteValue = resolved

                // 保存可持久化的非空值
                if (remoteValue.source.saveAble && remoteValue.value.isNotEmpty()) {
                    // Only saveAble sources with non-empty text are cached, so an empty default is
                    // never stored.
                    cacheValue(key, remoteValue.value)
                }
            } else if (remoteValue != null) {
                // 存在缓存值的处理逻辑
                if (remoteValue.source.value < ValueSource.REMOTE.value || remoteValue.value == cacheValue.value) {
                    // 沿用当前值并确保缓存存在
                    if (remoteValue.source.saveAble) {
                        // Sources below REMOTE, or a remote value equal to the cache, keep the
                        // remote value; cacheValue skips the write when the text hasn't changed.
                        cacheValue(key, remoteValue.value)
                    }
                } else {
                    // 远程配置与缓存不一致时的处理策略
                    when (remote().preferRemote(key)) {
                        // With preferRemote false, the cached value wins but is relabelled
                        // FORCE_REMOTE.
                        false -> { // 使用缓存值
                            cacheValue.changeSource(ValueSource.FORCE_REMOTE)
                            remoteValue = cacheValue
                        }
                        // With true, the listener only hears about the conflict; the remote text
                        // is cached if saveAble and returned as a new FORCE_REMOTE value.
                        true -> { // 强制使用远程值
                            EwConfigSDK.prepareListener()
                            EwConfigSDK.getValueListener()?.onConflict(key, remoteValue, cacheValue)
                            remoteValue.takeIf { it.source.saveAble }?.let {
                                cacheValue(key, it.value)
                            }
                            remoteValue = ConditionValue(ValueSource.FORCE_REMOTE, remoteValue.value)
                        }
                        else -> { // 将远程与本地都交由监听者处理,使用监听后的返回值
                            // With null, the listener may override during onConflict. For example,
                            // with cache "A", remote "B" and no override, "B" is returned and
                            // cached if its source is saveAble.
                            remoteValue.setEditable(true)
                            remoteValue.setOverrideSource(ValueSource.FORCE_APP)
                            EwConfigSDK.prepareListener()
                            EwConfigSDK.getValueListener()?.onConflict(key, remoteValue, cacheValue)
                            remoteValue.setEditable(false)

                            val replaced = remoteValue.getOverride()
                            if (replaced != null) remoteValue = replaced
                            // 更新缓存
                            remoteValue.takeIf { it.value != cacheValue.value && it.source.saveAble }?.let {
                                cacheValue(key, it.value)
                            }

                        }
                    }
                }
            } else {  // 使用缓存值
                // No remote value, so the cached value is returned with source LOCAL_SAVED.
                remoteValue = cacheValue
            }
        }

        logger.current()?.log("$key=${remoteValue.value}", "来源:${
            when (remoteValue.source) {
                ValueSource.STATIC -> "默认值"
                ValueSource.STATIC_FOR_USE -> "默认使用值"
                ValueSource.LOCAL_CONFIG -> "本地配置"
                ValueSource.LOCAL_SAVED -> "本地记录"
                ValueSource.REMOTE -> "服务器(${remote().sourceName()})"
                ValueSource.CONDITION -> "服务器条件匹配(${remote().sourceName()})"
                ValueSource.FORCE_ADB-> "adb命令设置"
                ValueSource.FORCE_APP -> "应用限制"
                ValueSource.FORCE_REMOTE -> "服务器限制(${remote().sourceName()})"
                ValueSource.FORCE_DEBUG -> "控制台限制"
            }
        }")

        // The last argument tells the remote whether the key had no cached value before this
        // fetch.
        remote().onValueResolved(key, remoteValue, cacheValue == null)
        // Every resolved value is mirrored into the debug panel, which returns at once when debug
        // mode is off.
        DebugConfigHub.updateDebugItem(key, remoteValue)

        return remoteValue
    }


    /**
     * 缓存配置值（内存+持久化）
     * @param key 配置参数键名
     * @param value 配置参数值（字符串形式）
     */
    override fun cacheValue(key: String, value: String) {
        // 第1步：检查是否为重复值
        val logger = Logger
        // Equal text already in the cache skips both the memory write and the disk write.
        if(cache[key] == value) {
            logger.current()?.log("跳过重复写入", "key=$key, value=$value")
            return
        }
        logger.current()?.log("执行参数写入", "key=$key, value=$value")

        // 第2步：写入内存缓存
        cache[key] = value

        // 第3步：异步持久化到存储
        executor.execute {
            // The cache already holds the new value, so getCached sees it before this deferred
            // write finishes.
            persistEntry(key, value)
        }
    }
    // Returns the text last cached or loaded from storage, or null if the key is not present.
    fun getCached(key: String): String? {
        return cache[key]
    }
}
