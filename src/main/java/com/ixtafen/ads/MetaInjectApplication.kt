/*
 * Wraps an existing Application so code given this object sees the delegate's context and
 * lifecycle, but gets a PackageManager whose getApplicationInfo adds the channel meta-data. The
 * lifecycle methods and callback registration calls all forward to the delegate.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.ComponentCallbacks
import android.content.pm.PackageManager
import android.content.res.Configuration

class MetaInjectApplication(
    private val delegate: Application
): Application() {
    init {
        // Attaching the delegate as base context makes Context calls, including
        // super.getPackageManager, resolve through it; this must happen before any context method
        // is used.
        attachBaseContext(delegate)
    }

    override fun getPackageManager(): PackageManager {
        val pm = super.getPackageManager()
        // Each call builds a new wrapper.
        return ChannelPackageManager(pm)
    }

    override fun onConfigurationChanged(newConfig: Configuration) = delegate.onConfigurationChanged(newConfig)
    override fun onCreate() = delegate.onCreate()
    override fun onLowMemory() = delegate.onLowMemory()
    override fun onTerminate() = delegate.onTerminate()
    override fun onTrimMemory(level: Int) = delegate.onTrimMemory(level)
    /**
     * Registrations go to the delegate, so callbacks fire for the real application's activities.
     */
    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) = delegate.registerActivityLifecycleCallbacks(callback)
    override fun registerComponentCallbacks(callback: ComponentCallbacks) = delegate.registerComponentCallbacks(callback)
    override fun registerOnProvideAssistDataListener(callback: OnProvideAssistDataListener) = delegate.registerOnProvideAssistDataListener(callback)
    override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) = delegate.unregisterActivityLifecycleCallbacks(callback)
    override fun unregisterComponentCallbacks(callback: ComponentCallbacks) = delegate.unregisterComponentCallbacks(callback)
    override fun unregisterOnProvideAssistDataListener(callback: OnProvideAssistDataListener) = delegate.unregisterOnProvideAssistDataListener(callback)
}
