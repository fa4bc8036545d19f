package com.ixtafen.cross_stitch.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask

object FireStorage {

    /**
     * @param uuid 用户唯一标识
     * @param timestamp 保存的作品的时间戳，作品唯一标识
     * @param data 作品数据
     */
    fun putWork(uuid: String, timestamp: Long, data: ByteArray): UploadTask {
        // Works live at users/<uuid>/<timestamp>; put, pull and delete must build the same path.
        val ref = FirebaseStorage.getInstance().getReference("users").child(uuid).child(timestamp.toString())
        return ref.putBytes(data)
    }

    /**
     * @param uuid 用户唯一标识
     * @param timestamp 保存的作品的时间戳，作品唯一标识
     */
    fun pullWork(uuid: String, timestamp: Long): Task<ByteArray> {
        val ref = FirebaseStorage.getInstance().getReference("users").child(uuid).child(timestamp.toString())
        // Long.MAX_VALUE lifts the size cap, so the whole work is read into memory.
        return ref.getBytes(Long.MAX_VALUE)
    }

    /**
     * @param uuid 用户唯一标识
     * @param timestamp 保存的作品的时间戳，作品唯一标识
     */
    fun deleteWork(uuid: String, timestamp: Long): Task<Void> {
        val ref = FirebaseStorage.getInstance().getReference("users").child(uuid).child(timestamp.toString())
        return ref.delete()
    }
}
