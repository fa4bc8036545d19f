/*
 * Recomputes its value from a supplied function on every read, passing the app context, which may
 * be null.
 */
package state

import android.content.Context
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore

class ComputedValue(private val getValue: (ctx: Context?) -> Any?) : StateValue() {
    override val value: Any?
        get() = getValue(KeyValueStore.appContext())

    override fun bindState(stateValue: CacheEntry) {
        super.bindState(stateValue)
        // Also sets flag 4 on the bound entry.
        stateValue.addFlag(4)
    }
}
