/*
 * Declares app-level settings the base module reads: gotoMarket and sdkPluginVer must be
 * implemented, while login, invite and ad switches default to true.
 */
package com.ixtafen.base

import android.content.Context

interface ISetting {

    fun gotoMarket(context: Context)

    val isSupportLogin: Boolean
        get() = true
    val isSupportGoogleLogin: Boolean
        get() = true

    val isSupportInvited: Boolean
        get() = true

    val enableMoreAd: Boolean
        get() = true

    /**
     * 是否开启互推列表广告的开关
     */
    val enableListAd: Boolean
        get() = true

    val sdkPluginVer: String
}
