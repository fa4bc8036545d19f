/*
 * Defines an editable debug row that shows a label and a value. The value can be kept in the
 * ConfigStore cache under cacheKey. At construction, a cached entry that differs from the initial
 * value is converted and applied. bindView fills the row and registers the item as the editor
 * listener. On Done, onEditorAction parses the text through call and passes the result to
 * updateValue, which runs onChange and writes the cache. It then shows the stored value again.
 * saveTo writes the value into a JSON object under content.
 */
package com.ixtafen.debugger.item

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import config.ConfigStore
import com.ixtafen.debugger.R
import org.json.JSONObject

abstract class DebugValueItem(
    val content: String,
    value: Any?,
    private val call: (String) -> Any?,
    private val cacheKey: String? = null,
    onClick: ((DebugViewHolder) -> Unit)? = null,
    private val onChange: ((Context?, Any?, Any?) -> Any?)? = null
) : BaseDebugItem(onClick), TextView.OnEditorActionListener {

    /**
     * Only updateValue and applyValue change this, and both skip values equal to the current one.
     */
    var value: Any? = value
        private set

    init {
        if (cacheKey != null) {
            val entry = ConfigStore.settings.cacheStore().entry(cacheKey, true)
            // The runtime type of the constructor value picks the reader: an Int initial value
            // reads the entry through asInt, and any other type goes through asString and then
            // call, the same parser used for typed text.
            if (entry.rawValue() != null && entry.rawValue() != value) {
                val newValue: Any? = when(value) {
                    is Boolean -> entry.asBoolean()
                    is Int -> entry.asInt()
                    is Long -> entry.asLong()
                    is Float -> entry.asFloat()
                    is Double -> entry.asDouble()
                    is String -> entry.asString()
                    else -> entry.asString()?.let { call(it) }
                }
                // If conversion gives null, the constructor value stays.
                if (newValue != null) {
                    applyValue(newValue)
                }
            }
        }
    }

    /**
     * Matching a bare String lets lookups by label find the item.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is String) other == content
        else other is DebugValueItem && content == other.content
    }

    override fun bindView(view: View) {
        // Indent grows with depth: with paddingRight 16 and depth 1, the left padding is 32.
        view.setPadding(view.paddingRight * (depth() + 1), 0, view.paddingRight, 0)
        view.findViewById<TextView>(R.id.content).text = "$content:"
        view.findViewById<EditText>(R.id.value).run {
            setText("$value")
            setOnEditorActionListener(this@DebugValueItem)
        }
    }

    override fun createView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_value, parent, false)

    override fun saveTo(parent: JSONObject) {
        parent.put(content, value)
    }

    override fun getType(): Int = -4

    fun updateValue(context: Context, newValue: Any?) {
        if (newValue != value) {
            // If onChange is missing or returns null, newValue is stored unchanged. Otherwise the
            // listener's result replaces it.
            value = onChange?.invoke(context, newValue, value) ?: newValue
            if (cacheKey != null) {
                // When cacheKey is set, a null value is not written to the cache.
                value?.let { ConfigStore.settings.cacheStore().put(cacheKey, it) }
            }
        }
    }

    fun applyValue(newValue: Any?) {
        if (newValue != value) {
            // Same flow as updateValue, but onChange gets a null context, so listeners that need a
            // context skip their UI work.
            value = onChange?.invoke(null, newValue, value) ?: newValue
            if (cacheKey != null) {
                ConfigStore.settings.cacheStore().put(cacheKey, value as Any)
            }
        }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && view != null) {
            view.text?.toString()?.let {
                view.clearFocus()
                // Rewriting the field shows what was actually stored, which may differ from the
                // typed text after onChange.
                updateValue(view.context, call(it))
                view.text = "$value"
                return true
            }
        }
        // Other actions return false so the default editor handling still runs.
        return false
    }
}
