/*
 * Loads and saves one key of a shared-preference file on behalf of a state entry. load reads the
 * stored value, typed by the sample the default supplies, and stages it at 200, or falls back to
 * the default at 150; it then sets flag 2 so later calls return early. persist writes the current
 * raw value back by its runtime type and removes the key when the value is null. The file is
 * spfName or, when that is null, PrefsStore's current default file.
 */
package state

import android.content.Context
import com.ixtafen.pool.KeyValueStore
import prefs.PrefsStore
import storage.PrefsHelper

class PrefsValue : StateValue {

    private val context: Context? = null
    private val spfName: String?
    private val key: String
    private val defaultValue: (() -> Any?)?

    constructor(key: String, spfName: String, defaultValue: (() -> Any?)?) {
        this.spfName = spfName
        this.key = key
        this.defaultValue = defaultValue
    }

    constructor(key: String) {
        spfName = null
        this.key = key
        defaultValue = null
    }

    companion object {

        fun create(
            key: String,
            spfName: String,
            defaultValue: (() -> Any?)? = null
        ): PrefsValue {
            return PrefsValue(key, spfName, defaultValue)
        }
    }

    private fun openPrefs(): PrefsHelper? {
        // Resolved on every call, so a later change to defaultSpfName changes the file used by the
        // one-argument constructor.
        val sp = spfName ?: PrefsStore.defaultSpfName
        return PrefsHelper.getPrefsFor(KeyValueStore.appContext(), sp)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readValue(v: T?): T? {
        val prefs = openPrefs() ?: return null
        // A missing key gives null rather than the sample, so load can tell a stored value from an
        // absent one.
        if (!prefs.containsKey(key)) return null
        return try {
            // The sample only selects the typed reader and serves as its fallback; a null sample
            // returns whatever object is stored, unchecked because the cast to T is erased.
            when (v) {
                null -> {
                    prefs.getPreferences().all[key] as? T?
                }
                is String -> {
                    prefs.readString(key, v)
                }
                is Int -> {
                    prefs.readInt(key, v)
                }
                is Float -> {
                    prefs.readFloat(key, v)
                }
                is Long -> {
                    prefs.readLong(key, v)
                }
                is Boolean -> {
                    prefs.readBoolean(key, v)
                }
                else -> null
            } as T?
        } catch (e: Exception) {
            // Any failure while reading becomes null, so load falls back to the default.
            null
        }
    }

    override fun load() {
        if (state.hasFlag(2)) return
        // The default function runs here and runs again below when nothing is stored.
        val loaded = readValue(defaultValue?.invoke())
        if (loaded != null) {
            // A stored value is staged at 200, above the 150 used for the default.
            setValue(loaded, 200)
        } else {
            defaultValue?.invoke()?.let { setValue(it, 150) }
        }
        // Set even when nothing was found, so the file is read only once per entry.
        state.addFlag(2)
    }

    override fun persist() {
        val cur = rawValue
        val prefs = openPrefs() ?: return
        // Types other than these five, such as Double, are not written.
        when(cur){
            null -> {
                prefs.removeKey(key)
            }
            is Int -> {
                prefs.setInt(key, cur)
            }
            is Boolean -> {
                prefs.setBoolean(key, cur)
            }
            is Float -> {
                prefs.setFloat(key, cur)
            }
            is Long -> {
                prefs.setLong(key, cur)
            }
            is String -> {
                prefs.setString(key, cur)
            }
        }
    }
}
