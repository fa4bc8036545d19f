/*
 * Keeps three EventPlatform objects, each with its own default parameters and user properties.
 * Every generic accessor and top-level helper goes to the firebase one; yifan and revenue are
 * reached only through their own getters. An event becomes one log line built from the platform's
 * current defaults merged with the call's parameters. Adjust calls bypass the platforms entirely.
 */
package com.ixtafen.event

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's analytics front: named events with parameters, user properties and default
 * parameters that every later event carries (page, area, scene, source), and Adjust tokens.
 * Events go to the log under the tag of their platform; Adjust tokens go to Adjust.
 */
object EwEventSDK {

    class EventPlatform(val name: String) {
        /**
         * ConcurrentHashMap rejects null values, which is why the setters below remove the key
         * when given null instead of storing it.
         */
        private val defaultParams = ConcurrentHashMap<String, Any>()
        private val userProperties = ConcurrentHashMap<String, Any>()

        /**
         * Defaults go into the Bundle first and the call's params after, so a param overrides a
         * default with the same key: a default page=home plus page=shop logs page=shop. User
         * properties are never added to events.
         */
        @JvmOverloads
        fun logEvent(context: Context?, event: String, params: Map<String, Any?>? = null) {
            val all = Bundle()
            defaultParams.forEach { (k, v) -> all.putString(k, v.toString()) }
            // Values are stored as strings, and a null param value is kept as a null entry rather
            // than skipped.
            params?.forEach { (k, v) -> all.putString(k, v?.toString()) }
            Log.i("EwEvent-$name", "$event $all")
        }

        fun addDefaultEventParameters(context: Context?, key: String, value: Any?) {
            if (value == null) defaultParams.remove(key) else defaultParams[key] = value
        }

        fun removeDefaultEventParameters(context: Context?, key: String) {
            defaultParams.remove(key)
        }

        fun setUserProperty(context: Context?, key: String, value: Any?) {
            if (value == null) userProperties.remove(key) else userProperties[key] = value
            Log.i("EwEvent-$name", "property $key=$value")
        }

        fun getUserProperty(key: String): Any? = userProperties[key]
    }

    private val firebase = EventPlatform("firebase")
    private val yifan = EventPlatform("yifan")
    private val revenue = EventPlatform("revenue")

    /**
     * All these accessors return the same firebase platform, so they share its defaults and
     * properties.
     */
    @JvmStatic fun getEventPlatform() = firebase
    @JvmStatic fun getInstance() = firebase
    @JvmStatic fun getPlatform() = firebase
    @JvmStatic fun getEventLogger() = firebase
    @JvmStatic fun getLogger() = firebase
    @JvmStatic fun getTracker() = firebase
    @JvmStatic fun getFirebasePlatform() = firebase
    @JvmStatic fun eventPlatform() = firebase
    @JvmStatic fun eventLogger() = firebase
    @JvmStatic fun countingLogger() = firebase
    @JvmStatic fun getYiFanPlatform() = yifan
    @JvmStatic fun getRevenuePlatform() = revenue

    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context?, event: String, params: Map<String, Any?>? = null) =
        firebase.logEvent(context, event, params)

    /** Sends an Adjust event token. */
    @JvmStatic
    fun trackEvent(token: String) {
        // Goes straight to Adjust without passing through any EventPlatform, so no default
        // parameters are attached.
        Adjust.trackEvent(AdjustEvent(token))
    }

    @JvmStatic fun logAdjustToken(token: String) = trackEvent(token)

    @JvmStatic
    fun setUserProperty(context: Context?, key: String, value: Any?) = firebase.setUserProperty(context, key, value)

    @JvmStatic fun setProperty(context: Context?, key: String, value: Any?) = setUserProperty(context, key, value)
    @JvmStatic fun setStringProperty(context: Context?, key: String, value: String) = setUserProperty(context, key, value)
    @JvmStatic fun setIntProperty(context: Context?, key: String, value: Int) = setUserProperty(context, key, value)

    @JvmStatic
    fun addDefaultParam(context: Context?, key: String, value: Any?) =
        firebase.addDefaultEventParameters(context, key, value)

    @JvmStatic fun setGlobalParam(context: Context?, key: String, value: Any?) = addDefaultParam(context, key, value)
    @JvmStatic fun removeGlobalParam(context: Context?, key: String) = firebase.removeDefaultEventParameters(context, key)

    /**
     * Creation and destruction are logged as events, with the activity's simple class name as
     * page.
     */
    @JvmStatic fun onCreate(activity: Activity) = logEvent(activity, "page_create", mapOf("page" to activity.javaClass.simpleName))
    /**
     * Resume and pause are passed only to Adjust, with no event logged.
     */
    @JvmStatic fun onResume(activity: Activity) = Adjust.onResume()
    @JvmStatic fun onPause(activity: Activity) = Adjust.onPause()
    @JvmStatic fun onDestroy(activity: Activity) = logEvent(activity, "page_destroy", mapOf("page" to activity.javaClass.simpleName))
}
