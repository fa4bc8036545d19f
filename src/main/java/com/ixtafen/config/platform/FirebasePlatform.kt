/*
 * Reads parameters from Firebase Remote Config beneath ConditionalPlatform's condition layer. init
 * sets level 1 and starts a fetch. Once fetch and activate both succeed, it reloads params_config,
 * sets level 2 and, via TaskRunner, notifies listeners and EwConfigSDK. A failure in either step
 * is only logged and leaves level at 1.
 */
package com.ixtafen.config.platform

import android.app.Application

import com.ixtafen.config.EwConfigSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import logging.Logger2

import listeners.ConfigListener

import common.TaskRunner

import values.ConfigValue
import values.FirebaseConfigValue

class FirebasePlatform : ConditionalPlatform() {
    override fun getPlatformName(): String = "firebase"

    override fun getDataKey(): String = "firebase_config_data"
    override fun init(application: Application, listener: ConfigListener) {
        super.init(application, listener)
        level = 1

        Logger2.log("FirebasePlatform", "开始初始化 Firebase Remote Config")

        // 初始化 Firebase Remote Config
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The settings call is not awaited before the fetch starts.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Firebase fetch 与 activate 成功后重新加载参数配置
        firebaseRemoteConfig.fetch()
            .addOnSuccessListener { task ->
                Logger2.log("FirebasePlatform", "Firebase fetch 成功，开始 activate")
                val activatedT = firebaseRemoteConfig.activate()
                activatedT.addOnSuccessListener {
                    Logger2.log("FirebasePlatform", "Firebase activate 成功，准备调用 initParamsConfig")
                    // Reloading picks up the newly activated params_config and overwrites matching
                    // parsed entries.
                    loadParamsConfig()
                    level = 2
                    Logger2.log("FirebasePlatform", "Firebase 初始化完全成功！")
                    TaskRunner.post {
                        Logger2.log("onParamsLoaded")
                        listener.notifyListeners { onChanged() }
                        EwConfigSDK.onParamsLoaded()
                    }
                }.addOnFailureListener { exception ->
                    Logger2.log("FirebasePlatform", "Firebase activate 失败: ${exception.message}")
                }
            }
            .addOnFailureListener { exception ->
                Logger2.log("FirebasePlatform", "Firebase fetch 失败: ${exception.message}")
            }
    }

    override fun fetchParam(key: String): ConfigValue? {
        val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // getValue returns a value even for unknown keys, so this never yields null.
        return firebaseRemoteConfig.getValue(key).run { FirebaseConfigValue(this) }
    }
}
