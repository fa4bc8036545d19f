/*
 * A singleton front for EwConfigSDK and EwEventSDK that can short-circuit lookups to the caller's
 * default. The typed config getters go through the remote flag, and getEventString goes through
 * the local flag, returning null when that flag is off.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.remote_config.delegate.ConfigDelegate

class EwAnalyticsSDK private constructor() {
    private var delegate: ConfigDelegate? = null
    /**
     * Both flags start enabled; the remote flag gates resolve and the local flag gates
     * resolveLocal.
     */
    private var remoteEnabled = true
    private var localEnabled = true

    companion object {
        @JvmField
        val instance = EwAnalyticsSDK()

        @JvmStatic
        fun getBoolean(key: String, default: Boolean): Boolean = instance.resolve(default) { EwConfigSDK.getBoolean(key, default) }
        @JvmStatic
        fun getInt(key: String, default: Int): Int = instance.resolve(default) { EwConfigSDK.getInt(key, default) }
        @JvmStatic
        fun getString(key: String, default: String): String = instance.resolve(default) { EwConfigSDK.getString(key, default) }
        @JvmStatic
        fun getEventString(name: String): String? = instance.resolveLocal(null) { EwEventSDK.getString(name) }
    }

    /**
     * The lambda runs only when the flag is on, so a disabled flag never touches the underlying
     * SDK and returns the default unchanged.
     */
    private fun <T> resolve(default: T, method: () -> T): T {
        return if (remoteEnabled) method() else default
    }

    private fun <T> resolveLocal(default: T, method: () -> T): T {
        return if (localEnabled) method() else default
    }

    fun getDelegate() = delegate

    enum class RemoteSource { FIREBASE, UMENG, YIFAN, CONFIG_JSON_notSupportYet, CUSTOM }
    enum class AnalyticsPlatform { FIREBASE, UMENG, YIFAN }
    enum class ValueSource { STATIC, LOCAL, REMOTE }
}
