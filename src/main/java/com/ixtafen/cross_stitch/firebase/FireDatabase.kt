/*
 * Keeps the signed-in user's record in the Firebase Realtime Database under users/<uid> in step
 * with the local User row. onUserLogin does a one-shot read, runs the merge on a network thread,
 * and then either creates the remote record for a new account or merges and writes it back. The
 * same merge is repeated by onDataChange and updateUserInfo. That merge is: mark multiDevices,
 * call syncData, setValue, save locally, then call UserInfo.onSyncedData. The reference field is
 * shared between login and onDataChange, and registration and invite results go out through
 * userStateNotifier.
 */
package com.ixtafen.cross_stitch.firebase

import com.ixtafen.cross_stitch.App.Companion.instance
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.event.EwEventSDK
import com.ixtafen.event.EwEventSDK.FIREBASE
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.ixtafen.notifier.ChangeNotifier
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

object FireDatabase: ValueEventListener {

    /**
     * Set by onUserLogin to the current user's node; until then it is null, so the write in
     * onDataChange does nothing.
     */
    private var reference: DatabaseReference? = null
    /**
     * Listeners get onUserRegister, with or without the inviter's name, and onInvitedFailed.
     */
    var userStateNotifier = ChangeNotifier<OnUserStateChangeListener>()

