package com.ixtafen.pool

/**
 * A named group of cached values; [defaultStore] keeps the app facts that AppInfo works out at
 * start (first version, first open, channel) for whoever reads them later.
 */
class CacheStore {

    private val values = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any) {
        values[key] = value
    }

    companion object {
        val defaultStore = CacheStore()
    }
}
