/*
 * Helpers that connect AppLovin MAX results to the SDK's own ad types. toBundle packs key/value
 * pairs into a Bundle by runtime type, toAd turns a MaxAd into an Ad with a normalized network
 * name, and getRemoteBoolean reads a Remote Config flag. getAdUnitIds parses the
 * sdkX_initAdUnitIds property, picking ids by country or, for "ram" strings, by device memory
 * through getAdUnitIdsByMemory and memoryTier. It writes the chosen ids back with setProperty, so
 * later reads of the single id keys see them.
 */
package com.ixtafen.ads

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import device.RegionInfo
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * Maps MAX network display names to the names reported in Ad, e.g. "Pangle" becomes "toutiao";
 * names not listed pass through unchanged.
 */
private val networkAliases = mapOf(
    "Unity Ads" to "unityads",
    "Pangle" to "toutiao",
    "ironSource" to "ironsrc",
    "Mintegral" to "mobvista"
)

/**
 * Each pair goes to the put method for its runtime type, and the first matching branch wins. So
 * Bundle and CharSequence are tested before Parcelable and Serializable. Unsupported types throw
 * IllegalArgumentException naming the key.
 */
fun toBundle(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    pairs.forEach {
        when (val value = it.second) {
            null -> putString(it.first, null) // Any nullable type will suffice.

            // Scalars
            is Boolean -> putBoolean(it.first, value)
            is Byte -> putByte(it.first, value)
            is Char -> putChar(it.first, value)
            is Double -> putDouble(it.first, value)
            is Float -> putFloat(it.first, value)
            is Int -> putInt(it.first, value)
            is Long -> putLong(it.first, value)
            is Short -> putShort(it.first, value)

            // References
            is Bundle -> putBundle(it.first, value)
            is CharSequence -> putCharSequence(it.first, value)
            is Parcelable -> putParcelable(it.first, value)

            // Scalar arrays
            is BooleanArray -> putBooleanArray(it.first, value)
            is ByteArray -> putByteArray(it.first, value)
            is CharArray -> putCharArray(it.first, value)
            is DoubleArray -> putDoubleArray(it.first, value)
            is FloatArray -> putFloatArray(it.first, value)
            is IntArray -> putIntArray(it.first, value)
            is LongArray -> putLongArray(it.first, value)
            is ShortArray -> putShortArray(it.first, value)

            // Reference arrays
            is Array<*> -> {
                // The element type comes from the array's class, not its contents. arrayOf("a")
                // has component String and goes to putStringArray, which is tested before
                // CharSequence because every String is a CharSequence. An Array<Int> (component
                // Integer) falls through to putSerializable for the whole array.
                val componentType = value::class.java.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        putParcelableArray(it.first, value as Array<Parcelable>)
                    }
                    String::class.java.isAssignableFrom(componentType) -> {
                        putStringArray(it.first, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(it.first, value as Array<CharSequence>)
                    }
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(it.first, value as Serializable)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"${it.first}\"")
                    }
                }
            }

            // Also we must check this after Array<*> as all arrays are serializable.
            is Serializable -> putSerializable(it.first, value)

            is IBinder -> putBinder(it.first, value)
            is Size -> putSize(it.first, value)
            is SizeF -> putSizeF(it.first, value)

            else -> {
                val valueType = value.javaClass.canonicalName
                throw IllegalArgumentException(
                    "Illegal value type $valueType for key \"${it.first}\"")
            }
        }
    }
}

// Returns 2 for the error codes -2051 and -1001, 1 for all others.
fun classifyError(error: MaxError): Int =
    if (error.code != -2051 && error.code != -1001) 1 else 2

// Total device memory in megabytes.
private fun memoryTier(context: Context): Int {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memory = ActivityManager.MemoryInfo().also(am::getMemoryInfo)
    // Bytes are divided twice by 1024 and rounded, e.g. 4,000,000,000 bytes gives 3814.7, returned
    // as 3815.
    return (memory.totalMem / 1024.0 / 1024.0).roundToInt()
}

/**
 * Returns null when the key's source is static, meaning it has neither a fetched nor a default
 * value, so callers can tell an unset flag from false.
 */
fun getRemoteBoolean(key: String): Boolean? {
    val value = FirebaseRemoteConfig.getInstance().getValue(key)
    return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) null
    else value.asBoolean()
}

