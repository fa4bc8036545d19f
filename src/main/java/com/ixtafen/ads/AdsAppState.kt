package com.ixtafen.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.core.content.edit

/*
 * What the SDK keeps of the app's state: the activity in front, the device, the one-time skip of
 * the next app-open ad, and the privacy choices the ad networks are set up with.
 */

/** The activity in front (the last one resumed), once one has been. */
internal lateinit var currentActivity: Activity
    private set

internal fun currentActivity(): Activity = currentActivity

/** Starts following which activity is in front. */
internal fun Application.initAppState() {
    registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
            currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }
    })
}

/** A launch flow runs on [activity], which is then the one in front. */
internal fun prepareLaunch(activity: Activity) {
    currentActivity = activity
}

internal fun onLaunchFlowFinished(activity: Activity) {
    logInfo("launch flow finished on ${activity.javaClass.simpleName}")
}

internal fun Activity.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** The device's id (Settings.Secure.ANDROID_ID). */
@SuppressLint("HardwareIds")
internal fun getDeviceUniqueId(): String =
    Settings.Secure.getString(sdkApplication.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/** Set by skipSplashAdOnce: the next return to the app shows no app-open or hot-start ad. */
@Volatile
private var skipNextAppOpen = false

internal fun setSplashSkip(skip: Boolean) {
    skipNextAppOpen = skip
}

internal fun shouldSkipAppOpen(): Boolean = skipNextAppOpen

internal fun setSkipAppOpen(skip: Boolean) = setSplashSkip(skip)

internal fun isReloadSuppressed(): Boolean = skipNextAppOpen

internal fun setReloadSuppressed(suppressed: Boolean) = setSplashSkip(suppressed)

/** Records whether the user falls under GDPR, as AppLovin's consent flow found. */
internal fun setGdprFlag(context: Context, gdpr: Boolean) {
    getPrefs(context).edit { putBoolean("sdkx_gdpr", gdpr) }
}

/**
 * Records the privacy choices the ad networks are set up with: whether the user is age-restricted,
 * has not opted out of the sale of data, and has consented.
 */
internal fun configureAds(context: Context, ageRestricted: Boolean, doNotSellConsent: Boolean, hasUserConsent: Boolean) {
    getPrefs(context).edit {
        putBoolean("sdkx_age_restricted", ageRestricted)
        putBoolean("sdkx_do_not_sell_consent", doNotSellConsent)
        putBoolean("sdkx_user_consent", hasUserConsent)
    }
}
