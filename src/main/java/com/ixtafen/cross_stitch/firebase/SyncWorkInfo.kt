package com.ixtafen.cross_stitch.firebase

data class SyncWorkInfo(
    val timestamp: Long,
    val isDeleted: Boolean,
    val isUploaded: Boolean,
    val isUnlockSync: Boolean,
    val lastUpdateTime: Long,
    val remainNum: Int
)