    /**
     * Grants 1800 coins for registering; a non-empty inviterUid also adds invitedCoins and runs
     * the invite handling before listeners are told, with the inviter name.
     */
    internal fun onRegister(user: User) {
        Item.COIN.gain(GainLocation.REGISTER, 1800)
        if (GlobalVar.inviterUid.value.isNotEmpty()) {
            Item.COIN.gain(GainLocation.INVITED, GlobalVar.invitedCoins)
            FirebaseInvite.onInvited(user)
            userStateNotifier.notifyListeners(true) {
                it.onUserRegister(GlobalVar.inviterName.value)
            }
        } else {
            userStateNotifier.notifyListeners(true) {
                it.onUserRegister()
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }

    /**
     * Skips the write only when the remote lastSyncTime matches the local one and flag 2 is
     * already set. Otherwise it merges the local user into the remote record, writes it back and
     * saves the user locally.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        EwEventSDK.logEvent(instance, "database_read", mapOf(
            "location" to "realtime"))
        snapshot.getValue(FireUserData::class.java)?.also { data ->
            val user = UserInfo.curUser
            if (data.lastSyncTime == user.lastSyncTime && user.hasFlag(2)) {
                return@also
            }
            // A differing sync time means another copy of the account wrote since the last sync;
            // once true, multiDevices is never reset here.
            if (!data.multiDevices && user.lastSyncTime != data.lastSyncTime) {
                data.multiDevices = true
            }
            data.syncData(user)
            reference?.setValue(data)
            EwEventSDK.logEvent(instance, "database_write", mapOf(
                "location" to "realtime"))
            DBHelper.userService.update(user)
            UserInfo.onSyncedData()
        }
    }

    fun onUserLogin(user: FirebaseUser) {
        // The node is kept in the field so that onDataChange writes to the same user's record.
        val reference = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
        FireDatabase.reference = reference
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Parsing and the merge run off the callback thread; any exception while parsing
                // abandons the whole sync.
                ThreadPoolHelper.executeNetTask({
                    val data = try {
                        snapshot.getValue(FireUserData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@executeNetTask
                    }
                    FIREBASE.logEvent(instance, "database_read", mapOf(
                        "location" to "login"))
                    val curUser = UserInfo.curUser
                    // The signed-in account may have changed while the read was in flight, so a
                    // result for another uid is dropped.
                    if (user.uid != curUser.uuid) {
                        return@executeNetTask
                    }
                    // Pending bits 2 and 4 move local works and owned groups onto this uid once,
                    // then are cleared so they do not repeat.
                    if (GlobalVar.recordState.hasState(2)) {
                        DB.updateWorksUser(user.uid)
                        GlobalVar.recordState.clearState(2)
                    }
                    if (GlobalVar.recordState.hasState(4)) {
                        DB.updateOwnedGroupsUser(user.uid)
                        GlobalVar.recordState.clearState(4)
                    }
                    if (data == null) {
                        // 第一次注册的账号
                        curUser.setFlag(2)
                        FireUserData(true).also { data ->
                            data.syncData(curUser)
                            reference.setValue(data)
                        }
                        FIREBASE.logEvent(instance, "database_write", mapOf(
                            "location" to "register"))
                        DBHelper.userService.update(curUser)
                        onRegister(curUser)
                    } else {
                        // lastSyncTime 0 means this device has never synced this account.
                        if (curUser.lastSyncTime == 0L) {
                            // 第一次登录
                            if (!data.newVersion) { // 旧版本用户
                                // The groups value is a comma-separated id list; entries that are
                                // not numbers are dropped, so "12,abc,7" unlocks 12 and 7.
                                snapshot.child("groups").getValue(String::class.java)?.also {
                                    if (it.isNotEmpty()) {
                                        it.split(',').mapNotNull { s -> s.toLongOrNull() }.also {
                                            user.uid.also { uuid ->
                                                DB.unlockGroups(it, uuid)
                                            }
                                        }
                                    }
                                }
                                // Raises the remote coins to at least coins minus coinsChange. For
                                // example, with 500 coins and 200 change the floor is 300, so a
                                // remote 250 becomes 300 before the merge.
                                if (data.coins < curUser.coins - curUser.coinsChange) {
                                    data.coins = curUser.coins - curUser.coinsChange
                                }
                            }
                        }
                        // Same merge condition as onDataChange, but it also tells the
                        // user_Notifier listeners that the user changed.
                        if (curUser.lastSyncTime != data.lastSyncTime || !curUser.hasFlag(2)) {
                            data.multiDevices = data.multiDevices || curUser.lastSyncTime != data.lastSyncTime
                            data.syncData(curUser)
                            reference.setValue(data)
                            FIREBASE.logEvent(instance, "database_write", mapOf(
                                "location" to "sync"))
                            DBHelper.userService.update(curUser)
                            UserInfo.user_Notifier.notifyListeners(true) {
                                it.onValueChange(curUser, UserInfo.user_Notifier)
                            }
                            UserInfo.onSyncedData()
                        }
                        // State bit 4 is cleared before the failure notice, so the notice is sent
                        // once. It is reached only when a remote record already existed.
                        if (GlobalVar.state.hasState(4L)) {
                            GlobalVar.state.clearState(4L)
                            userStateNotifier.notifyListeners(true) {
                                it.onInvitedFailed()
                            }
                        }
                    }

                    // Runs after both the new-account and existing-record branches.
                    FireStore.onUpdateUnlockGroups(curUser)
                    GlobalVar.firstLogin.value = false

                    if (data != null) {
                        // Flag 128 is set only once; after that this block skips the local save.
                        if (data.multiDevices && !curUser.hasFlag(128)) {
                            curUser.setFlag(128)
                            DBHelper.userService.update(curUser)
                        }
                    }
                }, "SyncUserInfo", Priority.FIREBASE_TASK)
            }

            override fun onCancelled(error: DatabaseError) {
            }

        })
    }

    fun onUserLogout() {

    }

    /**
     * Does nothing unless someone is signed in, the user is not the default one, flag 2 is not set
     * and the uid matches the signed-in account.
     */
    fun updateUserInfo(currentUser: User) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        if (currentUser.isDefault || currentUser.hasFlag(2) || firebaseUser.uid != currentUser.uuid)
            return
        val reference = FirebaseDatabase.getInstance().reference.child("users").child(firebaseUser.uid)
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                FIREBASE.logEvent(instance, "database_read", mapOf(
                    "location" to "update_info"))
                ThreadPoolHelper.executeNetTask({
                    val data = try {
                        // A missing record or a parse failure ends the task without writing;
                        // unlike onUserLogin, no record is created here.
                        snapshot.getValue(FireUserData::class.java) ?: return@executeNetTask
                    } catch (e: Exception) {
                        return@executeNetTask
                    }
                    if (currentUser.lastSyncTime != data.lastSyncTime || !currentUser.hasFlag(2)) {
                        // The record is marked multiDevices when the sync times differ, and an
                        // existing true value is kept.
                        data.multiDevices = data.multiDevices || currentUser.lastSyncTime != data.lastSyncTime
                        data.syncData(currentUser)
                        reference.setValue(data)
                        FIREBASE.logEvent(instance, "database_write", mapOf(
                            "location" to "update_info"))
                        DBHelper.userService.update(currentUser)
                        UserInfo.onSyncedData()
                    }
                }, "SyncUserInfo", Priority.HTTP_TASK)
            }

            override fun onCancelled(error: DatabaseError) {
            }

        })
    }

    /**
     * Writes only the name child without reading the record first, so the rest of the stored
     * record is left as it is.
     */
    fun updateUserName(currentUser: User) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        if (currentUser.isDefault || currentUser.uuid == null || firebaseUser.uid != currentUser.uuid)
            return
        FirebaseDatabase.getInstance().reference.also {
            it.child("users").child(currentUser.uuid).child("name").setValue(currentUser.displayName)
            FIREBASE.logEvent(instance, "database_write", mapOf(
                "location" to "name"))
        }
    }

}
