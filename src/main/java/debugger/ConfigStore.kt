package debugger

import android.content.Context
import com.ixtafen.debugger.item.DebugItemGroup
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.AppInfo

/**
 * The debug panel's registry: its groups by name, and the store where debug switches keep their
 * values. The panel is on only in debug mode.
 */
object ConfigStore {

    class Store {
        private val preferences
            get() = KeyValueStore.appContext()?.getSharedPreferences("debugger", Context.MODE_PRIVATE)

        fun put(key: String, value: Any) {
            val editor = preferences?.edit() ?: return
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                else -> editor.putString(key, value.toString())
            }
            editor.apply()
        }

        fun get(key: String, defaultValue: Any): Any = preferences?.all?.get(key) ?: defaultValue
    }

    class Settings {
        fun isDebugMode() = AppInfo.debugEnabled
    }

    private val groups = java.util.concurrent.ConcurrentHashMap<String, DebugItemGroup>()
    private val store = Store()
    val settings = Settings()

    operator fun get(name: String): DebugItemGroup? = groups[name]

    fun put(name: String, group: DebugItemGroup) {
        groups[name] = group
    }

    fun findGroup(name: String) = get(name)

    fun getStore() = store
}
