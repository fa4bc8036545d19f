package app.sync

/**
 * Told by SyncManager once a sync has no work left in flight: how many works were synced and how
 * many failed.
 */
interface SyncCallback {
    fun onCallback(successCount: Int, failCount: Int)
}
