/*
 * Holds the app's identity and launch history as process-wide state. init reads the package name
 * and version from the PackageManager and compares the version with the one stored under
 * "currentVersion". From that it decides whether this is a first open, an update or a plain
 * restart, then fills the fields and fires the matching callback. It also keeps a comma-joined set
 * of every version code seen, adds debugger entries and, on a low-priority thread, drops stale
 * keys. init must run before APPLICATION_ID, VERSION_NAME, flavor or info are read, since those
 * are lateinit and throw until it does.
 */
package com.ixtafen.util

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.item.DebugItem
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.DebugLogger
import com.ixtafen.ads.isYfInited
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.glibrary.common.R
import com.ixtafen.pool.CacheStore
import debugger.ConfigStore
import ixtafen.sdk.core.IxtafenPrefs
import prefs.PrefsStore
import java.util.Locale

object AppInfo {

    /**
     * applicationId字段，如: com.appname.appname
     */
    @JvmStatic
    lateinit var APPLICATION_ID: String

    /**
     * 首次打开的版本 version code
     */
    @JvmStatic
    var firstVersionCode = 0 // first version code
        private set

    /**
     * versionName字段，如：1.0
     */
    @JvmStatic
    lateinit var VERSION_NAME: String

    /**
     * 当前包的versionCode，如：1
     */
    @JvmStatic
    var versionCode = 0
        private set

    /**
     * 标识当前是否为首次安装后运行
     */
    @JvmStatic
    var firstOpen = false
        private set

    /**
     * 最后一次打开的
     */
    @JvmStatic
    var lastVersionCode = 0 // last open version code
        private set

    /**
     * 当前渠道名称，如：play
     */
    lateinit var flavor: String

    /**
     * 获取是否为Debug版本
     */
    @JvmStatic
    var debugEnabled = true

    /**
     * The application context, kept by init; null before it.
     */
    @JvmStatic
    var context: Context? = null
        private set

    /**
     * The app itself as the SDK names it: its name is the applicationId.
     */
    class Info(val name: String)

    /**
     * A new Info is built from APPLICATION_ID on each read, so reading it before init throws just
     * like that field.
     */
    @JvmStatic
    val info: Info
        get() = Info(APPLICATION_ID)

    /**
     * The remote config platform the app reads, such as "firebase": the source EwConfigSDK was
     * started with (SdkProxy.setRemoteSource). Null before EwConfigSDK.init.
     */
    @JvmStatic
    val platform: String?
        get() = EwConfigSDK.remoteSource?.name?.lowercase(Locale.ROOT)

    /**
     * Which optional SDKs the app runs with: Firebase and Umeng when they are its remote config
     * platform, YiFan's data agent once it has started.
     */
    class PluginConfig {
        // platform is lowercased with Locale.ROOT, so these exact comparisons do not depend on the
        // device locale.
        fun isFirebaseEnabled() = platform == "firebase"

        fun isUmengEnabled() = platform == "umeng"

        fun isYfDataEnabled() = isYfInited()
    }

    class Config {
        val pluginConfig = PluginConfig()
    }

    @JvmStatic
    val config = Config()

    /**
     * The developer console (com.ixtafen.lib.console) is on in debug mode only.
     */
    @JvmStatic
    fun isConsoleEnabled() = debugEnabled

    /**
     * Events are collected and checked for the console's check list while the console is on.
     */
    @JvmStatic
    fun isCollectEnabled() = isConsoleEnabled()

    /**
     * 保存所有启动过的版本号
     */
    private val versionHistory = HashSet<Int>()

    /**
     * Writes the launch outcome back to preferences. On a first open the current code goes to
     * "firstVersion", "firstVersionCode" and "currentVersion"; otherwise "currentVersion" is
     * written only when it differs from lastVersionCode. init sets lastVersionCode to versionCode
     * on a plain restart, so that case writes nothing. An update from 5 to 7 stores 7, so the next
     * start sees no change.
     */
    @JvmStatic
    fun saveVersionInfo() {
        val spf: SharedPreferences? = PrefsStore.getPreferences()
        val editor = spf?.edit() ?: return
        if (firstOpen) {
            editor.putInt("firstVersion", firstVersionCode)
            editor.putInt("firstVersionCode", firstVersionCode)
            editor.putInt("currentVersion", versionCode)
        } else {
            // Check if an update has occurred.
            // We store the last version code we've seen,
            // so next time we can compare it.
            if (versionCode == lastVersionCode) {
                return
            }
            editor.putInt("currentVersion", versionCode)
        }
        editor.apply()
    }

    /**
     * Keys containing "version_codes" are first collected and then removed through one editor, not
     * while iterating spf.all. If reading the keys throws, nothing is removed.
     */
    private fun removeOldKeys(spf: SharedPreferences) {
        val keys = try {
            spf.all.keys
        } catch (e: Exception) {
            return
        }
        val waitDel: MutableList<String> = ArrayList()
        for (key in keys) {
            if (key.contains("version_codes")) {
                waitDel.add(key)
            }
        }
        if (waitDel.isNotEmpty()) {
            val edit = spf.edit()
            for (key in waitDel) {
                edit.remove(key)
            }
            edit.apply()
        }
    }

