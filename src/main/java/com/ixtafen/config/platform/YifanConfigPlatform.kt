/*
 * Backs the conditional config platform with YFRemoteConfig. init turns off automatic updates,
 * logs the Yifan version, sets level 1 and registers a status-change listener object. Each lookup
 * wraps the value for a key as a remote ConditionValue. It gives null when the instance or the
 * value is missing.
 */
package com.ixtafen.config.platform

import android.app.Application
import logger.Logger2
import callback.ConfigListener
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.DebugConfigHub
import com.fineboost.sdk.cconfig.RemoteConfigSettings
import com.fineboost.sdk.cconfig.YFRemoteConfig
import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener
import value.ConditionValue
import value.ConfigValue

class YifanConfigPlatform : ConditionalPlatform() {

    override fun getPlatformName(): String = "yifan"
    override fun getDataKey(): String = "yifan_config_data"

    override fun init(application: Application, listener: ConfigListener) {
        super.init(application, listener)
        Logger2.log("initialize Yifan Remote Config")
        val instance = YFRemoteConfig.getInstance()
        val configSettings = RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(false)
            .build()
        instance.setConfigSettings(configSettings)
        DebugConfigHub.instance.logYifanVersion()

        setLevel(1)
        instance.setOnNewConfigfecthed(object : ConfigStatusChangedListener {
        })
    }

    override fun fetchParam(key: String): ConfigValue? {
        // The safe calls return null for a missing instance or key, and only a found value is
        // wrapped.
        return YFRemoteConfig.getInstance()?.getConfigValue(key)?.let {
            ConditionValue(EwConfigSDK.ValueSource.REMOTE, it)
        }
    }

}
