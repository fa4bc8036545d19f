package sync

data class WorkInfo(
    val id: Long,
    val isDeleted: Boolean,
    val isUploaded: Boolean,
    val isSyncUnlocked: Boolean,
    val lastUpdateTime: Long,
    val remainNum: Int
)
