/*
 * Reads the sidebar schedule from the remote config entry "sidebar_config": a list of pairs plus
 * repeat and wait settings. A cursor, curPos, walks the pairs; getShowTimeOut and nextShowWaitTime
 * read the current pair, moveToNext advances it and moveToFir rewinds it. The getters return
 * built-in defaults while skipState is set during parsing.
 */
package com.ixtafen.cross_stitch.remote_config

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.shared_preferences.SpValue
import org.json.JSONObject

object Sidebar {

    var repeat: Int
        get() = if (!skipState) _repeat else 3
        set(value) {
            _repeat = value
        }
    /**
     * mode has no skipState guard, so its fallback in updateContent is whatever value it holds at
     * that moment.
     */
    var mode = "old_sidebar_mode"

    var startWait: Int
        get() = if (!skipState) _startWait else 60
        set(value) {
            _startWait = value
        }


    var clickWait: Int
        get() = if (!skipState) _clickWait else 600
        set(value) {
            _clickWait = value
        }

    private fun currentPairs(): Array<IntArray> {
        return if (!skipState) _pairs else arrayOf(intArrayOf(-1, 60))
    }

    lateinit var watchTimes: SpValue<Int>

    private var curPos = 0

    private var _repeat: Int = 3
    private var _startWait: Int = 60
    private var _clickWait: Int = 600
    private var _pairs: Array<IntArray> = arrayOf(intArrayOf(-1, 60))

    private var skipState = false


    init {
        val content = EwConfigSDK.getStringValue("sidebar_config", "")
        if (content.isNotEmpty()) {
            try {
                updateContent(JSONObject(content))
            } catch (e: Exception) {
            }
        }
        watchTimes = SpValue("watch_times", 0)
    }

    private fun updateContent(jsonObject: JSONObject) {
        try {
            skipState = true
            // Without a pairs array the method returns early, and startWait, repeat, clickWait and
            // mode stay unchanged.
            val arr = jsonObject.optJSONArray("pairs") ?: return
            val pairs = Array(arr.length()) { intArrayOf(-1, 60) }
            for (i in 0 until arr.length()) {
                val pair = arr.optJSONArray(i)
                // An entry that is not a two-element array keeps the default pair [-1, 60].
                if (pair != null && pair.length() == 2) {
                    pairs[i][0] = pair.optInt(0, -1)
                    pairs[i][1] = pair.optInt(1, 60)
                }
            }
            _pairs = pairs
            // skipState is set here, so each fallback reads the built-in default, which a missing
            // key keeps.
            startWait = jsonObject.optInt("startWait", startWait)
            repeat = jsonObject.optInt("repeat", repeat)
            clickWait = jsonObject.optInt("clickWait", clickWait)
            mode = jsonObject.optString("mode", mode)

        } catch (e: Exception) {

        } finally {
            skipState = false
        }
    }

    fun getShowTimeOut(): Int {
        // Wraps the cursor back to the first pair if it points past the end.
        if (curPos >= currentPairs().size) curPos = 0
        return currentPairs()[curPos][0]
    }


    fun nextShowWaitTime(): Int {
        if (curPos >= currentPairs().size) curPos = 0
        return currentPairs()[curPos][1]
    }


    fun moveToNext() {
        // Stops at the last pair rather than wrapping, so the cursor stays there until moveToFir
        // resets it.
        if (curPos < currentPairs().size - 1) {
            curPos++
        }
    }

    fun moveToFir() {
        curPos = 0
    }

    fun hasRewardVideo(): Boolean {
        // watchTimes is a persisted counter, and a reward video is offered while it is below
        // repeat; for example, 2 watched with repeat 3 allows one more.
        return watchTimes.value < repeat
    }
}
