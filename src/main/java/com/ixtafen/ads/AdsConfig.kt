package com.ixtafen.ads

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixtafen.util.AppInfo
import com.ixtafen.util.SystemFlags
import java.util.concurrent.ConcurrentHashMap

/*
 * The SDK's settings: the sdkX_* values the app ships as string resources, read by name, which the
 * SDK may override while it runs (regional or memory-tier ad unit ids); its preferences file; and
 * its debug switches.
 */

/** The app the SDK runs in. */
internal lateinit var sdkApplication: Application
    private set
private lateinit var resolver: StringResolver
private val overrides = ConcurrentHashMap<String, String>()

/** Binds the settings to the app; runs first in AdsSdkComponent.init. */
internal fun initCore(application: Application) {
    sdkApplication = application
    resolver = StringResolver(application)
}

/** A setting: its override when the SDK has set one, else the app's string resource ("" when none). */
internal fun getConfig(key: String): String = overrides[key] ?: resolver.getStringByName(key)

internal fun putConfig(key: String, value: String) {
    overrides[key] = value
}

internal fun getProperty(key: String): String = getConfig(key)

internal fun setProperty(key: String, value: String) = putConfig(key, value)

internal fun getConfigString(key: String): String = getConfig(key)

/** A remote parameter's value ("" when it has none). */
internal fun getRemoteString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

internal fun isValidId(id: String?): Boolean = !id.isNullOrBlank()

internal fun isValidAdUnitId(id: String?): Boolean = isValidId(id)

internal fun isEmptyValue(value: String?): Boolean = value.isNullOrBlank()

internal fun String?.hasValue(): Boolean = !isNullOrBlank()

internal fun String?.isValidText(): Boolean = !isNullOrBlank()

/** The SDK's preferences (".ads", the file com.ixtafen.sdkx.extension.Extensions also uses). */
internal fun getPrefs(context: Context): SharedPreferences =
    context.getSharedPreferences(".ads", Context.MODE_PRIVATE)

internal fun prefs(context: Context): SharedPreferences = getPrefs(context)

/** A system property (set with adb shell setprop), "" when unset. */
internal fun getDebugProperty(name: String): String = SystemFlags.getSystemProperty(name) ?: ""

/** Whether the app is a debuggable build. */
internal fun isDebugBuild(): Boolean = sdkApplication.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/** Whether the app runs in its debug mode (the debug panel's switch). */
internal fun isDebugMode(): Boolean = AppInfo.debugEnabled

/** Whether the SDK runs in test mode: the system property debug.ixtafen.test is true. */
internal fun isTestMode(): Boolean = SystemFlags.getBooleanProperty("debug.ixtafen.test")
