package plugin

import android.app.Application
import com.ixtafen.pool.KeyValueStore

/**
 * Starts the app's shared runtime: once enabled, [init] hands the application to the
 * [KeyValueStore], which keeps the app context and the activity in front.
 */
class PluginSdk private constructor() {

    class PluginConfig {
        internal var enabled = false

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    private val pluginConfig = PluginConfig()

    fun getPluginConfig() = pluginConfig

    companion object {
        private val instance = PluginSdk()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun init(app: Application) {
            if (instance.pluginConfig.enabled) KeyValueStore.init(app)
        }
    }
}
