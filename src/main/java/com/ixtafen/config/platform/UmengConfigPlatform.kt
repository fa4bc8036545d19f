/*
 * Backs the conditional config platform with Umeng remote config. init turns off automatic
 * updates, logs the Umeng version and sets level 1, then registers a status listener. When a fetch
 * completes, the listener activates the fetched values. When activation completes, it reloads the
 * parameter config and queues a task that raises the level to 2, notifies listeners and signals
 * that config is loaded. Lookups wrap the Umeng value for a key as a remote ConditionValue.
 */
package com.ixtafen.config.platform

import android.app.Application
import logger.Logger2
import callback.ConfigListener
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.DebugConfigHub
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import task.TaskRunner
import value.ConditionValue
import value.ConfigValue

class UmengConfigPlatform : ConditionalPlatform() {

    override fun getPlatformName(): String = "umeng"
    override fun getDataKey(): String = "umeng_config_data"

    override fun init(application: Application, listener: ConfigListener) {
        super.init(application, listener)
        Logger2.log("initialize Umeng Remote Config")
        val instance = UMRemoteConfig.getInstance()
        val configSettings = RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(false)
            .build()
        instance.setConfigSettings(configSettings)
        DebugConfigHub.instance.logUmengVersion()

        // Level 1 holds from here until the activation callback's task sets level 2.
        setLevel(1)
        instance.setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
            override fun onActiveComplete() {
                // The reload runs on the callback thread before the task is queued, so listeners
                // are notified only after the new parameters are in place.
                loadParamsConfig()
                TaskRunner.execute {
                    setLevel(2)
                    Logger2.log("onParamsLoaded")
                    listener.notifyListeners {
                        onConfigUpdated()
                    }
                    EwConfigSDK.notifyConfigLoaded()
                }
                Logger2.log("initialize Umeng Remote Config Success!")
            }

            override fun onFetchComplete() {
                // Activate the fetched values; onActiveComplete follows
                instance.activeFetchConfig()
                Logger2.log("Umeng Remote Config Fetch Complete!")
            }
        })
    }

    override fun fetchParam(key: String): ConfigValue? {
        // Gives null, not a default, when there is no instance or no value for the key.
        return UMRemoteConfig.getInstance()?.getConfigValue(key)?.let {
            ConditionValue(EwConfigSDK.ValueSource.REMOTE, it)
        }
    }

}
