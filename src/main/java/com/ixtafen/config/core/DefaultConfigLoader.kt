/*
 * Fills two shared maps from a bundled raw JSON resource on a background thread. Values under
 * "config" go into configMap as text, and objects under "params" are parsed into entries for
 * paramMap. loadAsync only starts the thread and gives no signal when loading ends.
 * SharedPrefsConfigSource reads configMap as its local-config fallback.
 */
package com.ixtafen.config.core

import abtest.AbTestEntry
import android.content.Context
import android.util.Log
import com.ixtafen.analytics.config.R
import org.json.JSONObject
import tools.Settings
import java.util.concurrent.ConcurrentHashMap

/**
 * 读取应用内默认配置（ew_default_config）
 */
object DefaultConfigLoader {
    /**
     * Written by a background thread, so both are concurrent maps. Readers may see them empty or
     * partly filled until loading ends.
     */
    val configMap = ConcurrentHashMap<String, String>()
    val paramMap = ConcurrentHashMap<String, AbTestEntry>()

    private fun loadDefaults(context: Context) {
        // A null read ends loading quietly and leaves both maps empty.
        val raw = Settings.readRaw(context, R.raw.ew_default_config) ?: return
        try {
            val root = JSONObject(raw)
            root.optJSONObject("config")?.let { config ->
                for (key in config.keys()) {
                    // Numbers and booleans are stored in their text form.
                    val value = config.opt(key)?.toString() ?: continue
                    configMap[key] = value
                }
            }

            root.optJSONObject("params")?.let { params ->
                for (key in params.keys()) {
                    val entryJson = params.optJSONObject(key) ?: continue
                    val entry = AbTestEntry.parse(entryJson)
                    paramMap[key] = entry
                }
            }
        } catch (e: Exception) {
            // A failure stops the parse part-way, so entries added before it stay in the maps.
            Log.e("DefaultConfigLoader", "Failed to load default config", e)
        }
    }

    fun loadAsync(context: Context) {
        Thread { loadDefaults(context) }.start()
    }
}
