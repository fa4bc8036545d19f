/*
 * Rewarded video placements that follow the same check, log and show flow as SplashLocation, but
 * read AdManager.videoAd. Unlike splash, showVideo does not call getReward. getReward increments
 * AppCounter.videoCount, then sends a common Adjust token, a token chosen by the new running total
 * and the entry's own token when it has one. Entries can share a location string:
 * AUTO_CHECK_POPUP_COINS and POPUP_COINS both log "PopupCoins".
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppCounter
import com.ixtafen.cross_stitch.ad.AdManager
import com.ixtafen.event.EwEventSDK

enum class VideoLocation(private val location: String, private val adjust: String) {
    AUTO_CHECK_DAILY_BONUS("PopupCheckIn", ""),//自动弹出的每日福利
    AUTO_CHECK_POPUP_COINS("PopupCoins", ""),//自动弹出赠送货币

    /**
     * getReward sends each of these tokens in addition to the common token and the count-based
     * token.
     */
    SHIELD("Shield", "1fnqk8"),
    DAILY_BONUS("CheckIn", "3dpg3j"),//每日福利
    POPUP_COINS("PopupCoins", "c82hc2"),
    ;

    fun getReward() {
        val counter = AppCounter
        // Increments the shared counter before the when below reads it, so the first reward ever
        // matches branch 1.
        counter.videoCount.run { get().also { set(it + 1) } }
        val sdk = EwEventSDK
        sdk.trackAdjustEvent("urtrpi")
        // A total with no branch, such as 5, 7 or anything above 35, sends only the common token
        // and the placement token.
        when (counter.videoCount.get()) {
            1 -> sdk.trackAdjustEvent("x6z2yb")
            2 -> sdk.trackAdjustEvent("sg4jvk")
            3 -> sdk.trackAdjustEvent("j0l4j2")
            4 -> sdk.trackAdjustEvent("50vw0r")
            6 -> sdk.trackAdjustEvent("jozh6o")
            8 -> sdk.trackAdjustEvent("ncs0yy")
            9 -> sdk.trackAdjustEvent("hy975s")
            10 -> sdk.trackAdjustEvent("edrne6")
            11 -> sdk.trackAdjustEvent("pgb76v")
            12 -> sdk.trackAdjustEvent("ppjwwj")
            13 -> sdk.trackAdjustEvent("eiblwo")
            14 -> sdk.trackAdjustEvent("elae17")
            15 -> sdk.trackAdjustEvent("nat9ub")
            16 -> sdk.trackAdjustEvent("r115ap")
            17 -> sdk.trackAdjustEvent("kmgnvk")
            18 -> sdk.trackAdjustEvent("kwsfm9")
            19 -> sdk.trackAdjustEvent("jd1jl6")
            20 -> sdk.trackAdjustEvent("i40ooo")
            21 -> sdk.trackAdjustEvent("d1anu5")
            22 -> sdk.trackAdjustEvent("882reg")
            23 -> sdk.trackAdjustEvent("i24ibt")
            24 -> sdk.trackAdjustEvent("poqee4")
            25 -> sdk.trackAdjustEvent("dxd5u6")
            26 -> sdk.trackAdjustEvent("1eepol")
            27 -> sdk.trackAdjustEvent("k9vtvh")
            28 -> sdk.trackAdjustEvent("i3xxgv")
            29 -> sdk.trackAdjustEvent("rtc3cw")
            30 -> sdk.trackAdjustEvent("3x1k14")
            31 -> sdk.trackAdjustEvent("yh619r")
            32 -> sdk.trackAdjustEvent("7d6w8k")
            33 -> sdk.trackAdjustEvent("4hww9d")
            34 -> sdk.trackAdjustEvent("o6hoiu")
            35 -> sdk.trackAdjustEvent("y9e2zv")
        }
        if (adjust.isNotEmpty()) sdk.trackAdjustEvent(adjust)
    }

    /**
     * Logs "ad_btnshow" only when no video is ready, with flags "no_ad" for false or "cd" for
     * null, and returns true only when videoAd is exactly true.
     */
    fun hasVideo(): Boolean {
        val status = AdManager.videoAd
        val flags = when(status) {
            true -> "has_ad"
            false -> "no_ad"
            null -> "cd"
        }
        if(status != true) with(EwEventSDK.getEventLogger()) {
            logEvent(App.context, "ad_btnshow", mapOf(
                "flags" to flags, "ad_id" to location, "ad_type" to "video"
            ))
        }
        return status == true
    }

    /**
     * The return value tells the caller whether a show was requested; on a ready ad, "ad_id" is
     * set before the request so events during playback carry the placement, and EventHelper clears
     * it when the ad closes.
     */
    fun showVideo(): Boolean {
        val adManager = AdManager
        val status = adManager.videoAd
        val flags = when(status) {
            true -> "has_ad"
            false -> "no_ad"
            null -> "cd"
        }
        if(status != true) with(EwEventSDK.getEventLogger()) {
            logEvent(App.context, "ad_call", mapOf(
                "flags" to flags, "ad_id" to location, "ad_type" to "video"
            ))
        }
        if (status == true) {
            EwEventSDK.getEventLogger().addDefaultEventParameters(App.context, "ad_id", "${location}")
            adManager.showVideoAd()
        }
        return status == true
    }
}
