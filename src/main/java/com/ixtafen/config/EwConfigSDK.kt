package com.ixtafen.config

import app.config.ConfigValue2
import app.events.EventCallback
import app.events.ListenerNotifier
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's remote configuration: values fetched from the remote source (Firebase Remote Config),
 * read by key with the caller's default while a key has no remote value. The event callback may
 * adjust each value as it arrives (onEvent) or when an update replaces it (onEventWithParams), and
 * the listener notifiers hear of every update.
 */
object EwConfigSDK {

    enum class RemoteSource { FIREBASE }

    private val values = ConcurrentHashMap<String, ConfigValue2>()
    private val descriptions = ConcurrentHashMap<String, String>()
    private val notifiers = CopyOnWriteArrayList<ListenerNotifier>()
    private var eventCallback: EventCallback? = null

    /** The source init was given; null before init. */
    @JvmStatic
    var remoteSource: RemoteSource? = null
        private set

    /** Fetches the remote values; keys already read take their new values. */
    @JvmStatic
    fun init(source: RemoteSource) {
        remoteSource = source
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            values.keys.forEach { key -> remoteText(key)?.takeIf { it != values[key]?.getValue() }?.let { update(key, it) } }
            onParamsLoaded()
        }
    }

    private fun remoteText(key: String): String? =
        FirebaseRemoteConfig.getInstance().getValue(key).takeIf { it.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC }?.asString()

    /** The value of [key], read from the remote source the first time; null while it has none. */
    private fun value(key: String): ConfigValue2? = values[key] ?: remoteText(key)?.let { update(key, it) }

    private fun update(key: String, text: String): ConfigValue2 {
        val newValue = ConfigValue2(text)
        val oldValue = values[key]
        if (oldValue == null) eventCallback?.onEvent(key, newValue)
        else eventCallback?.onEventWithParams(key, newValue, oldValue)
        values[key] = newValue
        return newValue
    }

    @JvmStatic
    fun onParamsLoaded() {
        notifiers.forEach { it.notifyListeners() }
    }

    @JvmStatic
    fun setEventCallback(callback: EventCallback) {
        eventCallback = callback
    }

    @JvmStatic
    fun addListenerNotifier(notifier: ListenerNotifier) {
        notifiers.add(notifier)
    }

    @JvmStatic
    fun getValue(key: String): ConfigValue2? = value(key)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String = value(key)?.getValue() ?: defaultValue

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = value(key)?.getIntValue() ?: defaultValue

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        value(key)?.getValue()?.let { it == "true" || it == "1" } ?: defaultValue

    @JvmStatic fun getIntValue(key: String, defaultValue: Int) = getInt(key, defaultValue)
    @JvmStatic @JvmOverloads fun getBooleanValue(key: String, defaultValue: Boolean = false) = getBoolean(key, defaultValue)
    @JvmStatic fun getStringValue(key: String, defaultValue: String) = getString(key, defaultValue)

    @JvmStatic fun getConfig() = this
    @JvmStatic fun getRemoteConfig() = this

    /** Names a key for the debug panel: its title and what it does. */
    @JvmStatic
    fun addConfigDesc(key: String, name: String, description: String) {
        descriptions[key] = "$name: $description"
    }

    @JvmStatic
    fun addDescription(key: String, description: String) {
        descriptions[key] = description
    }
}
