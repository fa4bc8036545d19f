package com.ixtafen.ads

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.umeng.commonsdk.UMConfigure

/*
 * The analytics services behind the SDK's event end points: Adjust (sdkX_adjustId), Umeng
 * (sdkX_umengId) and YiFan's data agent (the app's sdkX_ixtafen_app_id). Each starts only when the
 * app gives its key.
 */

@Volatile
private var yfInited = false

/** Starts Adjust with its app token and follows the activities for it. */
internal fun initAnalytics(application: Application) {
    val adjustToken = getConfigString("sdkX_adjustId")
    if (isValidId(adjustToken)) {
        val environment = if (isDebugBuild()) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        Adjust.onCreate(AdjustConfig(application, adjustToken, environment))
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }
}

/** Umeng learns the store channel before it starts. */
internal fun setChannel(channel: String) {
    val umengKey = getConfigString("sdkX_umengId")
    if (isValidId(umengKey)) {
        UMConfigure.preInit(sdkApplication, umengKey, channel)
    }
}

/** Starts Umeng once the user has accepted the privacy policy, and follows the activities for it. */
internal fun initUmeng(activity: AppCompatActivity) {
    val umengKey = getConfigString("sdkX_umengId")
    if (isValidId(umengKey)) {
        UMConfigure.submitPolicyGrantResult(activity.applicationContext, true)
        UMConfigure.init(activity.applicationContext, umengKey, AdsSdkComponent.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null)
        activity.application.registerActivityLifecycleCallbacks(UmengActivityLifecycle())
    }
}

/** Starts YiFan's data agent for the app. */
internal fun initYf(activity: AppCompatActivity) {
    val appId = getConfigString("sdkX_ixtafen_app_id")
    if (isValidId(appId)) {
        YFDataAgent.sharedInstance(appId)
        yfInited = true
    }
}

internal fun isYfInited(): Boolean = yfInited

internal fun setYfUserProperty(key: String, value: Any) {
    YFDataAgent.trackEvents("user_property", mapOf(key to value))
}
