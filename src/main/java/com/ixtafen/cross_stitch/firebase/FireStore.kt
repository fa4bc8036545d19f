/*
 * Keeps a signed-in user's works and owned group ids in step between the local database and that
 * user's Firestore "users" document, with each work's data stored through FireStorage. The public
 * entry points run on a network thread and read the user document from the server. They compare
 * each local work with its cloud entry, then start uploads, downloads or deletions. Each such
 * storage operation puts the work timestamp into docSet and reports back through checkResult,
 * which tallies successes and failures and, once docSet is empty, stops the sync spinner and calls
 * onSyncFinish. docSet and the counters are shared object state, so a new full or partial sync is
 * refused while any operation is still pending.
 */
package com.ixtafen.cross_stitch.firebase

import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.bean.StitchBean
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.database.service.WorkService
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source

object FireStore {

    /**
     * Timestamps of works whose storage operation is still in flight. It also serves as the busy
     * lock checked by updateALLUserData and updateWorkData. Being a set, it holds a timestamp once
     * however many operations are started for it.
     */
    private val docSet = HashSet<Long>()
    /**
     * Reset to zero at the start of each full or partial sync. Incremented by checkResult and also
     * directly by updateALLUserData.
     */
    private var successNum = 0
    private var failedNum = 0
    /**
     * Set to true while the "works" field update from updateALLUserData is in flight, and back to
     * false when that write completes either way.
     */
    private var updateWorks = false
    /**
     * Set to true while a full set() of the user document that removes works is in flight, and
     * back to false on completion.
     */
    private var updateRemoveIds = false

    /**
     * Called from every completion listener. For example, with two uploads pending, a success
     * leaves successNum 1 and one entry in docSet. A later failure makes failedNum 1 and empties
     * the set, so onSyncFinish(1, 1) fires and the spinner stops.
     */
    private fun checkResult(timestamp: Long, isSuccess: Boolean, listener: FireStoreListener? = null) {
        if (isSuccess) {
            successNum++
        } else {
            failedNum++
        }
        docSet.remove(timestamp)
        if (docSet.isEmpty()) {
            SyncRotateView.stopRotate()
            if (listener != null) {
                listener.onSyncFinish(successNum, failedNum)
            }
        }
    }

    /**
     * The timestamp is registered before the pull so the sync cannot be seen as finished while the
     * download is pending. A null result or a failed task counts as a failure. Otherwise success
     * is whatever FireStoreWork.insertOrUpdateFromDoc reports.
     */
    private fun insertOrUpdateFromStorage(uuid: String, timestamp: Long, userState: Long, listener: FireStoreListener? = null) {
        docSet.add(timestamp)
        FireStorage.pullWork(uuid, timestamp).addOnCompleteListener {
            EwEventSDK.FIREBASE.logEvent(App.instance, "storage_read")
            if (it.isSuccessful && it.result != null) {
                checkResult(timestamp, FireStoreWork(it.result!!).insertOrUpdateFromDoc(uuid, userState), listener)
            } else {
                checkResult(timestamp, false, listener)
            }
        }
    }

