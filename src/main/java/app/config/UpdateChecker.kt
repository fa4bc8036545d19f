/*
 * Decides whether to prompt for an app upgrade from the "version_upgrade" remote config, read once
 * on first access of the object. applyConfig records the target version and text, then narrows
 * upgradeEnabled using the enable and disable version lists. showUpgradeDialog shows the prompt
 * only when that state allows it for the running version code. It then records the target as
 * skipped, so a non-forced prompt appears once per target. Confirming hands off to
 * SdkModule.initialize.
 */
package app.config

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.gate.SdkModule
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.shared_preferences.SharedPrefValue
import com.ixtafen.util.AppInfo
import com.inapp.cross.stitch.R
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import org.json.JSONArray
import org.json.JSONObject

object UpdateChecker {

    private var targetVersion = 0
    private var forceUpgrade = false
    private var upgradeEnabled = false
    private var versionName = "1.0"
    private var versionInfo = ""
    private var versionImage = ""
    /**
     * Persists the target version last recorded by markSkipped; it starts at 0, so any positive
     * target counts as not yet skipped.
     */
    private var skipVersionPref = SharedPrefValue("skip_upgrade_version", 0)

    init {
        val raw = EwConfigSDK.getString("version_upgrade", "")
        if (raw.isNotEmpty()) {
            try { applyConfig(JSONObject(raw)) } catch (_: Exception) {}
        }
    }

    private fun applyConfig(json: JSONObject) {
        val newTarget = json.optInt("targetVersion", 0)
        // A missing, zero or negative targetVersion returns here, which leaves upgradeEnabled
        // false and every other field at its default.
        if (newTarget <= targetVersion) return
        targetVersion = newTarget
        upgradeEnabled = true
        forceUpgrade = json.optBoolean("forceUpgrade", false)
        versionName = json.optString("versionName", versionName)
        versionInfo = json.optString("versionInfo", getLocalizedInfo())
        versionImage = json.optString("versionImage", versionImage)

        // The lists can only switch the upgrade off; an absent or empty list changes nothing. For
        // example, enableVersion [[10,20]] keeps it on for version code 15, and disableVersion
        // [15] then turns it off.
        json.optJSONArray("enableVersion")?.let { arr ->
            val ranges = parseVersionRanges(arr)
            if (ranges.isNotEmpty()) {
                upgradeEnabled = upgradeEnabled and isVersionInRanges(AppInfo.versionCode, ranges)
            }
        }
        json.optJSONArray("disableVersion")?.let { arr ->
            val ranges = parseVersionRanges(arr)
            if (ranges.isNotEmpty()) {
                upgradeEnabled = upgradeEnabled and !isVersionInRanges(AppInfo.versionCode, ranges)
            }
        }
    }

    /**
     * Parse a JSON array of version values into IntArray.
     * Each element can be:
     *   - a JSONArray of versions [1,2] → IntArray(1,2)
     *   - a plain int → intArrayOf(value)
     *   - null or anything else → IntArray(0)
     */
    private fun parseVersionRanges(arr: JSONArray): Array<IntArray> {
        val result = Array(arr.length()) { intArrayOf() }
        for (i in 0 until arr.length()) {
            val item = arr.opt(i)
            when {
                item == null -> result[i] = intArrayOf()
                item is JSONArray -> {
                    // Elements of a nested array that are not numbers become 0.
                    result[i] = IntArray(item.length()) { item.optInt(it, 0) }
                }
                item is Int -> result[i] = intArrayOf(item)
                else -> result[i] = intArrayOf()
            }
        }
        return result
    }

    fun showUpgradeDialog(activity: FragmentActivity) {
        // On the first launch the prompt is never shown, whatever the config says.
        if (AppInfo.firstOpen || !shouldShowUpgrade(AppInfo.versionCode)) return

        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.update_dialog_title, versionName))
            .setMessage(getLocalizedInfo())
            .setPositiveButton(R.string.update_dialog_btn) { _, _ ->
                onUpdateConfirmed(activity)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .let {
                DialogCreator.show(it, activity.supportFragmentManager)
                // getButton returns null until the dialog's views exist, so the ?. calls skip
                // recoloring in that case rather than failing.
                it.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(activity.resources.getColor(R.color.dialog_posi))
                it.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(activity.resources.getColor(R.color.black))
            }

        // The version is recorded as soon as the dialog is shown, not when a button is pressed, so
        // a later call returns early even if the user never answered.
        markSkipped()
    }

    fun markSkipped() {
        if (!forceUpgrade) {
            // A forced upgrade never stores a skip, so the dialog returns on every call.
            skipVersionPref.value = targetVersion
        }
    }

    private fun getLocalizedInfo(): String {
        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)
        val factory = DocumentBuilderFactory.newInstance()
        // Keep DTDs and external entities out of the parsed config text
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        factory.isExpandEntityReferences = false
        // versionInfo is expected to hold sibling elements named by locale, such as
        // <en>…</en><frFR>…</frFR>; they are wrapped in one root so the parser accepts them.
        val doc = factory
            .newDocumentBuilder()
            .parse("<root>$versionInfo</root>".byteInputStream())
        val nodes = doc.documentElement.childNodes
        // Best match wins: language+country, then language, language variant, "en", "en" variant
        var priority = 0
        var result = ""
        for (i in 0 until nodes.length) {
            val node = nodes.item(i)
            val tag = node.nodeName
            if (tag.startsWith(language, ignoreCase = true)) {
                // A tag that starts with the language and ends with the country returns at once;
                // for locale fr-CA, <frCA> wins over any other tag.
                if (tag.endsWith(country, ignoreCase = true)) return node.textContent
                // For fr-CA with tags <en> and <frFR>: <frFR> takes priority 4, and <en> at
                // priority 3 cannot replace it, so the French text is returned.
                if (tag.length == 2) {
                    priority = 5; result = node.textContent
                } else if (priority < 4) {
                    priority = 4; result = node.textContent
                }
            } else if (tag.startsWith("en", ignoreCase = true)) {
                if (tag.length == 2) {
                    if (priority < 3) { priority = 3; result = node.textContent }
                } else if (priority < 2) {
                    priority = 2; result = node.textContent
                }
            }
        }
        // If no tag matches the language or "en", the result is empty.
        return result
    }

    private fun shouldShowUpgrade(code: Int): Boolean {
        val skipped = skipVersionPref.value
        // All three conditions must hold. With target 120 and version code 110 the prompt shows;
        // once markSkipped stores 120, skipped < targetVersion is false and it stops.
        return skipped < targetVersion && code < targetVersion && upgradeEnabled
    }

    private fun onUpdateConfirmed(activity: FragmentActivity) {
        SdkModule.initialize(activity)
    }

    private fun isVersionInRanges(version: Int, ranges: Array<IntArray>): Boolean {
        for (r in ranges) {
            // A two-element array is an inclusive range, so [5,9] covers versions 5 to 9. An array
            // of any other length lists exact codes, and an empty one matches nothing.
            if (r.size == 2) { if (r[0] <= version && r[1] >= version) return true }
            else if (r.contains(version)) return true
        }
        return false
    }
}
