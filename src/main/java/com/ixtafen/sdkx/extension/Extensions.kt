/*
 * Stores a few values in the private ".ads" shared preferences and reads two SDK online parameters
 * as booleans. Every method looks up the preferences through prefs, so callers only need a
 * Context.
 */
package com.ixtafen.sdkx.extension

import android.content.Context
import com.ixtafen.sdkx.getSdkX

/**
 * SDKX Extensions
 */
object Extensions {

    private fun prefs(context: Context) = context.getSharedPreferences(".ads", Context.MODE_PRIVATE)

    /**
     * 设置额外功能
     */
    @JvmStatic
    fun setExtraFeature(context: Context, feature: String) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after this already sees the new feature.
        with(prefs(context).edit()) {
            putString("sdkx_extra_feature", feature)
            apply()
        }
    }

    /**
     * 获取第1次的ecpm
     */
    @JvmStatic
    fun getFirstECPM(context: Context) =
        prefs(context).getFloat("sdkx_ecpm_1", 0.0f)

    /**
     * 获取当前账号的openId
     */
    @JvmStatic
    fun getAccountOpenId(context: Context) =
        prefs(context).getString("sdkx_account_openid", null)

    /**
     * 高价值的插屏广告是否替换视频广告
     */
    @JvmStatic
    val isHighValueInterstitialReplaceVideo get(): Boolean = getSdkX().getOnlineParam("sdkXInternal_isHighValueInterstitialReplaceVideo").toBoolean()

    /**
     * Like the property above, toBoolean is true only for "true" in any letter case, so any other
     * text gives false.
     */
    @JvmStatic
    val isReplaceNotFillVideoToInterstitial get(): Boolean = getSdkX().getOnlineParam("sdkXInternal_isReplaceNotFillVideoToInterstitial").toBoolean()

}
