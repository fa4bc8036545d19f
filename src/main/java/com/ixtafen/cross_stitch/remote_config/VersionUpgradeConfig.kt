/*
 * Reads an upgrade offer from the remote config entry "version_upgrade" and can prompt the user to
 * upgrade when the installed version is older than the target. updateContent fills the fields and
 * narrows shouldShow by version lists; canUpgrade combines that with a persisted skip marker, and
 * showDialog displays the prompt and records the skip. versionInfo holds XML whose child elements
 * are named by locale, and localizedVersionInfo resolves it to a single text on each call.
 */
package com.ixtafen.cross_stitch.remote_config

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.base.PLTSetting
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.R
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.shared_preferences.SpValue
import com.ixtafen.util.VersionInfo
import java.io.ByteArrayInputStream
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.json.JSONArray
import org.json.JSONObject

object VersionUpgradeConfig {

    var targetVersion = 0
    var forceUpgrade = false
    var shouldShow = false
    var versionName: String = "1.0"
    private var versionInfo: String = ""
    var versionImage: String = ""

    // Picks the text for the current locale: exact language+country, then language, then English
    private fun localizedVersionInfo(): String {
        val locale = Locale.getDefault().language.lowercase(Locale.ROOT)
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)
        val factory = DocumentBuilderFactory.newInstance()
        // The content comes from remote config, so DTDs and entity expansion are refused where supported
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
        }
        factory.isExpandEntityReferences = false
        with(factory.newDocumentBuilder()) {
            val nodes =
                parse("<root>$versionInfo</root>".byteInputStream()).documentElement.childNodes
            // Ranks the fallback matches: 5 for the exact language, 4 for the language with
            // another suffix, 3 for plain "en" and 2 for other "en" variants. A name that starts
            // with the language and ends with the country returns at once.
            var priority = 0
            var tmp = ""
            (0 until nodes.length).forEach {
                val item = nodes.item(it)
                with(item.nodeName) {
                    when {
                        // Example: on a zh-TW device with <en>A</en><zh>B</zh><zh-CN>C</zh-CN>, en
                        // sets A at rank 3 and zh sets B at rank 5. zh-CN fails the country test
                        // and cannot beat 5, so B is returned.
                        startsWith(locale, ignoreCase = true) -> {
                            if (endsWith(country, ignoreCase = true)) {
                                return item.textContent
                            } else if (length == 2) {
                                tmp = item.textContent
                                priority = 5
                            } else {
                                if (priority < 4) {
                                    tmp = item.textContent
                                    priority = 4
                                }
                            }
                        }
                        startsWith("en", ignoreCase = true) -> {
                            if (length == 2) {
                                if (priority < 3) {
                                    tmp = item.textContent
                                    priority = 3
                                }
                            } else {
                                if (priority < 2) {
                                    tmp = item.textContent
                                    priority = 2
                                }
                            }
                        }
                    }
                }
            }
            // Returns an empty string when no element name matches the language or English.
            return tmp
        }
    }

    /**
     * Persisted target version the user has already been prompted for; canUpgrade hides the dialog
     * while this marker is at or above targetVersion.
     */
    private lateinit var skip: SpValue<Int>

    init {
        skip = SpValue("skip_upgrade_version", 0)
        val content = EwConfigSDK.getStringValue("version_upgrade", "")
        if (content.isNotEmpty()) {
            try {
                updateContent(JSONObject(content))
            } catch (e: Exception) {
            }
        }
    }

    private fun updateContent(jsonObject: JSONObject) {
        val tv = jsonObject.optInt("targetVersion", 0)
        // Only a target newer than the stored one is applied. At first load targetVersion is 0, so
        // any positive target counts.
        if (tv > targetVersion) {
            targetVersion = tv
            shouldShow = true
            forceUpgrade = jsonObject.optBoolean("forceUpgrade", false)
            versionName = jsonObject.optString("versionName", versionName)
            // The fallback argument is evaluated before the key is read, so localizedVersionInfo
            // runs over the previously stored XML.
            versionInfo = jsonObject.optString("versionInfo", localizedVersionInfo())
            versionImage = jsonObject.optString("versionImage", versionImage)
            jsonObject.optJSONArray("enableVersion")?.let {
                val ids = parseJsonToArray(it)
                if (ids.isNotEmpty()) {
                    // Uses the same enable and disable semantics as VersionAdCtrl.isAdOpen,
                    // applied to VersionInfo.VERSION_CODE.
                    shouldShow = shouldShow and isInRange(VersionInfo.VERSION_CODE, ids)
                }
            }
            jsonObject.optJSONArray("disableVersion")?.let {
                val ids = parseJsonToArray(it)
                if (ids.isNotEmpty()) {
                    shouldShow = shouldShow and !isInRange(VersionInfo.VERSION_CODE, ids)
                }
            }
        }
    }

    private fun canUpgrade(version: Int): Boolean {
        // Example: with shouldShow on and target 50, a skip marker of 40 and an installed version
        // of 45 allows the prompt, while a marker of 50 or an installed version of 50 blocks it.
        return skip.value < targetVersion && version < targetVersion && shouldShow
    }

    fun skip() {
        // Forced upgrades never store the skip marker, so canUpgrade keeps allowing them.
        if (!forceUpgrade) {
            skip.value = targetVersion
        }
    }

    private fun isInRange(value: Int, range: Array<IntArray>): Boolean {
        for (e in range) {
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

    fun showDialog(activity: FragmentActivity) {
        // Skipped on the first app open; otherwise the prompt appears only when canUpgrade agrees.
        if (!VersionInfo.firstOpen && canUpgrade(VersionInfo.VERSION_CODE)) {
            val dialog = AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_dialog_title, versionName))
                .setMessage(localizedVersionInfo())
                .setPositiveButton(R.string.update_dialog_btn) { _, _ ->
                    PLTSetting.gotoMarket(
                        activity
                    )
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
            // Button colors are applied after the dialog is handed to SimpleDialogCreator, and a
            // missing button is passed over through ?. in the next two lines.
            SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager)
            (dialog.getButton(AlertDialog.BUTTON_POSITIVE))?.setTextColor(activity.resources.getColor(R.color.dialog_posi))
            (dialog.getButton(AlertDialog.BUTTON_NEGATIVE))?.setTextColor(activity.resources.getColor(R.color.black))
            // The skip marker is written as soon as the prompt is shown, not on a button press, so
            // a non-forced prompt appears once per target version.
            skip()
        }
    }

}
