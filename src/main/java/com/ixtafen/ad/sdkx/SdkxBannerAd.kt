/*
 * Shows and hides the sdkX banner through the ads component. The companion flag isShown records
 * whether a banner is currently displayed, and SdkxAdPlatform reads it to count banner shows.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import android.view.ViewGroup
import com.ixtafen.ad.base.BannerAdBase
import com.ixtafen.sdkx.ads
import debuglog.DebugHolder

class SdkxBannerAd(activity: Activity) : BannerAdBase(activity) {
    companion object {
        /**
         * Set by addBannerView and cleared by removeBanner and release; shared by all instances.
         */
        var isShown = false
            private set
    }

    override fun load() {

    }

    override fun addBannerView(container: ViewGroup?, position: Int) {
        DebugHolder.logger.channel?.info("展示banner")
        isShown = true
        ads.showBanner(position)
    }

    override fun removeBanner(container: ViewGroup?) {
        DebugHolder.logger.channel?.info("隐藏banner")
        ads.hideBanner()
        isShown = false
    }

    override fun release() {
        DebugHolder.logger.channel?.info("隐藏(销毁)banner")
        ads.hideBanner()
        isShown = false
    }
}