/**
 * Returns null only when sdkX_initAdUnitIds has no value. Otherwise entries are split on ";" and
 * each is "<countries>:<id>,<id>,...". Example: "us,ca:v1,i1,b1;jp:v2,,b2" with country JP skips
 * the first entry and matches the second. The empty interstitial slot is then filled from the
 * stored sdkX_interstitialId, all three ids are stored, and the stored splash id is appended if
 * set.
 */
fun getAdUnitIds(context: Context): List<String>? {
    val ids = getProperty("sdkX_initAdUnitIds").takeIf { s -> s.hasValue() }
    if (ids != null) {
        if (ids.startsWith("ram")) {
            val list = getAdUnitIdsByMemory(context, ids)
            if (list != null) {
                return list.toMutableList()
            }
        } else {
            val splashId = getProperty("sdkX_splashId")
            val code = RegionInfo.getCountryCode(context).lowercase()
            ids.split(";").forEach {
                val codes = it.split(":")
                // This is a substring test on the lowercased country list, so the first entry
                // containing the code wins.
                if (codes[0].lowercase().contains(code)) {
                    return codes[1].split(",").map { s -> s.trim() }.toMutableList().also { list ->
                        val keys = arrayOf("sdkX_videoId", "sdkX_interstitialId", "sdkX_bannerId", "sdkX_splashId")
                        for (i in 0 until minOf(list.size, 4)) {
                            // An empty entry keeps the id that is already stored
                            val id = list[i].ifEmpty { getProperty(keys[i]) }
                            list[i] = id
                            setProperty(keys[i], id)
                        }
                        // A fourth id in the entry was already stored as the splash id above; with
                        // three or fewer ids, the splash id read before the loop is appended.
                        if (list.size <= 3 && splashId.hasValue()) list.add(splashId)
                    }
                }
            }
        }
        // This fallback runs when no entry matched: the stored video, interstitial and banner ids,
        // plus the splash id only if set.
        return mutableListOf(
            getProperty("sdkX_videoId"), getProperty("sdkX_interstitialId"), getProperty("sdkX_bannerId"))
            .apply {
                val splashId = getProperty("sdkX_splashId")
                if (splashId.hasValue()) add(splashId)
            }
    }
    return null
}

// Entries look like "ram<megabytes>:<id>,<id>,<id>[,<id>]"; the first one whose limit exceeds the device memory wins.
private fun getAdUnitIdsByMemory(context: Context, ids: String): List<String>? {
    val splashId = getProperty("sdkX_splashId")
    val memory = memoryTier(context)
    ids.split(";").forEach {
        val ram = it.split(":")
        // substring(3) drops the "ram" prefix, and the comparison is strict. Example: with 3815
        // MB, "ram3000:a,b,c;ram4000:d,e,f,g" skips the first entry and returns [d,e,f,g], storing
        // all four. A matching entry needs at least three ids, since indexes 0 to 2 are read.
        if (memory < ram[0].substring(3).toInt()) {
            return ram[1].split(",").map { s -> s.trim() }.toMutableList()
                .apply {
                    setProperty("sdkX_videoId", this[0])
                    setProperty("sdkX_interstitialId", this[1])
                    setProperty("sdkX_bannerId", this[2])
                    if (size > 3) setProperty("sdkX_splashId", this[3])
                    else if (splashId.hasValue()) add(splashId)
                }
        }
    }
    return null
}

/**
 * REWARDED_INTERSTITIAL is reported as INTERSTITIAL, and unlisted formats are reported as OTHER.
 * Revenue is attached only when positive, so the default 0.0 used by the click and close callbacks
 * gives an Ad without revenue.
 */
fun MaxAd.toAd(revenue: Double = 0.0): Ad {
    val type = when (format) {
        MaxAdFormat.REWARDED -> AdType.VIDEO
        MaxAdFormat.INTERSTITIAL,
        MaxAdFormat.REWARDED_INTERSTITIAL -> AdType.INTERSTITIAL
        MaxAdFormat.BANNER -> AdType.BANNER
        MaxAdFormat.NATIVE -> AdType.NATIVE
        MaxAdFormat.APP_OPEN -> AdType.SPLASH
        else -> AdType.OTHER
    }
    return Ad(type, (networkAliases[networkName] ?: networkName)!!,
        adUnitId, if (revenue > 0) AdRevenue(revenue, "USD") else null, this)
}
