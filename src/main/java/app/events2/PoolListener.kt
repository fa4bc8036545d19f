package app.events2

import com.ixtafen.pool.CacheEntry

/**
 * Receives events concerning a [CacheEntry].
 */
interface PoolListener {
  /**
   * Reports an event together with its data.
   */
  fun onEventWithData(target: CacheEntry, event: Any?, data: Any?)

  /**
   * Reports an event without data. Does nothing by default.
   */
  fun onEvent(target: CacheEntry, event: Any?) {}

  /**
   * Reports that [target] was cleared. Does nothing by default.
   */
  fun onClear(target: CacheEntry, data: Any?) {}
}
