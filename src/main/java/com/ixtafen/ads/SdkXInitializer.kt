/*
 * Runs at app startup through androidx.startup with no dependencies: it injects the ads component
 * provider, then injects instance as the SdkX component and initializes it with the application
 * context.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.ixtafen.sdkx.InternalApi
import com.ixtafen.sdkx.injectAdsComponent
import com.ixtafen.sdkx.injectSdkXComponent

@InternalApi
class SdkXInitializer: Initializer<SdkXInitializer> {
    private fun init(context: Context) {
        injectAdsComponent(AdsComponentProvider)
        instance.apply {
            injectSdkXComponent(this)
            init(context.applicationContext as Application)
        }
    }

    override fun create(context: Context) = SdkXInitializer().apply { init(context) }
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