    /**
     * 初始化版本信息
     */
    @JvmStatic
    fun init(context: Context, debug: Boolean,
             flavor: String, saveInfo: Boolean = true,
             onFirstOpen: ((versionCode: Int, versionName: String) -> Unit)? = null,
             onVersionChanged: ((versionCode: Int, lastVersionCode: Int) -> Unit)? = null) {
        // The applicationContext is kept, not the given context, so a passed Activity is not held
        // for the life of the process.
        debugEnabled = debug
        this.flavor = flavor
        this.context = context.applicationContext
        // The SDK's own preferences ("ixtafen-sdk"), which its static helpers need from now on.
        IxtafenPrefs.init(context)
        val packageName = context.packageName
        val packageManager = context.packageManager
        val pi = packageManager.getPackageInfo(packageName, 0)
        val versionName = pi.versionName ?: ""
        val versionCode = pi.versionCode
        APPLICATION_ID = packageName
        this.versionCode = versionCode
        VERSION_NAME = versionName
        // init needs PrefsStore to have preferences at this point; a null there throws and stops
        // init.
        val spf = PrefsStore.getPreferences()!!

        // -1 means no version was ever stored, which is treated as a fresh install.
        val lastVersion = spf.getInt("currentVersion", -1)
        val editor = spf.edit()
        var needSave = false
        loadVersionHistory(spf)
        // Example: stored 5, installed 7 gives firstOpen false, lastVersionCode 5,
        // firstVersionCode from "firstVersion" (5 if that key is missing) and onVersionChanged(7,
        // 5). With nothing stored, firstOpen is true, both codes equal the installed one, and
        // onFirstOpen runs. The callbacks run synchronously, before saveVersionInfo.
        if (lastVersion == -1) {
            firstOpen = true
            // set both versionCode to current version as current
            lastVersionCode = versionCode
            firstVersionCode = versionCode
            onFirstOpen?.invoke(versionCode, versionName)
        } else if (lastVersion != versionCode) {
            // onNewVersion
            firstOpen = false
            // set versionCode to last-version
            lastVersionCode = lastVersion
            // fetch current-first-version code
            firstVersionCode = spf.getInt("firstVersion", lastVersion)
            onVersionChanged?.invoke(versionCode, lastVersion)
        } else {
            firstOpen = false
            lastVersionCode = versionCode
            firstVersionCode = spf.getInt("firstVersion", lastVersion)
        }
        val list = versionHistory
        if (!list.contains(firstVersionCode)) {
            list.add(firstVersionCode)
            needSave = true
        }
        if (!list.contains(versionCode)) {
            list.add(versionCode)
            needSave = true
        }
        // The history is saved only when firstVersionCode or versionCode was new to it.
        if (needSave) {
            saveVersionHistory(editor)
        }

        // 获取首次打开的那个版本的versionCode，如果是新安装的，首次版本也就被记录为当前版本。
        if (!spf.contains("firstVersionCode")) {
            // Written only when absent, so an existing first-install code is never overwritten
            // here.
            editor.putInt("firstVersionCode", firstVersionCode)
            editor.apply()
        }
        CacheStore.defaultStore.put("firstVersionCode", firstVersionCode)
        CacheStore.defaultStore.put("firstOpen", firstOpen)
        CacheStore.defaultStore.put("channel", flavor)
        // 调试日志
        if (debug) {
            AppLogger.setLogger(DebugLogger.TagLogger("ixtafenLog", "应用"))
        }
        if (saveInfo) {
            // Must follow the branches above, because what it writes depends on firstOpen,
            // versionCode and lastVersionCode.
            saveVersionInfo()
        }
        // 调试信息
        ConfigStore.findGroup("appInfo")?.let { appInfoGroup ->
            appInfoGroup.add(SimpleInfo("首装版本", firstVersionCode.toString()))
            appInfoGroup.add(DebugItem("Debug开关", debug, onChange = DebugToggleAction))
            // The edited variant is only stored in ConfigStore under "app_channel"; flavor itself
            // stays as passed to init.
            appInfoGroup.add(SimpleInfo("变体", flavor, false, click = {
                val editView = LayoutInflater.from(it).inflate(R.layout.debugger_edit_dialog, null) as EditText
                editView.setText(flavor)
                AlertDialog.Builder(it)
                    .setTitle("修改变体-重启后生效")
                    .setView(editView)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("修改") { _, _ ->
                        ConfigStore.getStore().put("app_channel", editView.text.toString())
                    }
                    .show()
            }))
        }
        // The cleanup runs on a minimum-priority thread after a 3 s sleep, which keeps it off the
        // launch path.
        Thread {
            cleanOldPrefsDelayed(spf)
        }.apply {
            priority = Thread.MIN_PRIORITY
        }.start()
    }

    private fun cleanOldPrefsDelayed(spf: SharedPreferences) {
        try {
            Thread.sleep(3000)
            removeOldKeys(spf)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the comma-joined codes; for example, "3,5,7" adds 3, 5 and 7. Empty pieces and pieces
     * that are not integers are skipped one by one.
     */
    private fun loadVersionHistory(spf: SharedPreferences) {
        val history = spf.getString("version_history_str", "") ?: ""
        if (history.isNotEmpty()) {
            val arr = history.split(",")
            for (stgV in arr) {
                try {
                    if (stgV.isNotEmpty()) {
                        versionHistory.add(stgV.toInt())
                    }
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * HashSet order is not sorted, so the saved string may list the codes in any order.
     */
    private fun saveVersionHistory(editor: SharedPreferences.Editor) {
        editor.putString("version_history_str", versionHistory.joinToString(separator = ","))
        editor.apply()
    }

    /**
     * Debugger toggle: it sets debugEnabled in memory at once, stores it as "app_debug" in
     * ConfigStore, shows a toast and returns isChecked as the new state.
     */
    private object DebugToggleAction : ((Context, Boolean, Boolean) -> Boolean) {
        override fun invoke(context: Context, isChecked: Boolean, isManual: Boolean): Boolean {
            debugEnabled = isChecked
            ConfigStore.getStore().put("app_debug", debugEnabled)
            Toast.makeText(context, "重启后" + (if (debugEnabled) "开启" else "关闭") + " Debug", Toast.LENGTH_SHORT).show()
            return isChecked
        }
    }

}
