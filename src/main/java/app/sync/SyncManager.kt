package app.sync

import app.billing.BillingFacade
import app.data.StitchBean
import app.promotion.UserManager
import app.threadpool.ThreadPoolManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.database.service.WorkService
import com.ixtafen.cross_stitch.firebase.FireStoreUserInfo
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source

object SyncManager {
    /**
     * Set to true while the "works" field update of a full sync is in flight, and cleared when it
     * completes, whether it succeeded or failed.
     */
    private var updateInProgress = false
    /**
     * Set to true while a whole-document set made for deletions is in flight, and cleared when it
     * completes, whatever the outcome.
     */
    private var deleteInProgress = false
    /**
     * Holds the ids of works whose storage upload, download or delete has started but not yet
     * reported. Ids are added before each async call starts and removed in onWorkFinished. While
     * the set is non-empty, a new startFullSync or startSync is refused. Because it is a set, two
     * in-flight operations on the same id share one entry.
     */
    private val pendingIds = hashSetOf<Long>()
    /**
     * Both counters are reset at the start of each full or partial sync and passed to the callback
     * together once no ids are pending. syncUnlockGroups never touches them.
     */
    private var successCount = 0
    private var failCount = 0

    /**
     * Returns true only if the sync was scheduled, not once it has finished. Results arrive later
     * through the callback, which gets the success and failure counts once every queued upload,
     * download and delete has finished.
     */
    fun startFullSync(user: FirebaseUser, callback: SyncCallback? = null): Boolean {
        // A previous sync still has storage work in flight, so this one is refused rather than
        // mixing its counts with the earlier one.
        if (pendingIds.isNotEmpty()) return false

        successCount = 0
        failCount = 0

        ThreadPoolManager.execute(
            runnable = {
                val docRef = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(user.uid)
                docRef.get(Source.SERVER).addOnSuccessListener l@{
                    EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_read", mapOf("location" to "update_all"))

                    // If the cloud document cannot be parsed, that counts as one failure. The
                    // spinner stops and the callback is told, and no work is uploaded or
                    // downloaded.
                    val userData = try {
                        it.toObject(FireStoreUserInfo::class.java)
                    } catch (e: java.lang.Exception) {
                        ++failCount
                        SyncRotateView.stopSpin()
                        callback?.onCallback(successCount, failCount)
                        return@l
                    }

                    val user1 = UserManager.user
                    // With no cloud document yet, an empty one is created. The local user gets the
                    // current lastSyncTime and flag 32, then each local work that is sync-unlocked
                    // or allowed by premium is uploaded.
                    if (userData == null) {
                        val lastSyncTime = System.currentTimeMillis()
                        val userData1 = FireStoreUserInfo()
                        EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "set_user"))
                        docRef.set(userData1)
                        user1.lastSyncTime = lastSyncTime
                        user1.setFlag(32)
                        DBHelper.userService.update(user1)
                        DBHelper.workService.list(user.uid).forEach { info ->
                            if (!info.isSyncUnlocked && !BillingFacade.isPremium) return@forEach
                            val work = DB.loadWork(info.id) ?: return@forEach
                            // The flag stored in the cloud entry is 1 for sync-unlocked works and
                            // 0 otherwise. isTimeChanged is true, so each upload also writes
                            // lastSyncTime.
                            uploadWork(user.uid, work, if (info.isSyncUnlocked) 1L else 0L, docRef, userData1, callback, true)
                        }
                    } else {
                        // The merge is skipped only when the user's lastWorksSyncTime equals the
                        // cloud lastSyncTime and flag 32 is already set. A mismatch in either
                        // re-runs the whole reconciliation.
                        if (user1.lastWorksSyncTime == userData.lastSyncTime && user1.hasFlag(32)) {
                            // 有同步过的
                        } else {
                            // Owned group ids are merged both ways. For example, cloud [1,2] and
                            // local [2,3] give missing [1], which is unlocked locally. Id 3 is
                            // appended to the cloud list, giving [1,2,3], which is written back
                            // once.
                            val ownedIds = DBHelper.groupService.listOwnedIds(user.uid)
                            val missingIds = ArrayList<Long>()
                            for (ownedId in userData.owned) {
                                if (!ownedIds.contains(ownedId)) {
                                    missingIds.add(ownedId)
                                }
                            }
                            if (missingIds.isNotEmpty()) {
                                // Unlocking counts as a single success, however many groups were
                                // missing.
                                ++successCount
                                DB.unlockGroups(missingIds, user.uid)
                            }
                            var needUpdate = false
                            for (ownedId in ownedIds) {
                                if (!userData.owned.contains(ownedId)) {
                                    userData.owned.add(ownedId)
                                    needUpdate = true
                                }
                            }
                            if (needUpdate) {
                                // The new time is kept only in userData here, because the update
                                // writes just the "owned" field. It reaches the server only if the
                                // whole document is later written with set in the delete path.
                                userData.lastSyncTime = System.currentTimeMillis()
                                docRef.update("owned", userData.owned)
                                EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "update_all_owned"))
                            }
                            if (needUpdate || missingIds.isNotEmpty()) {
                                user1.lastWorksSyncTime = userData.lastSyncTime
                                DBHelper.userService.update(user1)
                            }

                            // Each local work falls into one of four cases. It is deleted locally,
                            // never uploaded, deleted in the cloud, or present in or absent from
                            // the cloud works map. Each cloud entry is a triple of lastUpdateTime,
                            // remainNum and flag, as written by uploadWork.
                            val workInfos = DBHelper.workService.list(user.uid)
                            val deleteIdList = HashSet<Long>()
                            var worksChanged = false
                            workInfos.forEach { info ->
                                val longId = info.id
                                val id = longId.toString()
                                val unlockAll = info.isSyncUnlocked || BillingFacade.isPremium
                                if (info.isDeleted) {
                                    val cloudWork = userData.works[id]
                                    // With no usable cloud entry, only the local row needs
                                    // removing, and nothing is queued.
                                    if (cloudWork == null || cloudWork.size < 3) {
                                        WorkService.deleteWork(longId, true)
                                        return@forEach
                                    }
                                    // Remote deletion needs premium or sync unlock, or a cloud
                                    // flag equal to 1. Otherwise the work is left as it is,
                                    // locally and in the cloud.
                                    if (!(unlockAll || cloudWork[2] == 1L)) return@forEach

                                    // The id leaves the works map and joins the deleted list so
                                    // other devices drop it too. The local row is removed only
                                    // after the document write below succeeds.
                                    deleteIdList.add(longId)
                                    userData.works.remove(id)
                                    userData.deleted.add(longId)
                                    pendingIds.add(longId)

                                    EwEventSDK.getEventPlatform().logEvent(App.instance, "storage_write", mapOf("location" to "delete_work"))
                                    UserFileStorage.deleteUserFile(user.uid, longId).addOnCompleteListener {
                                        onWorkFinished(longId, it.isSuccessful, callback)
                                    }
                                    worksChanged = true
                                } else if (!info.isUploaded) {
                                    // A never-uploaded work is pushed only when premium or sync
                                    // unlock allows it. Otherwise it stays local-only.
                                    if (unlockAll) {
                                        val work = DB.loadWork(longId) ?: return@forEach
                                        uploadWork(user.uid, work, if (info.isSyncUnlocked) 1L else 0L, docRef, userData, callback, true)
                                    }
                                } else {
                                    // Another device deleted this work, so it is removed locally.
                                    // This counts as a success immediately, since nothing
                                    // asynchronous is queued.
                                    if (userData.deleted.contains(longId)) {
                                        if (unlockAll) {
                                            WorkService.deleteWork(longId, true, true)
                                            ++successCount
                                        }
                                    } else if (userData.works.containsKey(id)) {
                                        val cloudWork = userData.works[id]
                                        if (cloudWork == null || cloudWork.size < 3) return@forEach

                                        // The local copy is newer. It is uploaded only if allowed
                                        // and the cloud remainNum is not lower. For example, cloud
                                        // [1000, 50, 0] against local time 2000 and remainNum 40
                                        // uploads. Local remainNum 60 is skipped, because 50 < 60.
                                        if (cloudWork[0] < info.lastUpdateTime) {
                                            if (!(unlockAll || cloudWork[2] == 1L)) return@forEach
                                            if (cloudWork[1] < info.remainNum) return@forEach

                                            val work = DB.loadWork(longId) ?: return@forEach
                                            // The upload is allowed only through the cloud flag 1,
                                            // so the local work is given flag 4096. That makes
                                            // startSync's unlockAll true for it later.
                                            if (!unlockAll) {
                                                work.setFlag(4096)
                                                DBHelper.workService.update(work)
                                            }

                                            // The cloud flag bits are kept, and bit 1 is added
                                            // when the work is sync-unlocked. isTimeChanged is
                                            // false, so lastSyncTime is not rewritten.
                                            val flag = if (info.isSyncUnlocked) cloudWork[2] or 1 else cloudWork[2]
                                            uploadWork(user.uid, work, flag, docRef, userData, callback, false)
                                        } else if (cloudWork[0] > info.lastUpdateTime) {
                                            if (cloudWork[1] > info.remainNum) return@forEach

                                            downloadWork(user.uid, longId, cloudWork[2], callback)
                                        }
                                    } else {
                                        // The work is marked uploaded but missing from the cloud
                                        // map, so a placeholder [0, 100000, 0] is inserted. On a
                                        // later sync, 0 is older than any positive local time, so
                                        // the work uploads if its remainNum is at most 100000 and
                                        // unlock rules pass.
                                        val list = ArrayList<Long>(2)
                                        list.add(0L)
                                        list.add(100000L)
                                        list.add(0L)
                                        userData.works[id] = list
                                        worksChanged = true
                                    }
                                }
                            }
                            // At most one document write per full sync. Without deletions, only
                            // "works" is updated. With deletions, the whole document is set,
                            // including deleted, owned and lastSyncTime. Local rows are then
                            // deleted only on success.
                            if (worksChanged) {
                                if (deleteIdList.isEmpty()) {
                                    updateInProgress = true
                                    EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "update_works"))
                                    docRef.update("works", userData.works).addOnCompleteListener {
                                        updateInProgress = false
                                    }
                                } else {
                                    deleteInProgress = true
                                    userData.lastSyncTime = System.currentTimeMillis()
                                    EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "delete_works"))
                                    docRef.set(userData).addOnSuccessListener {
                                        deleteIdList.forEach { longId ->
                                            WorkService.deleteWork(longId, true)
                                        }
                                    }.addOnCompleteListener {
                                        deleteInProgress = false
                                    }
                                }
                            }
                            // Cloud entries with no local work row are downloaded. Keys added or
                            // removed above are already reflected in the map. Keys that do not
                            // parse as Long are skipped.
                            for (key in userData.works.keys) {
                                val find = workInfos.find { key == it.id.toString() }
                                if (find != null) continue

                                val cloudWork = userData.works[key]
                                if (cloudWork == null || cloudWork.size < 3) continue

                                val workId = try {
                                    key.toLong()
                                } catch (e: java.lang.Exception) {
                                    continue
                                }
                                // 下载作品
                                downloadWork(user.uid, workId, cloudWork[2], callback)
                            }
                        }
                    }

                    // Uploads, downloads and deletes add their ids synchronously before this
                    // point. An empty set therefore means nothing was queued, so the result is
                    // reported here. Otherwise the last onWorkFinished reports it.
                    if (pendingIds.isEmpty()) {
                        callback?.onCallback(successCount, failCount)
                        SyncRotateView.stopSpin()
                    }
                }
            },
            name = "UpdateALLUserData",
            priority = Priority.HTTP_TASK
        )
        return true
    }

    /**
     * Reconciles only the given work ids, using flags stored on each Work instead of the list
     * properties used by the full sync. It does not merge owned groups, create a missing cloud
     * document, or read the cloud timestamp. It is refused for an empty list or while work is
     * pending.
     */
    fun startSync(user: FirebaseUser, idList: List<Long>, callback: SyncCallback? = null): Boolean {
        if (pendingIds.isNotEmpty() || idList.isEmpty()) return false

        successCount = 0
        failCount = 0

        ThreadPoolManager.execute(
            runnable = {
                val docRef = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(user.uid)
                docRef.get(Source.SERVER).addOnSuccessListener l@{
                    EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_read", mapOf("location" to "update_work"))

                    val userData = try {
                        it.toObject(FireStoreUserInfo::class.java)
                    } catch (e: java.lang.Exception) {
                        ++failCount
                        SyncRotateView.stopSpin()
                        callback?.onCallback(successCount, failCount)
                        null
                    } ?: return@l

                    for (longId in idList) {
                        val work = DB.loadWork(longId)
                        // Works that no longer exist, or that belong to another uid, are skipped
                        // silently and not counted.
                        if (work == null || work.uuid != user.uid) continue

                        val unlockAll = work.hasFlag(4096) || BillingFacade.isPremium
                        val id = work.timestamp.toString()
                        // Deletion path: flag 16 set and flag 8192 not set. Unlike the full sync,
                        // each deleted work triggers its own whole-document set.
                        if (work.hasFlag(16) && !work.hasFlag(8192)) {
                            val cloudWork = userData.works[id]
                            if (cloudWork == null || cloudWork.size < 3) {
                                WorkService.deleteWork(work.timestamp, true)
                                continue
                            }
                            if (!(unlockAll || cloudWork[2] == 1L)) continue

                            userData.works.remove(id)
                            userData.deleted.add(work.timestamp)
                            pendingIds.add(work.timestamp)

                            UserFileStorage.deleteUserFile(user.uid, work.timestamp).addOnCompleteListener {
                                onWorkFinished(work, callback, it)
                            }
                            EwEventSDK.getEventPlatform().logEvent(App.instance, "storage_write", mapOf("location" to "delete_single_work"))

                            deleteInProgress = true
                            userData.lastSyncTime = System.currentTimeMillis()
                            EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "delete_single_work"))
                            // The local row is removed only after the cloud document, with this id
                            // moved to the deleted list, has been written.
                            docRef.set(userData).addOnSuccessListener {
                                WorkService.deleteWork(work.timestamp, true)
                            }.addOnCompleteListener {
                                deleteInProgress = false
                            }
                        } else {
                            // Without flag 256 the work is treated as never uploaded and is pushed
                            // when allowed. The stored flag is 1 when flag 4096 is set.
                            if (!work.hasFlag(256)) {
                                if (unlockAll) {
                                    uploadWork(user.uid, work, if (work.hasFlag(4096)) 1L else 0L, docRef, userData, callback, true)
                                }
                            } else {
                                // A work deleted in the cloud, or absent from the map, is left
                                // untouched here. There is no local delete and no placeholder,
                                // unlike the full sync.
                                if (userData.deleted.contains(work.timestamp) || !userData.works.containsKey(id)) continue
                                val cloudWork = userData.works[id]
                                if (cloudWork == null || cloudWork.size < 3) continue

                                // The same rules as the full sync apply. The local copy is
                                // uploaded when newer and its remainNum is not above the cloud's.
                                // The cloud copy is downloaded when newer and its remainNum is not
                                // above the local one.
                                if (cloudWork[0] < work.lastUpdateTime) {
                                    if (!(unlockAll || cloudWork[2] == 1L)) continue
                                    if (cloudWork[1] < work.remainNum) continue

                                    val flag = if (work.hasFlag(4096)) cloudWork[2] or 1 else cloudWork[2]
                                    uploadWork(user.uid, work, flag, docRef, userData, callback, false)
                                } else if (cloudWork[0] > work.lastUpdateTime) {
                                    if (cloudWork[1] > work.remainNum) continue

                                    downloadWork(user.uid, work.timestamp, cloudWork[2], callback)
                                }
                            }
                        }
                    }

                    if (pendingIds.isEmpty()) {
                        callback?.onCallback(successCount, failCount)
                        SyncRotateView.stopSpin()
                    }
                }
            },
            name = "SyncUserData",
            priority = Priority.HTTP_TASK
        )
        return true
    }

    /**
     * Merges only owned group ids between the local database and the cloud document. It reports
     * nothing, and any parse failure ends it silently.
     */
    fun syncUnlockGroups(user: User) {
        ThreadPoolManager.execute(
            runnable = {
                val docRef = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(user.uuid)
                docRef.get(Source.SERVER).addOnSuccessListener l@{
                    EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_read", mapOf("location" to "unlock_group"))

                    val userData = try {
                        it.toObject(FireStoreUserInfo::class.java)
                    } catch (e: java.lang.Exception) {
                        return@l
                    }

                    val ownedIds = DBHelper.groupService.listOwnedIds(user.uuid)
                    // A cloud document is created only when there is something owned locally to
                    // store, with lastSyncTime 0.
                    if (userData == null) {
                        if (ownedIds.isNotEmpty()) {
                            val userData1 = FireStoreUserInfo()
                            userData1.lastSyncTime = 0
                            userData1.owned.addAll(ownedIds)
                            docRef.set(userData1)
                            EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "set_single_owned"))
                        }
                    } else {
                        // Ids owned in the cloud but not locally are unlocked locally. Local-only
                        // ids are then appended, and the "owned" field is written only if anything
                        // was appended.
                        val missingIds = ArrayList<Long>()
                        for (ownedId in userData.owned) {
                            if (!ownedIds.contains(ownedId)) {
                                missingIds.add(ownedId)
                            }
                        }
                        if (missingIds.isNotEmpty()) {
                            DB.unlockGroups(missingIds, user.uuid)
                        }
                        var ownedChanged = false
                        for (ownedId in ownedIds) {
                            if (!userData.owned.contains(ownedId)) {
                                userData.owned.add(ownedId)
                                ownedChanged = true
                            }
                        }
                        if (ownedChanged) {
                            EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "update_single_owned"))
                            docRef.update("owned", userData.owned)
                        }
                    }
                }
            },
            name = "SyncUnlockGroups",
            priority = Priority.HTTP_TASK
        )
    }

    /**
     * The id is registered as pending before the download starts, so the final report waits for
     * it. A failed task or null bytes counts as a failure. Otherwise success is whatever saveWork
     * returns after storing the work with the given flags.
     */
    private fun downloadWork(uuid: String, workId: Long, flags: Long, callback: SyncCallback? = null) {
        pendingIds.add(workId)
        UserFileStorage.getUserFileBytes(uuid, workId).addOnCompleteListener {
            EwEventSDK.getEventPlatform().logEvent(App.instance, "storage_read")
            if (!it.isSuccessful || it.result == null) {
                onWorkFinished(workId, false, callback)
                return@addOnCompleteListener
            }
            val result = it.result as ByteArray
            val success = FireStoreWork(result).saveWork(uuid, flags)
            onWorkFinished(workId, success, callback)
        }
    }

    /**
     * Uploads the serialized work to storage, then records its triple in the shared userData works
     * map and writes the whole map. Every upload in one sync shares that map, so each write also
     * carries entries from uploads that finished earlier. A missing picture or stitch returns
     * before anything is queued or counted.
     */
    private fun uploadWork(uuid: String, work: Work, flags: Long, docRef: DocumentReference, userData: FireStoreUserInfo, callback: SyncCallback? = null, isTimeChanged: Boolean) {
        val picture = DB.loadPicture(work.picture) ?: return
        val stitch = DBHelper.stitchService.load(work.timestamp) ?: return

        val fireStoreWork = FireStoreWork(picture, work, StitchBean(stitch))
        val id = work.timestamp.toString()
        pendingIds.add(work.timestamp)
        UserFileStorage.uploadUserFile(uuid, work.timestamp, fireStoreWork.toBytes()).addOnCompleteListener {
            EwEventSDK.getEventPlatform().logEvent(App.instance, "storage_write", mapOf("location" to "update_work"))

            // A storage failure is only printed here. It is counted as a failure in the else
            // branch below.
            it.exception?.printStackTrace()
            if (it.isSuccessful) {
                val lastSyncTime = System.currentTimeMillis()
                // 写入服务器
                userData.works[id] = listOf(work.lastUpdateTime, work.remainNum.toLong(), flags)
                if (isTimeChanged) {
                    docRef.update("lastSyncTime", lastSyncTime)
                    EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "lastSyncTime"))
                }
                EwEventSDK.getEventPlatform().logEvent(App.instance, "firestore_write", mapOf("location" to "single_work"))
                // Success is counted only after the Firestore update completes. Flags 64 and 256
                // are set only when that update succeeds, so a failed update leaves the work to be
                // tried again on a later sync.
                docRef.update("works", userData.works).addOnCompleteListener { task ->
                    onWorkFinished(work, callback, task)
                    if (task.isSuccessful) {
                        work.setFlag(64)
                        work.setFlag(256)
                        DB.updateWork(work, false, 1)
                        SyncRotateView.startSpin()
                    }
                }
                // The local user's lastSyncTime is updated without waiting for the Firestore
                // write, and only when the signed-in user matches the uuid being synced.
                if (isTimeChanged) {
                    val user = UserManager.user
                    if (user.uuid == uuid) {
                        user.lastSyncTime = lastSyncTime
                        DBHelper.userService.update(user)
                    }
                }
            } else {
                onWorkFinished(work, callback, it)
            }
        }
    }

    /**
     * Converts a task outcome into the id-based form. Any task that did not succeed counts as a
     * failure.
     */
    private fun onWorkFinished(work: Work, callback: SyncCallback? = null, task: Task<*>) {
        onWorkFinished(work.timestamp, task.isSuccessful, callback)
    }

    /**
     * Each finished operation updates one counter and clears its id. When the set becomes empty,
     * the spinner stops and the callback receives the final counts, once per sync.
     */
    private fun onWorkFinished(workId: Long, success: Boolean, callback: SyncCallback? = null) {
        if (success) {
            ++successCount
        } else {
            ++failCount
        }
        pendingIds.remove(workId)
        if (pendingIds.isEmpty()) {
            SyncRotateView.stopSpin()
            callback?.onCallback(successCount, failCount)
        }
    }

}
