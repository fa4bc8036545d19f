/*
 * Represents one config key and its current value as a row in a debug list, together with the
 * dialogs behind it. bindView fills the row from the value and the optional ParamDesc in
 * DebugConfigHub.paramDescs, tagging the value with a short label for its source. appendJson
 * exports the same pair to JSON. onClick shows a detail dialog and copies the value to the
 * clipboard. clickAction offers an edit dialog that, only while DebugConfigHub.switchItem is on,
 * writes an override to ConfigStore under "config_" plus the key.
 */
package com.ixtafen.config.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ixtafen.analytics.config.R
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.item.BaseDebugItem

import storage.ConfigStore

import values.ConfigValue2

import org.json.JSONObject

class ConfigItem(
    val key: String,
    var value: ConfigValue2
) : BaseDebugItem(null), View.OnClickListener {

    override val type: Int
        get() = 1

    /**
     * Equality is by key only, so an item also equals a plain String holding its key; the value is
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is String -> {
                key == other
            }

            is ConfigItem -> {
                key == other.key
            }

            else -> {
                false
            }
        }
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_config, parent, false)
    }

    override fun bindView(view: View) {
        // Indents by nesting depth: left padding is the right padding times depth()+1, so a right
        // padding of 16 at depth 1 gives a left padding of 32.
        view.setPadding(view.paddingRight * (depth() + 1), 0, view.paddingRight, 0)
        view.setOnClickListener(this)
        view.setOnLongClickListener(this)
        val group = view.findViewById<TextView>(R.id.content)
        // Uses the described name when one exists, otherwise the raw key in quotes, followed by a
        // colon.
        group.text = "${DebugConfigHub.paramDescs[key]?.name ?: "\"${key}\""}:"
        // Only four sources get their own tag; every other source shares the else label.
        val suffix = when (value.source) {
            EwConfigSDK.ValueSource.REMOTE -> {
                "(服务端值)"
            }

            EwConfigSDK.ValueSource.LOCAL_SAVED -> {
                "(上次值)"
            }

            EwConfigSDK.ValueSource.LOCAL_CONFIG -> {
                "(本地配置)"
            }

            EwConfigSDK.ValueSource.STATIC -> {
                "(默认值)"
            }
            else -> {
                "(限定值)"
            }
        }
        view.findViewById<TextView>(R.id.value).text = "${value.stringValue}$suffix"
    }

    /**
     * Described keys become an object with name, value and desc, while undescribed keys map
     * straight to the value string. A null desc drops that field, because org.json's put removes
     * the mapping for a null value.
     */
    override fun appendJson(parent: JSONObject) {
        val desc = DebugConfigHub.paramDescs[key]
        if (desc != null) {
            val json = JSONObject()
            json.put("name", desc.name)
            json.put("value", value.stringValue)
            json.put("desc", desc.desc)
            parent.put(key, json)
        } else {
            parent.put(key, value.stringValue)
        }
    }

    init {
        clickAction = {
            val context = it.context
            if (DebugConfigHub.switchItem?.value == true) {
                // The dialog layout's root view is cast directly, so that layout must be a bare
                // EditText.
                val v = LayoutInflater.from(context).inflate(R.layout.debugger_conifg_edit_dialog, null).run {
                    this as EditText
                }
                v.setText(value.stringValue)
                val origin = value.stringValue
                AlertDialog.Builder(context).setTitle("修改在线参数值-重启后生效")
                    .setView(v)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("修改") { _, _ ->
                        val newValue = v.text.toString().trim()
                        // Trimmed text equal to the original writes nothing. The stored override
                        // does not change this item's value, and the dialog title notes that it
                        // takes effect after a restart.
                        if (newValue != origin) {
                            ConfigStore.store().putString("config_" + key, newValue)
                        }
                    }.show()
            } else {
                AlertDialog.Builder(context).setMessage("需先开启\"修改在线参数\"方可修改").show()
            }
        }
    }

    override fun onClick(v: View?) {
        // Only acts when the clicked view's tag is this item.
        if (v == null || v.tag != this) return
        val builder = AlertDialog.Builder(v.context)
        val message = StringBuilder()
        message.append("key：\t").append(key).append('\n')
        message.append("值：\t").append(value.stringValue).append('\n')
        val source = when (value.source) {
            EwConfigSDK.ValueSource.STATIC -> {
                "应用内默认值"
            }

            EwConfigSDK.ValueSource.LOCAL_CONFIG -> {
                "本地配置值"
            }

            EwConfigSDK.ValueSource.LOCAL_SAVED -> {
                "上次使用值"
            }

            EwConfigSDK.ValueSource.REMOTE -> {
                "服务器返回值"
            }

            EwConfigSDK.ValueSource.STATIC_FOR_USE -> {
                "应用内默认使用值"
            }

            EwConfigSDK.ValueSource.CONDITION -> {
                "服务器条件匹配"
            }

            EwConfigSDK.ValueSource.FORCE_APP -> {
                "应用内限定值"
            }

            EwConfigSDK.ValueSource.FORCE_REMOTE -> {
                "服务器限定值"
            }

            EwConfigSDK.ValueSource.FORCE_ADB -> {
                "ADB限定值"
            }

            EwConfigSDK.ValueSource.FORCE_DEBUG -> {
                "调试限定值"
            }
        }
        message.append("值来源：\t").append(source).append('\n')
        val desc = DebugConfigHub.paramDescs[key]
        if (desc != null) {
            builder.setTitle(desc.name)
            if (desc.desc != null) {
                message.append("说明：\t").append(desc.desc).append('\n')
            }
        }
        // The clipboard receives value.toString() rather than the stringValue shown in the dialog.
        message.append("(值已复制到粘贴板)")
        builder.setMessage(message.toString()).show()
        (v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, value.toString()))
    }
}
