/*
 * Loads display names for categories and groups from a language JSON file in the app's files
 * directory, which is copied from a bundled asset when it is missing. loadLanguage parses the file
 * into the public name maps and the version, then posts a notifier dispatch to the main thread for
 * each section it found. updateLanguage downloads a new copy on a pool thread and calls
 * loadLanguage again only if the download succeeds. Each load overwrites entries key by key and
 * never clears the maps, so names from an earlier load stay until a later load replaces them.
 */
package app.promotion

import app.threadpool.ThreadPoolManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.Notifier
import com.ixtafen.util.BitmapSaver
import com.ixtafen.util.FileDownloader
import com.ixtafen.util.JsonLoader
import com.ixtafen.util.MainHandler
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

object LanguageConfig {
    /**
     * Values are String or CharSequence names keyed by group code, written only for groups whose
     * name resolves to a non-empty value.
     */
    val groupNames = HashMap<Int, Any>()
    private val groupDefaults= HashMap<Int, String>()
    val categoryNames = HashMap<Int, Any>()
    /**
     * Holds the raw "def" string for each category code, or "unknown" when there is none, and is
     * filled even when no display name resolves.
     */
    val categoryDefaults = HashMap<Int, String>()
    val notifier = Notifier()
    var version: Int = 0
        private set

    private fun notifyCategoriesLoaded() {
        notifier.notifyListeners(true) {
            (this as Dispatcher<Boolean>).dispatch(true, notifier)
        }
    }

    private fun notifyGroupsLoaded() {
        notifier.notifyListeners(true) {
            (this as Dispatcher<Boolean>).dispatch(true, notifier)
        }
    }

    private fun downloadLanguage() {
        val app = App.instance
        val config = File(app.filesDir, "config")
        if (!config.exists()) {
            config.mkdirs()
        }
        val lngFile = File(config, "language.json")
        // The download writes over the cached file; on a false result nothing is reloaded and the
        // previous maps remain.
        if (FileDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/public%2Flanguage.json?alt=media", lngFile)) {
            EwEventSDK.getEventPlatform().logEvent(app, "storage_http", mapOf("type" to "lng", "size" to lngFile.length()))
            loadLanguage()
        }
    }

    fun loadLanguage() {
        val app = App.instance
        val config = File(app.filesDir, "config")
        if (!config.exists()) {
            config.mkdirs()
        }
        val lngFile = File(config, "language.json")
        if (!lngFile.exists()) {
            BitmapSaver.copyAsset(app, "language.json", lngFile)
        }
        // A file that fails to parse falls back to the bundled asset; if both fail, the method
        // returns and leaves version and the maps unchanged.
        val json = JsonLoader.loadFileJson(lngFile) ?: JsonLoader.loadAssetJson(app, "language.json") ?: return

        version = json.optInt("version")

        // Language is matched in lowercase and country in uppercase, so locale fr_CA looks up key
        // "fr" and then "CA" inside it.
        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)

        val category = json.optJSONObject("category")
        if (category != null) {
            val keys: Iterator<String> = category.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = category.optJSONObject(key) ?: continue
                val code: Int
                try {
                    // Keys that are not integers are skipped, so only numeric category codes reach
                    // the maps.
                    code = key.toInt()
                } catch (e: Exception) {
                    continue
                }
                categoryDefaults[code] = value.optString("def", "unknown")
                // Names resolve in this order. For code 12 {"def":"X","fr":{"CA":"Y","def":"Z"}},
                // fr_CA gives Y and fr_FR gives Z, because optString returns empty for the missing
                // country. de_DE gives X. A value that is neither a string nor an object adds no
                // name.
                var o = value.opt(language)
                o = o ?: value.opt("def")
                when (o) {
                    is String -> {
                        categoryNames[code] = o
                    }
                    is JSONObject -> {
                        var cName: CharSequence = o.optString(country)
                        if (cName.isEmpty()) {
                            cName = o.optString("def")
                        }
                        if (cName.isEmpty()) {
                            continue
                        }
                        categoryNames[code] = cName
                    }
                    else -> {
                    }
                }
            }
            // This runs only when the section exists, and it is posted to the main thread because
            // updateLanguage runs loadLanguage on a pool thread.
            MainHandler.runOnMain { notifyCategoriesLoaded() }
        }

        val group = json.optJSONObject("group")
        if (group != null) {
            // Only groups already in DB.GROUPS get names. Iterating over a copy keeps the loop
            // independent of changes to that list during parsing.
            for (g in ArrayList(DB.GROUPS)) {
                val value = group.optJSONObject(g.code.toString()) ?: continue
                var cName: CharSequence? = null
                val code = g.code.toInt()
                groupDefaults[code] = value.optString("def", "unknown")
                var o = value.opt(language)
                o = o ?: value.opt("def")
                when (o) {
                    is String -> {
                        groupNames[code] = o
                        continue
                    }
                    is JSONObject -> {
                        cName = o.optString(country)
                        if (cName.isEmpty()) {
                            cName = o.optString("def")
                        }
                    }
                    else -> {
                    }
                }
                if (cName.isNullOrEmpty()) {
                    continue
                }
                groupNames[code] = cName
            }
            MainHandler.runOnMain { notifyGroupsLoaded() }
        }
    }

    fun updateLanguage() {
        // Runs the download off the caller's thread with the HTTP task priority.
        ThreadPoolManager.execute({ this.downloadLanguage() }, "UpdateLng", Priority.HTTP_TASK)
    }

}
