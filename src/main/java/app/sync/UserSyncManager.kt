/*
 * Reconciles the signed-in user's record at users/<uid> in the Firebase Realtime Database with the
 * local User held by UserManager. listenUserData starts a one-time read whose LoginSyncListener
 * either creates the remote record on first registration, granting starting coins, or merges the
 * remote record with local data. refreshUserData runs a similar one-time read through
 * UserInfoUpdateListener, and the object's own onDataChange handles snapshots from wherever it is
 * registered. Each path copies local data into the snapshot object with syncData, writes it back,
 * saves the user locally and re-registers UserManager listeners when sync times differ or flag 2
 * is missing. Results reach listeners through notifier.
 */
package app.sync

import app.promotion.UserManager
import app.threadpool.ThreadPoolManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.firebase.FireUserData
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.Notifier
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

object UserSyncManager : ValueEventListener {
    /**
     * Handles the single read made at login and holds the Firebase user and reference that the
     * read was made for.
     */
    private class LoginSyncListener(
        private val user: FirebaseUser,
        private val reference: DatabaseReference
    ) :
        ValueEventListener {
        private fun syncLoginData(
            dataSnapshot: DataSnapshot,
            user: FirebaseUser,
            reference: DatabaseReference
        ) {
            // A snapshot that fails to deserialize ends the sync with nothing written; a null
            // result means no remote record exists yet.
            val data: FireUserData? = try {
                dataSnapshot.getValue(FireUserData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            EwEventSDK.getEventPlatform().logEvent(App.instance, "database_read", mapOf("location" to "login"))
            var target = UserManager.user
            // Drops the result if the local user changed while the read was in flight, so one
            // account's data is never merged into another.
            if (user.uid != target.uuid) return
            // Record-state flags 2 and 4 move local works and owned groups to this uid once, then
            // clear themselves so later logins skip this step.
            if (AppSettings.recordState.hasFlag(2)) {
                DB.updateWorksUser(user.uid)
                AppSettings.recordState.removeFlag(2)
            }
            if (AppSettings.recordState.hasFlag(4)) {
                DB.updateOwnedGroupsUser(user.uid)
                AppSettings.recordState.removeFlag(4)
            }

            if (data == null) {
                // 首次注册
                target.setFlag(2)
                applyUser(target)
                val sync = FireUserData(true)
                sync.syncData(target)
                reference.setValue(sync)
                EwEventSDK.getEventPlatform().logEvent(App.instance, "database_write", mapOf("location" to "register"))
                DBHelper.userService.update(target)
                UserManager.registerListeners()
            } else {
                // Runs only for a user never synced locally whose remote record lacks newVersion,
                // importing the older comma-separated groups field.
                if (target.lastSyncTime == 0L && !data.newVersion) {
                    val keyValue = dataSnapshot.child("groups").getValue(String::class.java)
                    if (!keyValue.isNullOrEmpty()) {
                        val keys = keyValue.split(',')
                        val unlockGroups = ArrayList<Long>()
                        // Entries that are not numbers are skipped: "12,x,34" unlocks groups 12
                        // and 34.
                        keys.mapNotNullTo(unlockGroups) { runCatching { it.toLong() }.getOrNull() }
                        DB.unlockGroups(unlockGroups, user.uid)
                    }
                    // Remote coins never fall below local coins minus pending change: with coins
                    // 500 and coinsChange 200, a remote 250 becomes 300.
                    if (data.coins < target.coins - target.coinsChange) {
                        data.coins = target.coins - target.coinsChange
                    }
                }

                // Writes back when the sync times differ or flag 2 is absent locally.
                if (target.lastSyncTime != data.lastSyncTime || !target.hasFlag(2)) {
                    // multiDevices is sticky; once a time mismatch sets it, later syncs keep it
                    // true.
                    data.multiDevices =
                        data.multiDevices or (target.lastSyncTime != data.lastSyncTime)
                    data.syncData(target)
                    reference.setValue(data)
                    EwEventSDK.getEventPlatform().logEvent(App.instance, "database_write", mapOf("location" to "sync"))
                    DBHelper.userService.update(target)
                    UserManager.syncNotifier.notifyListeners(true) { (this as Dispatcher<User>).dispatch(target, UserManager.syncNotifier) }
                    UserManager.registerListeners()
                }

                // Tracker flag 4 makes the login-done notification fire once, then it is cleared.
                if (AppSettings.tracker.hasFlag(4L)) {
                    AppSettings.tracker.removeFlag(4L)
                    notifier.notifyListeners(true) { (this as ListenerEvent).notifyLoginDone() }
                }
            }
            SyncManager.syncUnlockGroups(target)

            AppSettings.firstLogin.set(false)

            // Flag 128 is set only once, and only when the remote record reports multiple devices.
            if (data?.multiDevices == true && !target.hasFlag(128)) {
                target.setFlag(128)
                DBHelper.userService.update(target)
            }
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Firebase delivers callbacks on the main thread, so the database work is moved onto
            // the thread pool.
            ThreadPoolManager.execute({syncLoginData(dataSnapshot, user, reference)}, "SyncUserInfo", Priority.FIREBASE_TASK)
        }

        override fun onCancelled(databaseError: DatabaseError) {}
    }

    /**
     * Handles the one-time read from refreshUserData and writes back only when local and remote
     * sync state differ.
     */
    private class UserInfoUpdateListener(
        private val user: User,
        private val reference: DatabaseReference
    ) :
        ValueEventListener {
        private fun updateUserInfo(dataSnapshot: DataSnapshot, user: User, reference: DatabaseReference) {
            // A missing or unreadable snapshot ends the update silently, so unlike login, no
            // record is created here.
            val sync: FireUserData = try {
                dataSnapshot.getValue(FireUserData::class.java) ?: return
            } catch (e: Exception) {
                return
            }

            if (user.lastSyncTime != sync.lastSyncTime || !user.hasFlag(2)) {
                sync.multiDevices = sync.multiDevices or (user.lastSyncTime != sync.lastSyncTime)
                sync.syncData(user)
                reference.setValue(sync)
                EwEventSDK.getEventPlatform().logEvent(App.instance, "database_write", mapOf("location" to "update_info"))
                DBHelper.userService.update(user)
                UserManager.registerListeners()
            }
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            EwEventSDK.getEventPlatform().logEvent(App.instance, "database_read", mapOf("location" to "update_info"))
            // Logs the read on the callback thread before queuing the update at HTTP priority.
            ThreadPoolManager.execute({updateUserInfo(dataSnapshot, user, reference)}, "SyncUserInfo",
                Priority.HTTP_TASK)
        }

        override fun onCancelled(databaseError: DatabaseError) {}
    }

    val notifier = Notifier()
    /**
     * Set by listenUserData and used by onDataChange for writes; while null, those writes are
     * skipped.
     */
    private var userReference: DatabaseReference? = null

    /**
     * Grants the registration coins and, when an inviter uid is stored, the invitee coins too, and
     * links the invitation; it then notifies either the nickname change or a plain load.
     */
    private fun applyUser(target: User) {
        Item.COIN.gain(GainLocation.REGISTER, 1800)
        with(AppSettings) {
            if (invitedUid.get().isNotEmpty()) {
                Item.COIN.gain(GainLocation.INVITED, inviteeCoins)
                InviteManager.addInvited(target)
                notifier.notifyListeners(true) { (this as ListenerEvent).notifyNicknameChanged(invitedName.get()) }
            } else {
                notifier.notifyListeners(true) { (this as ListenerEvent).notifyLoaded() }
            }
        }
    }

    fun refreshUserData(user: User) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        // Skips default users, users already carrying flag 2 and users whose uuid differs from the
        // signed-in account.
        if (user.isDefault || user.hasFlag(2)
                || firebaseUser.uid != user.uuid) return
        val reference = FirebaseDatabase.getInstance().reference.child("users").child(firebaseUser.uid)
        reference.addListenerForSingleValueEvent(UserInfoUpdateListener(user, reference))
    }

    fun uploadDisplayName(user: User) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        // The write goes only to the name child, leaving the rest of the remote record untouched.
        if (user.isDefault || user.uuid == null || firebaseUser.uid != user.uuid) return
        FirebaseDatabase.getInstance().reference.child("users").child(user.uuid!!).child("name").setValue(user.displayName)
        EwEventSDK.getEventPlatform().logEvent(App.instance, "database_write", mapOf("location" to "name"))
    }

    fun listenUserData(user: FirebaseUser) {
        val databaseReference = FirebaseDatabase.getInstance()
            .reference.child("users").child(user.uid)
        // Must run before onDataChange can write anything back.
        userReference = databaseReference
        databaseReference.addListenerForSingleValueEvent(LoginSyncListener(user, databaseReference))
    }

    /**
     * Runs on the callback thread, unlike the nested listeners, and compares against whatever user
     * UserManager holds at that moment.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        EwEventSDK.logEvent(App.instance, "database_read", mapOf("location" to "realtime"))
        val sync = dataSnapshot.getValue(FireUserData::class.java) ?: return

        val userManager = UserManager
        val user = userManager.user

        if (sync.lastSyncTime != user.lastSyncTime || !user.hasFlag(2)) {
            sync.multiDevices = sync.multiDevices or (user.lastSyncTime != sync.lastSyncTime)
            sync.syncData(user)
            userReference?.setValue(sync)
            EwEventSDK.logEvent(App.instance, "database_write", mapOf("location" to "realtime"))
            DBHelper.userService.update(user)
            userManager.registerListeners()
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}

    fun onSignOut() {
    }
}
