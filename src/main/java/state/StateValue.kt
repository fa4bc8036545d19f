/*
 * Pairs a value with a bound CacheEntry that records its priority, weight and change state.
 * setValue only stages a candidate and its priority; updateState then decides whether to commit
 * it, persist it through the subclass hook and notify the entry's listener. bindState must run
 * before any method that touches state, because the backing field is lateinit. Subclasses override
 * value, load and persist to change where values come from and where they go.
 */
package state

import com.ixtafen.pool.CacheEntry

open class StateValue {

    private lateinit var _stateValue: CacheEntry
    private var currentValue: Any? = null
    private var cachedValue: Any? = null

    val state: CacheEntry
        get() = _stateValue

    /**
     * Each typed getter casts value and gives null on a type mismatch; for example, int on a
     * stored Long is null.
     */
    open val boolean: Boolean?
        get() {
            return value as? Boolean
        }
    open val double: Double?
        get() {
            return value as? Double
        }
    open val float: Float?
        get() {
            return value as? Float
        }
    open val int: Int?
        get() {
            return value as? Int
        }
    open val long: Long?
        get() {
            return value as? Long
        }
    open val string: String?
        get() {
            return value as? String
        }

    /**
     * Unlike value, this never goes through subclass overrides, so computed subclasses can read
     * their stored total.
     */
    protected val rawValue: Any?
        get() = currentValue

    open val value: Any?
        get() = currentValue

    open fun load(){}

    open fun persist(){}

    open fun setValue(v: Any?, priority: Int){
        // A candidate below the committed priority is dropped, for example 150 after a commit at
        // 200.
        if(priority < state.priority) {
            return
        }
        // The staged priority waits in weight until updateState commits it, and busy marks the
        // pending change.
        state.weight = priority
        cachedValue = v
        state.busy = true
    }

    open fun updateState(): Boolean {
        // An inactive entry keeps its staged value and reports success.
        if(!state.isActive) {
            return true
        }
        var value = cachedValue
        val priority = state.weight
        val oldValue = currentValue
        // A staged null clears the value and persists the removal without notifying the listener.
        if(value == null) {
            state.priority = priority
            currentValue = null
            persist()
            state.busy = false
            return true
        } else {
            // At level 100 or below, a value under 200 is taken even if unchanged and reported
            // through onSet; priority and weight then rise to 200, so setValue rejects any later
            // candidate below 200.
            if (state.level <= 100 && priority < 200) {
                state.markChanged()
                state.priority = priority
                currentValue = value
                this.cachedValue = value
                persist()
                state.listener?.onSet(state, value)
                state.priority = 200
                state.weight = 200
                state.busy = false
                return true
            }
            // Otherwise the listener hears only real changes, compared with equals; an equal value
            // just updates the priority and returns false.
            if (oldValue != value) {
                state.markChanged()
                state.priority = priority
                currentValue = value
                this.cachedValue = value
                persist()
                state.listener?.onChanged(state, value, oldValue)
                state.busy = false
                return true
            }
            state.priority = priority
            state.busy = false
            return false
        }
    }

    open fun bindState(stateValue: CacheEntry) {
        _stateValue = stateValue
    }

    /**
     * Copies both the committed and the staged value but not the bound entry.
     */
    open fun copyFrom(vh: StateValue) {
        this.currentValue = vh.currentValue
        this.cachedValue = vh.cachedValue
    }

}
