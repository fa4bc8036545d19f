package com.ixtafen.proxy.base

import android.app.Application
import com.ixtafen.config.EwConfigSDK

/**
 * Starts the SDK parts App.onCreate chains through [ProxyChain]: the app id, debug mode, remote
 * config from its source, and the version-info callback, all run by [initialize].
 */
class SdkProxy(private val application: Application) {

    private var remoteSource = EwConfigSDK.RemoteSource.FIREBASE
    private var remoteConfig = false
    private var debugMode = false
    private var tracking = true
    private var appId = ""
    private var versionInfo: ((Boolean, String) -> Unit)? = null
    private var versionListener: Function2<String?, Int, Unit?>? = null

    fun start() = ProxyChain(this)

    fun setRemoteSource(remoteSource: EwConfigSDK.RemoteSource) {
        this.remoteSource = remoteSource
    }

    fun enableDebug() = setDebugMode(true)

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    fun disableTracking() {
        tracking = false
    }

    fun enableRemoteConfig() {
        remoteConfig = true
    }

    fun setVersionInfoListener(listener: Function2<String?, Int, Unit?>) {
        versionListener = listener
    }

    fun fetch() {
        if (remoteConfig) EwConfigSDK.init(remoteSource)
    }

    fun init(appId: String, appSecret: String) {
        this.appId = appId
    }

    fun setupVersionInfo(onInvokeVersionInfo: (Boolean, String) -> Unit) {
        versionInfo = onInvokeVersionInfo
    }

    /** Runs the parts set up before: the remote config fetch, then the version callbacks. */
    fun initialize() {
        fetch()
        versionInfo?.invoke(debugMode, application.getString(application.applicationInfo.labelRes))
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        versionListener?.invoke(info.versionName, info.versionCode)
    }
}
