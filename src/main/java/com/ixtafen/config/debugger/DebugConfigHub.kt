/*
 * Builds a debug panel for online parameters when debug mode is on and the config store is ready,
 * and keeps one item per fetched key current. The init block runs on first access to the object
 * and registers a logger, a group with a switch item and two dialog actions.
 * SharedPrefsConfigSource calls updateDebugItem after each fetch. isSwitchOn reports the switch,
 * which JsonConfigDialogAction turns on after storing values.
 */
package com.ixtafen.config.debugger

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.EwConfigSDK.ValueSource
import com.ixtafen.debugger.item.DebugItem
import com.ixtafen.debugger.item.DebugItemGroup
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.DebugGroups
import com.ixtafen.debugger.util.DebugLogger
import com.fineboost.sdk.cconfig.YFRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.umeng.cconfig.UMRemoteConfig
import env.DebugMode
import log.Logger
import org.json.JSONException
import org.json.JSONObject
import tools.ConfigStore
import tools.Settings
import values.ConfigValue
import java.util.HashMap

/**
 * 在线参数调试打印入口
 */
object DebugConfigHub {

    /**
     * Stays null unless init built the panel, in which case updateDebugItem does nothing.
     */
    private var configItem: DebugItemGroup? = null

    val liveConfigs = HashMap<String, Any>()

    /**
     * Only this object can set it; init assigns it together with configItem.
     */
    var switchItem: DebugItem? = null
        private set

    init {
        // A Kotlin object's init runs once on first use, so these conditions are checked only
        // then; turning debug mode on later doesn't build the panel.
        if(DebugMode.isEnabled() && ConfigStore.isReady()) {
            Logger.register(DebugLogger("EwAnalyticsLog-Config","在线参数"))
            val group = DebugItemGroup("在线参数")
            ConfigStore.register("app_config", group)
            Logger.debugLogger()?.getPanel()?.let {
                group.add(it)
            }

            val switchItem = DebugItem( "修改在线参数", false, tag = "config_switch")
            group.add(switchItem)
            group.add(SimpleInfo("获取指定参数", actionInfo = ConfigKeyQueryAction))
            this.configItem = group
            this.switchItem = switchItem

            // The batch-edit entry is added only if an "appInfo" group already exists.
            ConfigStore.findGroup("appInfo")?.add(SimpleInfo("批量修改在线参数(ABTest)", actionInfo = JsonConfigDialogAction))
        }

    }

    fun updateDebugItem(key:String,configValue: ConfigValue){
        if(!DebugMode.isEnabled()) return
        val configItem = configItem ?: return
        val item = configItem.find { it.equals("config_$key") }

        // An existing ConfigItem is updated in place; otherwise a new item for the key is added to
        // the group.
        if(item is ConfigItem) {
            item.setValue(configValue)
        } else {
            configItem.add(ConfigItem(key,configValue))
        }
    }

    fun logUmengVersion() {
        // Adds a line with the library version only under the same conditions init uses.
        if(DebugMode.isEnabled() && ConfigStore.isReady()) {
            DebugGroups.root()?.add(SimpleInfo("友盟在线参数(abtest)--${UMRemoteConfig.getVersion()}"))
        }
    }

    fun logYifanVersion() {
        if(DebugMode.isEnabled() && ConfigStore.isReady()) {
            DebugGroups.root()?.add(SimpleInfo("一帆在线参数--${YFRemoteConfig.getVersion()}"))
        }
    }

    /**
     * True only when debug mode is on, the switch item exists and it is set; false before init has
     * built it.
     */
    fun isSwitchOn(): Boolean{
        if(DebugMode.isEnabled()) {
            val switch = switchItem
            if(switch != null && switch.value) {
                return true
            }
        }
        return false
    }

    /**
     * Dialog for one key: the negative button reads Firebase directly, and the positive one goes
     * through EwConfigSDK and shows the source label.
     */
    object ConfigKeyQueryAction: (Context) -> Unit {
        override fun invoke(context:Context){
            val editText = Settings.createEditText(context)

            AlertDialog.Builder(context).setTitle("输入需要获取的参数key")
                .setView(editText)
                .setNegativeButton("firebase直取") { _,_ ->
                    val key = editText.text.toString().trim()
                    // Input is trimmed, and blank input shows a toast instead of a lookup.
                    if(key.isNotBlank()) {
                        val fValue = FirebaseRemoteConfig.getInstance().getValue(key)
                        // Any source constant other than the three listed is shown as unknown.
                        Toast.makeText(
                            context, "${
                                when(fValue.source){
                                    FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> "系统默认值"
                                    FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> "应用内默认值"
                                    FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> "服务器返回值"
                                    else -> "未知"
                                }
                            } --> ${fValue.asString()}", Toast.LENGTH_SHORT).show()
                    } else Toast.makeText(context, "无效key", Toast.LENGTH_SHORT).show()
                }
                .setPositiveButton("获取") { _,_ ->
                    val key = editText.text.toString().trim()
                    if(key.isNotBlank()) {
                        val cValue = EwConfigSDK.getConfigValue(key)
                        Toast.makeText(
                            context, "${
                                when(cValue.source){
                                    ValueSource.STATIC -> "应用内默认值"
                                    ValueSource.STATIC_FOR_USE -> "应用内默认使用值"
                                    ValueSource.LOCAL_CONFIG -> "本地配置值"
                                    ValueSource.LOCAL_SAVED -> "上次使用值"
                                    ValueSource.REMOTE -> "服务器返回值"
                                    ValueSource.CONDITION -> "服务器条件匹配"
                                    ValueSource.FORCE_APP -> "应用内限定值"
                                    ValueSource.FORCE_REMOTE -> "服务器限定值"
                                    ValueSource.FORCE_ADB -> "ADB限定值"
                                    ValueSource.FORCE_DEBUG -> "调试限定值"
                                }
                            } --> ${cValue.value}", Toast.LENGTH_SHORT).show()
                    } else Toast.makeText(context, "无效key", Toast.LENGTH_SHORT).show()
                }
                .show()
        }
    }

    /**
     * Batch edit: each top-level key of the entered JSON is stored as text under "config_<key>" in
     * ConfigStore's storage.
     */
    object JsonConfigDialogAction: (Context) -> Unit {
        override fun invoke(context:Context){
            val editText = Settings.createEditText(context)

            AlertDialog.Builder(context).setTitle("输入配置的json")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("配置") { _,_ ->
                    val jsonText = editText.text.toString().trim()
                    if(jsonText.isNotBlank()) {
                        val json = try {
                            JSONObject(jsonText)
                        } catch (e: JSONException) {
                            Toast.makeText(context, "无效json", Toast.LENGTH_SHORT).show()
                            // Invalid JSON shows a toast and leaves the click handler before
                            // anything is stored.
                            return@setPositiveButton
                        }
                        for (key in json.keys()) {
                            val value = json.opt(key) ?: continue
                            // Values are stored with toString, so {"a":1,"b":{"c":2}} stores
                            // config_a as "1" and config_b as the text {"c":2}.
                            ConfigStore.storage().put("config_$key", value.toString())
                            // The switch is turned on only when at least one key is stored, so an
                            // empty object leaves it as it was.
                            switchItem?.setValue(true)
                        }
                    }
                }
                .show()
        }
    }
}
