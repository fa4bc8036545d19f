package com.ixtafen.proxy.base

import com.ixtafen.config.EwConfigSDK

/**
 * Holds no state of its own. Each call forwards to the wrapped SdkProxy at once, so SdkProxy sees
 * calls in the order they are chained.
 */
class ProxyChain(private val proxy: SdkProxy) {
    /**
     * 启动入口
     */
    fun start() {
        proxy.start()
    }

    fun setupVersionInfo(onInvokeVersionInfo: (Boolean, String) -> Unit) = proxy.setupVersionInfo(onInvokeVersionInfo)

    fun initialize() = proxy.initialize()

    // The policy, ad-card, Facebook and YiFan services are outside SDKs with no server here:
    // their setup steps have nothing to start.
    fun setupEwPolicy() {}
    fun setupAdCard() {}
    fun setupFacebook() {}
    fun setupYiFan() {}

    /**
     * 设置远程数据源
     * @param remoteSource 远程数据源function
     */
    fun setRemoteSource(remoteSource: EwConfigSDK.RemoteSource): ProxyChain {
        proxy.setRemoteSource(remoteSource)
        return this
    }

    /**
     * 启用debug模式
     */
    fun enableDebug(): ProxyChain {
        proxy.enableDebug()
        return this
    }

    /**
     * 禁用事件上报
     */
    fun disableTracking(): ProxyChain {
        proxy.disableTracking()
        return this
    }

    /**
     * 启用远程配置
     */
    fun enableRemoteConfig(): ProxyChain {
        proxy.enableRemoteConfig()
        return this
    }

    /**
     * 设置版本号监听器
     * @param onInvokeVersionInfo 版本号回调
     */
    fun setVersionInfoListener(onInvokeVersionInfo: Function2<String?, Int, Unit?>): ProxyChain {
        proxy.setVersionInfoListener(onInvokeVersionInfo)
        return this
    }

    /**
     * 启动远程配置请求
     */
    fun fetch(): ProxyChain {
        proxy.fetch()
        return this
    }

    /**
     * 是否开启debug模式
     */
    fun setDebugMode(debugMode: Boolean): ProxyChain {
        proxy.setDebugMode(debugMode)
        return this
    }

    /**
     * 设置AppId App密钥
     */
    fun init(appId: String, appSecret: String): ProxyChain {
        proxy.init(appId, appSecret)
        return this
    }
}
