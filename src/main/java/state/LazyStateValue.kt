/*
 * Holds a value that is either given up front or produced once by a loader on first read and then
 * cached. The value constructor marks it loaded, so in that case no loader is ever consulted.
 */
package state

import android.content.Context
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore

class LazyStateValue : StateValue {

    private var loadedValue: Any?
    private val loadValue: ((ctx: Context?) -> Any?)?
    private var loaded: Boolean = false

    private constructor(
        loadValue: ((ctx: Context?) -> Any?)?,
        loadedValue: Any?
    ) {
        this.loadedValue = loadedValue
        this.loadValue = loadValue
    }

    constructor(loadValue: (ctx: Context?) -> Any?) : this(loadValue, null)

    constructor(value: Any?) : this(null, value) {
        loaded = true
    }

    override val value: Any?
        get() {
            if (!loaded) {
                // Runs at most once even when the loader returns null, because loaded is set
                // regardless; the loader receives the app context, which may be null.
                loadedValue = loadValue?.invoke(KeyValueStore.appContext())
                loaded = true
            }
            return loadedValue
        }

    override fun bindState(stateValue: CacheEntry) {
        super.bindState(stateValue)
        // Bound entries get flag 8, as with SystemPropertyValue.
        stateValue.addFlag(8)
    }
}
