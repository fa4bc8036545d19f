/*
 * Reads the daily bonus settings once from the remote config entry "daily_bonus_config" and maps a
 * day index to a coin reward. While skipState is set, the getters return built-in defaults, so the
 * fallbacks in updateContent read defaults rather than stored values.
 */
package com.ixtafen.cross_stitch.remote_config

import com.ixtafen.config.EwConfigSDK
import org.json.JSONObject

object DailyBonus {

    var show: Boolean
        get() = if (!skipState) _show else true
        set(value) {
            _show = value
        }
    private val loop: Boolean
        get() = if (!skipState) _loop else true
    private val coins: IntArray
        get() = if (!skipState) _coins else intArrayOf(80, 120, 180, 300, 600)

    private var _show: Boolean = true
    private var _loop: Boolean = true
    private var _coins: IntArray = intArrayOf(80, 120, 180, 300, 600)

    private var skipState = false


    /**
     * Must stay below the backing fields, because property initializers and init blocks run in
     * source order and the defaults would otherwise overwrite the parsed values.
     */
    init {
        val content = EwConfigSDK.getStringValue("daily_bonus_config", "")
        if (content.isNotEmpty()) {
            try {
                updateContent(JSONObject(content))
            } catch (e: Exception) {
            }
        }
    }

    private fun updateContent(jsonObject: JSONObject) {
        try {
            skipState = true
            // A missing coins array, or one not exactly five long, returns early and leaves show
            // and loop unchanged too.
            val arr = jsonObject.optJSONArray("coins") ?: return
            val coins = intArrayOf(80, 120, 180, 300, 600)
            if (arr.length() != coins.size) return
            for (i in coins.indices) {
                coins[i] = arr.optInt(i, coins[i])
            }

            _show = jsonObject.optBoolean("show", show)
            _loop = jsonObject.optBoolean("loop", loop)
            _coins = coins
        } catch (e: Exception) {

        } finally {
            skipState = false
        }
    }

    fun getCoins(day: Int): Int {
        // Day 7 gives coins[2] (180 by default) when loop is on, else the last entry, 600.
        return if (day < 5) coins[day] else if (loop) coins[day % 5] else coins.last()
    }
}
