/*
 * Builds per-user Firebase Storage references at users/<uuid>/<fileId> and returns the storage
 * Task for reading, uploading or deleting that object.
 */
package app.sync

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask

object UserFileStorage {

    /**
     * Long.MAX_VALUE as the size limit means no file is refused for size, so the whole object is
     * read into memory.
     */
    fun getUserFileBytes(uuid: String, fileId: Long): com.google.android.gms.tasks.Task<ByteArray> =
        FirebaseStorage.getInstance().getReference("users").child(uuid).child(fileId.toString())
            .getBytes(Long.MAX_VALUE)

    fun uploadUserFile(uuid: String, fileId: Long, data: ByteArray): UploadTask =
        FirebaseStorage.getInstance().getReference("users").child(uuid).child(fileId.toString())
            .putBytes(data)

    fun deleteUserFile(uuid: String, fileId: Long): com.google.android.gms.tasks.Task<Void> =
        FirebaseStorage.getInstance().getReference("users").child(uuid).child(fileId.toString())
            .delete()
}
