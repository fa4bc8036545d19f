/*
 * Gives each tag a logging switch. While logEnabled is true, logger hands out a TagLogger. debug
 * and info forward through it and do nothing when it is null. In debug mode, a DebugItem toggle is
 * added to the debug group, and its onChange updates logEnabled.
 */
package com.ixtafen.debugger.util

import android.widget.Toast
import debugger.ConfigStore
import com.ixtafen.debugger.item.DebugItem
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.pool.KeyValueStore

@Suppress("MemberVisibilityCanBePrivate", "unused")
class DebugLogger(tag: String, cnTag: String) {

    /**
     * Starts from the shared default in the companion object. The panel may then override it.
     */
    private var logEnabled = defaultLogEnabled

    /**
     * Outside debug mode, panel is null and logEnabled keeps the default.
     */
    val panel = if (ConfigStore.settings.isDebugMode()) {
        // A toast is shown only when logging is turned on with a context, which onChange receives
        // from edits in the view.
        DebugItem("[$cnTag]日志", logEnabled, tag, onChange = { context, enabled, _ ->
            if (enabled && context != null) {
                Toast.makeText(context, "重启后生效", Toast.LENGTH_SHORT).show()
            }
            logEnabled = enabled
            enabled
        }).also {
            // This adopts the value the item holds after construction, which may differ from the
            // default.
            logEnabled = it.value as Boolean
            DebuggerRegistry.debugGroup()?.addItem(it)
        }
    } else null

    private val tagLogger = TagLogger(tag, cnTag)

    val logger: TagLogger? get() = if (logEnabled) tagLogger else null

    companion object {
        /**
         * A missing or non-Boolean value gives false.
         */
        private val defaultLogEnabled = KeyValueStore["debug.ixtafen.log"] as? Boolean ?: false
    }

    class TagLogger(private val tag: String, private val cnTag: String) {
        /**
         * For example, format("load", arrayOf(1, null)) with cnTag "Net" gives "load:
         * \t1\tnull\t[Net]".
         */
        private fun format(msg: String, outs: Array<out Any?>) =
            StringBuffer("$msg: ").apply {
                outs.forEach { obj ->
                    append("\t").append(obj.toString())
                }
            }.append("\t[$cnTag]").toString()

        fun error(msg: String, vararg outs: Any?) {
            IxtafenLog.logLibError(tag, format(msg, outs))
        }

        fun info(msg: String, vararg outs: Any?) {
            IxtafenLog.logLibInfo(tag, format(msg, outs))
        }
    }

    fun debug(msg: String, vararg outs: Any?) {
        logger?.error(msg, *outs)
    }

    fun info(msg: String, vararg outs: Any?) {
        logger?.info(msg, *outs)
    }
}