    private fun insertOrUpdateToStorage(uuid: String, work: Work, userState: Long, user: DocumentReference, userInfo: FireStoreUserInfo, listener: FireStoreListener? = null, needUpdate: Boolean = true) {
        // If the picture or stitch pattern is missing, it returns before touching docSet, so that
        // work is neither counted nor holds up completion.
        val type = DB.loadPicture(work.picture) ?: return
        val pattern = DBHelper.stitchService.load(work.timestamp) ?: return
        val fireWork = FireStoreWork(type, work, StitchBean(pattern))
        val key = "${work.timestamp}"
        docSet.add(work.timestamp)
        // userInfo is shared across all uploads of one sync. Each successful upload adds its entry
        // to the same works map, so every later "works" write also carries the earlier entries.
        FireStorage.putWork(uuid, work.timestamp, fireWork.toByteArray()).addOnCompleteListener {
            EwEventSDK.FIREBASE.logEvent(App.instance, "storage_write", mapOf("location" to "update_work"))
            it.exception?.printStackTrace()
            if (it.isSuccessful) {
                val updateTime = System.currentTimeMillis()
                // Cloud work entry: [lastUpdateTime, remainNum, state]
                userInfo.works[key] = arrayListOf(work.lastUpdateTime, work.remainNum.toLong(), userState)
                // needUpdate is false for re-uploads of works that already have a cloud entry, so
                // only first uploads bump the document's lastSyncTime.
                if (needUpdate) {
                    user.update("lastSyncTime", updateTime)
                    EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "lastSyncTime"))
                }
                EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "single_work"))
                // checkResult runs only after this document write, so a work counts as done once
                // both the storage upload and the works-field write have finished. On success,
                // flag 256 is set, which updateWorkData checks to choose between first upload and
                // comparison.
                user.update("works", userInfo.works).addOnCompleteListener { task ->
                    checkResult(work.timestamp, task.isSuccessful, listener)
                    if (task.isSuccessful) {
                        work.setFlag(64)
                        work.setFlag(256)
                        DB.updateWork(work, false, 1)
                        SyncRotateView.updateSyncState()
                    }
                }
                // The local lastSyncTime is updated only when the uploaded work belongs to the
                // current user.
                if (needUpdate) {
                    val curUser = UserInfo.curUser
                    if (curUser.uuid == uuid) {
                        curUser.lastSyncTime = updateTime
                        DBHelper.userService.update(curUser)
                    }
                }
            } else {
                // When the storage upload fails, the user document is left untouched.
                checkResult(work.timestamp, false, listener)
            }

        }
    }

    /**
     * Merges owned group ids in both directions for one user, outside the docSet and counter
     * bookkeeping. For example, cloud [1, 2] and local [2, 3] unlock group 1 locally and write
     * owned [1, 2, 3] back.
     */
    fun onUpdateUnlockGroups(user: User) {
        ThreadPoolHelper.executeNetTask({
            val uuid = user.uuid
            val userDoc = FirebaseFirestore.getInstance().collection("users").document(uuid)
            userDoc.get(Source.SERVER).addOnSuccessListener {
                EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_read", mapOf("location" to "unlock_group"))
                // If the document cannot be parsed into FireStoreUserInfo, the merge is dropped
                // without any write.
                val userInfo = try {
                    it.toObject(FireStoreUserInfo::class.java)
                } catch (e: Exception) {
                    return@addOnSuccessListener
                }
                val localIDs = DBHelper.groupService.listOwnedIds(uuid)
                // When there is no cloud document, one is created only if the user owns groups
                // locally, with lastSyncTime 0.
                if (userInfo == null) {
                    if (localIDs.isNotEmpty()) {
                        val newInfo = FireStoreUserInfo()
                        newInfo.lastSyncTime = 0
                        newInfo.owned.addAll(localIDs)
                        userDoc.set(newInfo)
                        EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "set_single_owned"))
                    }
                } else {
                    val list: MutableList<Long> = arrayListOf()
                    userInfo.owned.forEach { id ->
                        if (!localIDs.contains(id)) {
                            list.add(id)
                        }
                    }
                    if (list.isNotEmpty()) {
                        DB.unlockGroups(list, uuid)
                    }
                    var uploadCloud = false
                    localIDs.forEach { id ->
                        if (!userInfo.owned.contains(id)) {
                            uploadCloud = true
                            userInfo.owned.add(id)
                        }
                    }
                    if (uploadCloud) {
                        EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "update_single_owned"))
                        userDoc.update("owned", userInfo.owned)
                    }
                }
            }
        }, "SyncUnlockGroups", Priority.HTTP_TASK)
    }

    /**
     * Returns false without doing anything while earlier operations are pending. True only means
     * the sync was queued; the result comes through the listener.
     */
    fun updateALLUserData(user: FirebaseUser, listener: FireStoreListener? = null): Boolean {
        if (docSet.isNotEmpty()) {
            return false
        }
        successNum = 0
        failedNum = 0
        ThreadPoolHelper.executeNetTask({
            val curUserDAO = FirebaseFirestore.getInstance().collection("users").document(user.uid)
            curUserDAO.get(Source.SERVER).addOnSuccessListener {
                EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_read", mapOf("location" to "update_all"))
                val curUserInfo = try {
                    it.toObject(FireStoreUserInfo::class.java)
                } catch (e: Exception) {
                    listener?.onSyncFinish(successNum, failedNum)
                    SyncRotateView.stopRotate()
                    return@addOnSuccessListener
                }
                val curUser = UserInfo.curUser
                if (curUserInfo != null) {
                    // Full reconciliation runs only when the local lastWorksSyncTime differs from
                    // the cloud lastSyncTime, or the user lacks flag 32. Otherwise control falls
                    // through to the completion check below.
                    if (curUser.lastWorksSyncTime != curUserInfo.lastSyncTime || !curUser.hasFlag(32)) {
                        val localIDs = DBHelper.groupService.listOwnedIds(user.uid)
                        val unlockList: MutableList<Long> = arrayListOf()
                        curUserInfo.owned.forEach { id ->
                            if (!localIDs.contains(id)) {
                                unlockList.add(id)
                            }
                        }
                        if (unlockList.isNotEmpty()) {
                            // A non-empty unlock batch counts as a single success, however many
                            // ids it holds.
                            successNum++
                            DB.unlockGroups(unlockList, user.uid)
                        }
                        var uploadCloud = false
                        localIDs.forEach { id ->
                            if (!curUserInfo.owned.contains(id)) {
                                uploadCloud = true
                                curUserInfo.owned.add(id)
                            }
                        }
                        if (uploadCloud) {
                            // Only the in-memory lastSyncTime changes here. It reaches the
                            // document only if the later full set() runs, but it is copied to the
                            // local lastWorksSyncTime below either way.
                            curUserInfo.lastSyncTime = System.currentTimeMillis()
                            curUserDAO.update("owned", curUserInfo.owned)
                            EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "update_all_owned"))
                        }
                        if (uploadCloud || unlockList.isNotEmpty()) {
                            curUser.lastWorksSyncTime = curUserInfo.lastSyncTime
                            DBHelper.userService.update(curUser)
                        }
                        val list = DBHelper.workService.list(user.uid)
                        val removeIds: MutableSet<Long> = HashSet()
                        var updateDoc = false
                        for (itWork in list) {
                            val key = "${itWork.timestamp}"
                            // A work may be written to or removed from the cloud when it is marked
                            // isUnlockSync or the user holds a subscription. Otherwise only cloud
                            // state 1 permits it.
                            val isPriceUser = itWork.isUnlockSync || Billing.isSubscribeUser()
                            // A locally deleted work with no usable cloud entry is deleted locally
                            // right away. A permitted one is removed from works, recorded in
                            // deleted, and removed from storage. Its local row is deleted only
                            // after the document set() succeeds.
                            if (itWork.isDeleted) {
                                val userWorkInfo = curUserInfo.works[key] as List<Long>?
                                if (userWorkInfo == null || userWorkInfo.size < 3) {
                                    WorkService.deleteWork(itWork.timestamp, true)
                                    continue
                                }
                                if (isPriceUser || userWorkInfo[2] == 1L) {
                                    removeIds.add(itWork.timestamp)
                                    curUserInfo.works.remove(key)
                                    curUserInfo.deleted.add(itWork.timestamp)
                                    docSet.add(itWork.timestamp)
                                    EwEventSDK.FIREBASE.logEvent(App.instance, "storage_write", mapOf("location" to "delete_work"))
                                    FireStorage.deleteWork(user.uid, itWork.timestamp).addOnCompleteListener { task ->
                                        checkResult(itWork.timestamp, task.isSuccessful, listener)
                                    }
                                    updateDoc = true
                                }
                            } else if (!itWork.isUploaded) {
                                if (isPriceUser) {
                                    val work = DB.loadWork(itWork.timestamp)
                                            ?: continue
                                    insertOrUpdateToStorage(user.uid, work, if (itWork.isUnlockSync) 1 else 0, curUserDAO, curUserInfo, listener)
                                }
                            } else if (curUserInfo.deleted.contains(itWork.timestamp)) {
                                if (isPriceUser) {
                                    WorkService.deleteWork(itWork.timestamp, true, true)
                                    successNum++
                                }
                            } else if (!curUserInfo.works.containsKey(key)) {
                                updateDoc = true
                                curUserInfo.works[key] = arrayListOf(0L, 100000L, 0L)
                            } else {
                                val userWorkInfo = curUserInfo.works[key] as List<Long>?
                                if (userWorkInfo == null || userWorkInfo.size < 3) {
                                    continue
                                }
                                // When the cloud copy is older and its remainNum is not below the
                                // local one, the local copy is uploaded. Example: cloud [1000, 50,
                                // 0] against local lastUpdateTime 2000 and remainNum 40 uploads.
                                // Equal update times do nothing.
                                if (userWorkInfo[0] < itWork.lastUpdateTime) {
                                    if ((isPriceUser || userWorkInfo[2] == 1L) && userWorkInfo[1] >= itWork.remainNum) {
                                        val work = DB.loadWork(itWork.timestamp)
                                                ?: continue
                                        // A non-subscriber reaches this upload only through cloud
                                        // state 1, so flag 4096 is set and saved on the local
                                        // work.
                                        if (!isPriceUser) {
                                            work.setFlag(4096)
                                            DBHelper.workService.update(work)
                                        }
                                        // isUnlockSync ORs bit 1 into the stored state, so state 0
                                        // becomes 1 and state 1 stays 1.
                                        insertOrUpdateToStorage(user.uid, work, if (itWork.isUnlockSync) userWorkInfo[2] or 1 else userWorkInfo[2], curUserDAO, curUserInfo, listener, false)
                                    }
                                } else if (userWorkInfo[0] > itWork.lastUpdateTime && userWorkInfo[1] <= itWork.remainNum) {
                                    insertOrUpdateFromStorage(user.uid, itWork.timestamp, userWorkInfo[2], listener)
                                }
                            }
                        }
                        // Without removals, only the works field is written. With removals, the
                        // whole document is replaced so deleted and lastSyncTime go up too, and
                        // the queued local deletions run only after that write succeeds.
                        if (updateDoc) {
                            if (removeIds.isEmpty()) {
                                updateWorks = true
                                EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "update_works"))
                                curUserDAO.update("works", curUserInfo.works).addOnCompleteListener {
                                    updateWorks = false
                                }
                            } else {
                                updateRemoveIds = true
                                curUserInfo.lastSyncTime = System.currentTimeMillis()
                                EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "delete_works"))
                                curUserDAO.set(curUserInfo).addOnSuccessListener {
                                    removeIds.forEach { removeId ->
                                        WorkService.deleteWork(removeId, true)
                                    }
                                }.addOnCompleteListener {
                                    updateRemoveIds = false
                                }
                            }
                        }
                        // Pull cloud works that are not present locally
                        for (timestamp in curUserInfo.works.keys) {
                            // isDelete is true when a local work with this key exists. Such keys
                            // were handled above, so only cloud-only works are pulled.
                            var isDelete = false
                            for (work in list) {
                                if (timestamp == "${work.timestamp}") {
                                    isDelete = true
                                    break
                                }
                            }
                            if (isDelete) {
                                continue
                            } else {
                                val userWorkInfo = curUserInfo.works[timestamp] as List<Long>?
                                if (userWorkInfo == null || userWorkInfo.size < 3) {
                                    continue
                                }
                                // Map keys that are not numeric are skipped.
                                val timestampLong = try {
                                    timestamp.toLong()
                                } catch (e: Exception) {
                                    continue
                                }
                                insertOrUpdateFromStorage(user.uid, timestampLong, userWorkInfo[2], listener)
                            }
                        }
                    }
                } else {
                    // With no cloud document, an empty one is created and the user gets flag 32
                    // locally. Every eligible work is then uploaded into newInfo.
                    val updateTime = System.currentTimeMillis()
                    val newInfo = FireStoreUserInfo()
                    EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "set_user"))
                    curUserDAO.set(newInfo)
                    curUser.lastSyncTime = updateTime
                    curUser.setFlag(32)
                    DBHelper.userService.update(curUser)
                    val list = DBHelper.workService.list(user.uid)
                    for (itWork in list) {
                        if (itWork.isUnlockSync || Billing.isSubscribeUser()) {
                            val work = DB.loadWork(itWork.timestamp)
                                    ?: continue
                            insertOrUpdateToStorage(user.uid, work, if (itWork.isUnlockSync) 1 else 0, curUserDAO, newInfo, listener)
                        }
                    }
                }
                // If no asynchronous operation was registered, the sync finishes here. Otherwise
                // the last checkResult finishes it.
                if (docSet.isEmpty()) {
                    if (listener != null) {
                        listener.onSyncFinish(successNum, failedNum)
                    }
                    SyncRotateView.stopRotate()
                }
            }
        }, "UpdateALLUserData", Priority.HTTP_TASK)
        return true
    }

    /**
     * Syncs only the given work timestamps. Returns false when a sync is pending or the list is
     * empty. A missing or unparseable user document ends the sync at once with the current counts.
     */
    fun updateWorkData(user: FirebaseUser, idList: List<Long>, listener: FireStoreListener? = null): Boolean {
        if (docSet.isNotEmpty() || idList.isEmpty()){
            return false
        }
        successNum = 0
        failedNum = 0
        ThreadPoolHelper.executeNetTask({
            val curUserDAO = FirebaseFirestore.getInstance().collection("users").document(user.uid)
            curUserDAO.get(Source.SERVER).addOnSuccessListener {
                EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_read", mapOf("location" to "update_work"))
                val curUserInfo = try {
                    it.toObject(FireStoreUserInfo::class.java)
                } catch (e: Exception) {
                    null
                } ?: run {
                    listener?.onSyncFinish(successNum, failedNum)
                    SyncRotateView.stopRotate()
                    return@addOnSuccessListener
                }
                for (timestamp in idList) {
                    val work = DB.loadWork(timestamp)
                            ?: continue
                    // Works owned by another user are skipped.
                    if (work.uuid != user.uid) {
                        continue
                    }
                    // Eligibility here uses local flag 4096 rather than isUnlockSync.
                    val isPriceUser = work.hasFlag(4096) || Billing.isSubscribeUser()
                    val key = "${work.timestamp}"
                    // Flags 16 and 8192 choose between the sync path and the cloud-deletion path
                    // in the else branch.
                    if (!work.hasFlag(16) || work.hasFlag(8192)) {
                        if (!work.hasFlag(256)) {
                            if (isPriceUser) {
                                insertOrUpdateToStorage(user.uid, work, if (work.hasFlag(4096)) 1 else 0, curUserDAO, curUserInfo, listener)
                            }
                        } else if (!curUserInfo.deleted.contains(timestamp) && curUserInfo.works.containsKey(key)) {
                            val userWorkInfo = curUserInfo.works[key] as List<Long>?
                            if (userWorkInfo == null || userWorkInfo.size < 3) {
                                continue
                            }
                            if (userWorkInfo[0] < work.lastUpdateTime) {
                                // Unlike the full sync, uploading here needs the cloud remainNum
                                // to be strictly greater than the local one, so equal counts do
                                // not upload.
                                if ((isPriceUser || userWorkInfo[2] == 1L) && userWorkInfo[1] > work.remainNum) {
                                    insertOrUpdateToStorage(user.uid, work, if (work.hasFlag(4096)) userWorkInfo[2] or 1 else userWorkInfo[2], curUserDAO, curUserInfo, listener, false)
                                }
                            } else if (userWorkInfo[0] > work.lastUpdateTime && userWorkInfo[1] <= work.remainNum) {
                                insertOrUpdateFromStorage(user.uid, work.timestamp, userWorkInfo[2], listener)
                            }
                        }
                    } else {
                        // Each deletion here replaces the whole user document on its own. The
                        // local row is deleted only after that set() succeeds, while the storage
                        // delete is tracked through docSet.
                        val userWorkInfo = curUserInfo.works[key] as List<Long>?
                        if (userWorkInfo == null || userWorkInfo.size < 3) {
                            WorkService.deleteWork(work.timestamp, true)
                            continue
                        } else if (isPriceUser || userWorkInfo[2] == 1L) {
                            curUserInfo.works.remove(key)
                            curUserInfo.deleted.add(work.timestamp)
                            docSet.add(work.timestamp)
                            FireStorage.deleteWork(user.uid, work.timestamp).addOnCompleteListener { task ->
                                checkResult(work.timestamp, task.isSuccessful, listener)
                            }
                            EwEventSDK.FIREBASE.logEvent(App.instance, "storage_write", mapOf("location" to "delete_single_work"))
                            updateRemoveIds = true
                            curUserInfo.lastSyncTime = System.currentTimeMillis()
                            EwEventSDK.FIREBASE.logEvent(App.instance, "firestore_write", mapOf("location" to "delete_single_work"))
                            curUserDAO.set(curUserInfo).addOnSuccessListener {
                                WorkService.deleteWork(work.timestamp, true)
                            }.addOnCompleteListener {
                                updateRemoveIds = false
                            }
                        }
                    }
                }
                // Finishes right away when every id was skipped or handled without a tracked
                // operation.
                if (docSet.isEmpty()) {
                    if (listener != null) {
                        listener.onSyncFinish(successNum, failedNum)
                    }
                    SyncRotateView.stopRotate()
                }
            }
        }, "SyncUserData", Priority.HTTP_TASK)
        return true
    }
}
