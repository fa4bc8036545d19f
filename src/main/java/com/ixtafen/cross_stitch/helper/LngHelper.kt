/*
 * Loads localized names for categories and groups from a JSON language file and fills int-keyed
 * maps with the device-language text and with each entry's "def" text. initializeLng reads the
 * saved copy in the app's config directory, seeding it from the bundled asset on first run.
 * updateOnlineFile downloads a fresh copy on a network thread and, only if that succeeds, reruns
 * initializeLng there. Maps are overwritten entry by entry and never cleared, so keys missing from
 * a newer file keep their earlier text. After each section is parsed, lngChangeNotifier listeners
 * are told through MemoryHandler.post.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.util.FileUtil
import com.ixtafen.util.HttpUtil
import com.ixtafen.util.JsonUtil
import com.ixtafen.util.MemoryHandler
import org.json.JSONObject
import java.io.File
import java.util.Locale
import com.ixtafen.cross_stitch.interf.LngLoadListener

object LngHelper {

    /**
     * Taken from the file's "version" field; optInt gives 0 when it is absent.
     */
    var lngVersion = 0
    var groupMap = hashMapOf<Int, String>()
    /**
     * Holds each group's "def" text, or "unknown" when "def" is missing, independent of the device
     * locale.
     */
    var enGroupMap = hashMapOf<Int, String>()
    var categoryMap = hashMapOf<Int, String>()
    var enCategoryMap= hashMapOf<Int, String>()

    val lngChangeNotifier = ChangeNotifier<LngLoadListener>()

    /**
     * 更新线上文件
     */
    fun updateOnlineFile() {
        ThreadPoolHelper.executeNetTask({
            val configDir = File(App.instance.filesDir, "config")
            if (!configDir.exists()) {
                configDir.mkdirs()
            }
            val lngFile = File(configDir, "language.json")
            // HttpUtil.getFile writes the download into lngFile and reports success; on failure
            // nothing is reloaded.
            val isOk = HttpUtil.getFile(
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/public%2Flanguage.json?alt=media", lngFile)
            if (isOk) {
                EwEventSDK.FIREBASE.logEvent(App.instance, "storage_http", mapOf("type" to "lng", "size" to lngFile.length()))
                initializeLng()
            }
        }, "UpdateLng", Priority.HTTP_TASK)
    }

    /**
     * 初始化多语言
     */
    fun initializeLng() {
        val configDir = File(App.instance.filesDir, "config")
        if (!configDir.exists()) {
            configDir.mkdirs()
        }
        val lngFile = File(configDir, "language.json")
        // The asset is copied only when no saved file exists, so a downloaded file is never
        // replaced by it.
        if (!lngFile.exists()) {
            FileUtil.copyAssetsFile(App.instance, "language.json", lngFile)
        }
        // When reading the saved file yields null, the bundled asset is parsed directly instead.
        val json = JsonUtil.readJson(lngFile) ?: JsonUtil.readJson(App.instance, "language.json")
        lngVersion = json.optInt("version")

        // Language is lowercased and country uppercased so they match keys such as "pt" and "BR".
        val lng = Locale.getDefault().language.lowercase(Locale.ROOT)
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)

        val category = json.optJSONObject("category")
        if (category != null) {
            for (keyStr in category.keys()) {
                val value = category.optJSONObject(keyStr) ?: continue
                // Non-numeric keys are skipped.
                val key = try {
                    keyStr.toInt()
                } catch (ignored: Exception) {
                    continue
                }
                enCategoryMap[key] = value.optString("def", "unknown")
                // Example: with {"def":"Animals","pt":{"BR":"Animais","def":"Bichos"}}, pt-BR
                // gives "Animais", pt-PT gives "Bichos", and fr falls back to the string
                // "Animals"; a nested object with neither key leaves the entry unset.
                val obj = value.opt(lng) ?: value.opt("def")
                if (obj is String) {
                    categoryMap[key] = obj
                } else if (obj is JSONObject) {
                    var result = obj.optString(country)
                    if (result.isEmpty()) {
                        result = obj.optString("def")
                    }
                    if (result.isEmpty()) {
                        continue
                    }
                    categoryMap[key] = result
                }
            }
            // Fires once per call whenever the section exists, even if no entry changed.
            MemoryHandler.post {
                lngChangeNotifier.notifyListeners(true) {
                    it.onCategoryLngLoaded()
                }
            }
        }
        val group = json.optJSONObject("group")
        if (group != null) {
            // Only groups already in DB.GROUPS are named; JSON group keys without a matching tag
            // are ignored, and the loop walks a copy of the list.
            for (tag in ArrayList(DB.GROUPS)) {
                val value = group.optJSONObject("${tag.code}") ?: continue
                enGroupMap[tag.code.toInt()] = value.optString("def", "unknown")
                val obj = value.opt(lng) ?: value.opt("def")
                if (obj is String) {
                    groupMap[tag.code.toInt()] = obj
                } else if (obj is JSONObject) {
                    var result = obj.optString(country)
                    if (result.isEmpty()) {
                        result = obj.optString("def")
                    }
                    if (result.isEmpty()) {
                        continue
                    }
                    groupMap[tag.code.toInt()] = result
                }
            }
            MemoryHandler.post {
                lngChangeNotifier.notifyListeners(true) {
                    it.onGroupLngLoaded()
                }
            }
        }
    }

}
