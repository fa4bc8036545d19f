/*
 * Fluent facade over AppOnCreateProxyBuilder. Each configuration method forwards its arguments
 * unchanged to the wrapped builder and returns this, so calls can be chained. initialize ends the
 * chain by triggering the proxy's own initialization. The facade keeps no state of its own, so any
 * ordering rules come from the wrapped proxy.
 */
package com.ixtafen.proxy.base

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK

class SdkXBuilder (private val proxy: AppOnCreateProxyBuilder) {

    fun setDebug(debug: Boolean): SdkXBuilder {
        proxy.setDebug(debug)
        return this
    }

    /**
     * Returns Unit, so it cannot be chained further and belongs at the end of a builder chain.
     */
    fun initialize() {
        proxy.initialize()
    }

    fun proxyNativeAd(): SdkXBuilder {
        proxy.proxyNativeAd()
        return this
    }

    fun setIxtafenAppId(appId: String, appSecret: String): SdkXBuilder {
        proxy.setIxtafenAppId(appId, appSecret)
        return this
    }

    /**
     * The vararg array is spread back with * so the proxy receives the same platforms in the same
     * order, including when none are passed.
     */
    fun proxyEwEvent(vararg platforms: EwEventSDK.EventPlatform): SdkXBuilder {
        proxy.proxyEwEvent(*platforms)
        return this
    }

    fun enableDebugger(): SdkXBuilder {
        proxy.enableDebugger()
        return this
    }

    fun proxyEwConfig(remoteSource: EwConfigSDK.RemoteSource): SdkXBuilder {
        proxy.proxyEwConfig(remoteSource)
        return this
    }

    fun proxyVersionInfo(onInvokeVersionInfo: (Boolean, String) -> Unit): SdkXBuilder {
        proxy.proxyVersionInfo(onInvokeVersionInfo)
        return this
    }

    @Deprecated(
        message = "需增加appSecret",
        replaceWith = ReplaceWith("setIxtafenAppId(appId, \"\")")
    )
    /**
     * Delegates to the two-argument overload with an empty secret, so both calls reach the proxy
     * the same way.
     */
    fun setIxtafenAppId(appId: String): SdkXBuilder = setIxtafenAppId(appId, "")

    /**
     * The deprecated methods below still forward to the proxy, so calling them keeps their effect
     * rather than being ignored.
     */
    @Deprecated("采用sdkx后无需再调用")
    fun proxyAdjust(
        adjustToken: String,
        enablePushToken: Boolean,
        autoLifecycle: Boolean
    ): SdkXBuilder {
        proxy.proxyAdjust(adjustToken, enablePushToken, autoLifecycle)
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyEwPolicy(): SdkXBuilder {
        proxy.proxyEwPolicy()
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyIxtafenAdCard(): SdkXBuilder {
        proxy.proxyIxtafenAdCard()
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyFacebook(): SdkXBuilder {
        proxy.proxyFacebook()
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyFirebase(): SdkXBuilder {
        proxy.proxyFirebase()
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyTopOn(appId: String, appKey: String): SdkXBuilder {
        proxy.proxyTopOn(appId, appKey)
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyUmeng(): SdkXBuilder {
        proxy.proxyUmeng()
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyUmeng(umengKey: String): SdkXBuilder {
        proxy.proxyUmeng(umengKey)
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun setCNApp(flavor: String, acceptedPolicy: Boolean): SdkXBuilder {
        proxy.setCNApp(flavor, acceptedPolicy)
        return this
    }

    @Deprecated("采用sdkx后无需再调用")
    fun proxyYiFanChannelProp(): SdkXBuilder {
        proxy.proxyYiFanChannelProp()
        return this
    }
}
