/*
 * Decides once, from the remote config entry "version_ad_ctrl", whether ads are on for the
 * installed version code. hasAd is a master switch: the video, interstitial and banner getters AND
 * their own flag with it, so a false hasAd turns all three off whatever they are set to. Each flag
 * comes from isAdOpen over its own pair of enable and disable keys.
 */
package com.ixtafen.cross_stitch.remote_config

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.util.AppInfo
import org.json.JSONArray
import org.json.JSONObject

object VersionAdCtrl {

    private var hasAd = true
    var hasVideo = true
        get() = field and hasAd
    var hasInterstitial = true
        get() = field and hasAd
    var hasBanner = true
        get() = field and hasAd

    /**
     * Empty or missing lists impose nothing. A non-empty enable list requires the version to match
     * it, and a non-empty disable list requires it not to.
     */
    fun isAdOpen(obj: JSONObject, enable: String, disable: String): Boolean {
        var has = true
        obj.optJSONArray(enable)?.let {
            val ids = parseJsonToArray(it)
            if (ids.isNotEmpty()) {
                has = has && isInRange(AppInfo.versionCode, ids)
            }
        }
        obj.optJSONArray(disable)?.let {
            val ids = parseJsonToArray(it)
            if (ids.isNotEmpty()) {
                has = has && !isInRange(AppInfo.versionCode, ids)
            }
        }

        return has
    }

    private fun isInRange(value: Int, range: Array<IntArray>): Boolean {
        for (e in range) {
            // A two-element entry is an inclusive range, and any other is a list of exact
            // versions. With [[100,120],[130]], 110 and 130 match and 125 does not.
            if (e.size == 2) {
                if (e[0] <= value && e[1] >= value) {
                    return true
                }
            } else {
                if (e.contains(value)) {
                    return true
                }
            }
        }
        return false
    }

    private fun parseJsonToArray(jsonArray: JSONArray): Array<IntArray> {
        val arr = Array(jsonArray.length()) { IntArray(0) }
        for (i in arr.indices) {
            // Nested arrays become int arrays with non-numeric items as 0, and bare ints become
            // one-element arrays. Anything else leaves an empty array that never matches.
            jsonArray.opt(i)?.let {
                if (it is JSONArray) {
                    val list = IntArray(it.length()) { index ->
                        it.optInt(index, 0)
                    }
                    arr[i] = list
                } else if (it is Int) {
                    arr[i] = intArrayOf(it)
                }
            }
        }
        return arr
    }

    init {
        hasAd = true
        hasVideo = true
        hasInterstitial = true
        hasBanner = true
        val content = EwConfigSDK.getStringValue("version_ad_ctrl", "")
        val json = try {
            if (content.isNotEmpty()) JSONObject(content) else null
        } catch (e: Exception) {
            null
        }
        if (json != null) {
            hasAd = isAdOpen(json, "enableVersion", "disableVersion")
            hasVideo = isAdOpen(json, "enableVideo", "disableVideo")
            hasInterstitial = isAdOpen(json, "enableInterstitial", "disableInterstitial")
            hasBanner = isAdOpen(json, "enableBanner", "disableBanner")
        }
    }

}
