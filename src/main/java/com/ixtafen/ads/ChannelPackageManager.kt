/*
 * Intercepts getApplicationInfo on a wrapped PackageManager; MetaInjectApplication returns this
 * wrapper from getPackageManager.
 */
package com.ixtafen.ads

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

// Adds the store channel to the application meta-data as "APP_STORE"
internal class ChannelPackageManager(pm: PackageManager): PackageManagerWrapper(pm) {
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        val info = super.getApplicationInfo(packageName, flags)
        // An app that declares no meta-data gets an empty Bundle, so the put below never hits
        // null.
        if (info.metaData == null) {
            info.metaData = Bundle()
        }
        info.metaData.putString("APP_STORE", instance.getChannel())
        return info
    }
}
