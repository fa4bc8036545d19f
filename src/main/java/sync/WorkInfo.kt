package sync

/**
 * One work's sync state as WorkService.list(uuid) reads it from t_work: its id (the work's
 * timestamp), the deleted, uploaded and sync-unlocked flags of its state, and its progress.
 */
data class WorkInfo(
    val id: Long,
    val isDeleted: Boolean,
    val isUploaded: Boolean,
    val isSyncUnlocked: Boolean,
    val lastUpdateTime: Long,
    val remainNum: Int
)
