/*
 * Holds the switch TimeCostLogger checks and creates named loggers.
 */
package app.util

object TimeCostConfig {
    private var enabled = true
    
    fun createTimer(scene: String): TimeCostLogger {
        return TimeCostLogger(scene)
    }

    fun isEnabled() = enabled
}
