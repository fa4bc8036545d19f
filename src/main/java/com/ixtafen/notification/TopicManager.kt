/*
 * Keeps Firebase Cloud Messaging topic subscriptions in step with install, version, region,
 * language and time zone, and records each topic in a private preferences file. Construction reads
 * that record and the package info to fill a subscribe queue and an unsubscribe queue, which
 * subscribeTopics sends once FirebaseApp exists. A key holds false while a subscribe is pending
 * and true after it succeeds, and it is removed after a successful unsubscribe, so failed requests
 * are queued again on the next construction.
 */
package com.ixtafen.notification

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.edit
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import device.RegionInfo
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TopicManager @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context) {
    private val pref = context.getSharedPreferences(".ew_notification_topic", Context.MODE_PRIVATE)

    private val tobeSubscribes = mutableSetOf<String>()
    private val toBeUnSubscribes = mutableListOf<String>()
    private var isFirebaseInited = false

    /**
     * getInstance throws if the default app is not initialised; safeRun swallows that, so a false
     * result is retried on each call while a true result is cached.
     */
    private fun checkFirebase(): Boolean {
        if (!isFirebaseInited) {
            safeRun {
                FirebaseApp.getInstance()
                isFirebaseInited = true
            }
        }
        return isFirebaseInited
    }

    private fun subscribeTopic(topic: String) {
        // A missing key and a stored false both count as not subscribed, so pending topics are
        // requested again.
        val isSubscribed = pref.contains(topic) && pref.getBoolean(topic, true)
        if (!isSubscribed) {
            // False marks the request as pending until the success callback stores true.
            pref.edit {
                putBoolean(topic, false)
            }
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener {
                if (it.isSuccessful) {
                    pref.edit {
                        putBoolean(topic, true)
                    }
                }
            }
        }
    }

    private fun unsubscribeTopic(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener {
            if (it.isSuccessful) {
                pref.edit {
                    remove(topic)
                }
            }
        }
    }

    /**
     * Subscribes at once, without going through the queues.
     */
    fun setIsPaidUser() {
        if (checkFirebase()) {
            subscribeTopic("paid_users")
        }
    }

    init {
        val all = pref.all
        if (!all.containsKey("all_users")) {
            tobeSubscribes.add("all_users")
        }
        var hasInstallVersionTopic = false
        var hasCurrentVersionTopic = false
        var oldVersion: String? = null
        var hasRegionTopic = false
        var hasLangTopic = false
        var hasTimezoneTopic = false
        all.forEach {
            val key = it.key
            // A stored false is a subscribe that never succeeded, so the topic is queued again.
            val isUnsubscribed = it.value as Boolean
            if (!isUnsubscribed) {
                tobeSubscribes.add(key)
            }
            if (key.contains("install_version")) hasInstallVersionTopic = true
            if (key.contains("current_version")) {
                hasCurrentVersionTopic = true
                oldVersion = key.substring("current_version_".length)
            }
            if (key.contains("region")) hasRegionTopic = true
            if (key.contains("lang")) hasLangTopic = true
            if (key.contains("timezone")) hasTimezoneTopic = true
        }
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val currentVersion = packageInfo.versionName
        // The two times match only if the app was never updated, so updated installs get no
        // install_version topic.
        var installVersionOf =
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) packageInfo.versionName else null

        if (!hasInstallVersionTopic && !installVersionOf.isNullOrEmpty()) {
            tobeSubscribes.add("install_version_$installVersionOf")
        }
        if (!hasCurrentVersionTopic) {
            tobeSubscribes.add("current_version_$currentVersion")
        } else if (currentVersion != oldVersion) {
            val topic = "current_version_${oldVersion}"
            tobeSubscribes.remove(topic)
            toBeUnSubscribes.add(topic)
            tobeSubscribes.add("current_version_$currentVersion")
        }

        // This locale country feeds the Chinese choice below only when a region topic already
        // exists; otherwise RegionInfo's uppercased code replaces it.
        var countryCode = Locale.getDefault().country
        if (!hasRegionTopic) {
            countryCode = RegionInfo.getCountryCode(context).uppercase(Locale.ROOT)
            tobeSubscribes.add("region_${countryCode}")
        }
        if (!hasLangTopic) {
            var langCode = Locale.getDefault().language
            // For example, zh with country TW gives lang_zh-Hant.
            if (langCode.startsWith("zh")) {
                langCode = if (arrayOf("HK", "TW", "MO").contains(countryCode)
                    || Locale.getDefault().script == "Hant"
                ) "zh-Hant" else "zh"
            }

            // 不在支持列表中的语言统一使用 en
            langCode = if ("zh,zh-Hant,en,ar,fr,de,id,it,ja,ko,pt,ru,es,th,tr,vi,hi"
                    .split(",").contains(langCode)
            ) langCode else "en"
            tobeSubscribes.add("lang_$langCode")
        }
        if (!hasTimezoneTopic) {
            // Integer division truncates toward zero, and the offset includes daylight saving at
            // the current moment: UTC+8 gives timezone_20, UTC-5 gives timezone_07 and UTC+5:30
            // gives timezone_17.
            val hours = (TimeZone.getDefault().getOffset(Date().time) / 3600_000).toInt()
            val timezoneCode = String.format("timezone_%02d", 12 + hours)
            tobeSubscribes.add(timezoneCode)
        }
    }

    /**
     * The queues are never cleared, so another call resends pending subscribes and every
     * unsubscribe, while topics already stored true are skipped.
     */
    fun subscribeTopics(): Boolean {
        val isFireBaseReady = checkFirebase()
        if (isFireBaseReady) {
            tobeSubscribes.forEach {
                subscribeTopic(it)
            }
            toBeUnSubscribes.forEach {
                unsubscribeTopic(it)
            }
        } else {
            log("firebase not init, skip subscribe topics")
        }
        return isFireBaseReady
    }
}
