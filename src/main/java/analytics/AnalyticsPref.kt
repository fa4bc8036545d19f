/*
 * Exposes a string from the "ew_analytics" preference file as a state value, reread on each
 * access.
 */
package analytics

import prefs.PrefsStore
import state.StateValue

class AnalyticsPref(private val key: String) : StateValue() {

    override val value: Any?
        get() = PrefsStore.getString(key, "ew_analytics")

}
