/*
 * Exposes sdkX online parameters as a conditional config platform. init loads the parameter
 * config, sets level 2 at once, notifies listeners and signals that config is loaded without
 * waiting for any fetch. Each lookup reads the current online value for the key.
 */
package com.ixtafen.config.platform

import android.app.Application
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.sdkx.sdkX
import callback.ConfigListener
import value.ConditionValue
import value.ConfigValue

class SdkxConfigPlatform : ConditionalPlatform() {

    override fun getPlatformName(): String = "sdkx"
    override fun getDataKey(): String = "sdkx_config_data"

    override fun init(application: Application, listener: ConfigListener) {
        super.init(application, listener)
        setLevel(2)
        loadParamsConfig()
        listener.notifyListeners {
            onConfigUpdated()
        }
        EwConfigSDK.notifyConfigLoaded()
    }

    override fun fetchParam(key: String): ConfigValue {
        return ConditionValue(EwConfigSDK.ValueSource.REMOTE, sdkX.getOnlineParam(key))
    }

}
