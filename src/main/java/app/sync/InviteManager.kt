/*
 * Tracks invitations in the Firebase Realtime Database, where each inviter's users/<uid>/invited
 * node holds invitee uids as one comma-separated string. handleDeepLink records who invited this
 * device and fetches their name. addInvited later appends this user's uid to that inviter's list
 * inside a transaction. On the inviter's side, observeInvited keeps a value listener on its own
 * list and looks up every listed invitee's name; once all lookups return, it removes those uids in
 * a transaction and pays coins for them. joinInviterNames turns the looked-up names into one
 * display string, and stopObservingInvited detaches only the reference that observeInvited stored.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.promotion.UserManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.event.EwEventSDK
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.inapp.cross.stitch.R

object InviteManager {

    /**
     * One listener instance is shared by observeInvited and stopObservingInvited, so the object
     * that was added is the same one that is removed.
     */
    private var invitedListener = InvitedNamesListener()
    /**
     * Set only by observeInvited; it stays null when the user is default or lacks the flag, and
     * then stopObservingInvited does nothing.
     */
    private var invitedRef: DatabaseReference? = null

    /**
     * Null or empty entries, which come from failed or missing lookups, are dropped from the label
     * but still counted through names.size. For example, ["Ann", "", "Bo"] keeps two names, and
     * since names.size is 3 the result is inviter_others with "Ann,Bo" and 1.
     */
    fun joinInviterNames(context: Context, names: Array<String?>): String {
        val list = ArrayList<String>(names.size)
        for (name in names) {
            if (name?.isNotEmpty() == true) {
                list.add(name)
            }
        }

        return when (list.size) {

            // No readable names: an empty array also gets the plural string, since its size is not
            // 1.
            0 -> {
                if (names.size == 1) {
                    context.getString(R.string.inviter_friend)
                } else {
                    context.getString(R.string.inviter_friends)
                }
            }

            // Example: ["Ann", null] gives inviter_others filled with "Ann" and 1.
            1 -> {
                if (names.size == 1) {
                    list[0]
                } else {
                    String.format(context.getString(R.string.inviter_others), list[0], names.size - 1)
                }
            }

            2 -> {
                if (names.size == 2) {
                    context.getString(R.string.inviter_and, list[0], list[1])
                } else {
                    context.getString(R.string.inviter_others, list[0] + "," + list[1], names.size - 2)
                }
            }

            3 -> {
                if (names.size == 3) {
                    context.getString(R.string.inviter_and, list[0] + "," + list[1], list[2])
                } else {
                    context.getString(R.string.inviter_others, list[0] + "," + list[1], names.size - 2)
                }
            }

            else -> {
                // Four or more readable names: only the first two appear and the rest are counted
                // as names.size minus 2, so 5 names give "A,B" and 3.
                context.getString(R.string.inviter_others, list[0] + "," + list[1], names.size - 2)
            }
        }
    }

    /**
     * Expects AppSettings.invitedUid to hold a String, as stored by handleDeepLink, or the cast
     * throws. The single read only triggers InvitedWriteListener, which does the write.
     */
    fun addInvited(inviter: User) {
        FirebaseDatabase.getInstance().reference
            .child("users")
            .child(AppSettings.invitedUid.value as String)
            .child("invited")
            .addListenerForSingleValueEvent(
                InvitedWriteListener(inviter))
    }

    fun handleDeepLink(deepLink: Uri) {
        // Links without an invitedby parameter are ignored.
        val inviterUid = deepLink.getQueryParameter("invitedby") ?: return
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // Opening one's own invite link records nothing; when no one is signed in, uid is null, so
        // any inviter is accepted.
        if (inviterUid != uid) {
            AppSettings.also {
                it.tracker.addFlag(1L)
                it.invitedUid.value = inviterUid
                // The name from the link is kept at once; InviterNameListener may later replace it
                // with the name stored in the database.
                deepLink.getQueryParameter("name")?.let { inviterName -> it.invitedName.value = inviterName }
            }

            FirebaseDatabase.getInstance().reference
                .child("users")
                .child(inviterUid)
                .child("name")
                .addListenerForSingleValueEvent(InviterNameListener())
        }
    }

    fun observeInvited() {
        val user = UserManager.user
        // Only a non-default user with flag 80 set observes its list.
        if (!user.isDefault && user.hasFlag(80)) {
            invitedRef = FirebaseDatabase.getInstance().reference.child("users")
                .child(user.uuid)
                .child("invited")
            // Unlike the single-value reads elsewhere, this listener stays attached and fires
            // again on every change until stopObservingInvited.
            invitedRef?.addValueEventListener(invitedListener)
        }
    }

    fun stopObservingInvited() {
        invitedRef?.removeEventListener(invitedListener)
    }

    private class InvitedNamesListener : ValueEventListener {

        /**
         * Each change starts a fresh batch: a new names array with one null slot per listed uid,
         * filled asynchronously by one InviteeNameListener per uid.
         */
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            EwEventSDK.logEvent(App.instance, "database_read", mapOf(
                "location" to "invite"
            ))
            val user = UserManager.user
            if (user.isDefault) return

            // A missing or non-string value means no pending invitees. Splitting "a,b" gives [a,
            // b], and that order is later joined back to match the stored string.
            val uuids = (dataSnapshot.value as? String)?.split(",") ?: return
            val database = FirebaseDatabase.getInstance().reference
                .child("users")
            val names = arrayOfNulls<String>(uuids.size)
            uuids.forEachIndexed { index, uuid ->
                database.child(uuid)
                    .child("name")
                    .addListenerForSingleValueEvent(
                        InviteeNameListener(names, uuids,
                            database, user, index))
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // Ignore
        }

        /**
         * Handles one slot of a batch: names and list are shared by every listener of that batch,
         * and index picks the slot this lookup fills.
         */
        private class InviteeNameListener(
            private val names: Array<String?>,
            private val list: List<String>,
            private val reference: DatabaseReference,
            private val user: User,
            private val index: Int) : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                EwEventSDK.logEvent(App.instance, "database_read", mapOf(
                    "location" to "invite_name"
                ))
                val value = dataSnapshot.value
                if (value is String) {
                    names[index] = value
                } else {
                    // An unreadable name still fills the slot with an empty string, so the batch
                    // can finish and joinInviterNames treats it as unnamed.
                    names[index] = ""
                }

                rewardInvitees()
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // A failed lookup also fills its slot; otherwise the batch would never complete
                // and these invitees would not be paid.
                names[index] = ""

                rewardInvitees()
            }

            private fun rewardInvitees() {
                // Wait until every invitee's name lookup has finished
                for (name in names) {
                    // A null slot means a lookup is still pending. Firebase delivers these
                    // callbacks on the main thread one at a time, so only the lookup that fills
                    // the last slot goes on.
                    if (name == null) return
                }
                // Example: 3 invitees with inviterCoins 50 give 150, which the notifier reports;
                // the loop below grants the same total as three gains of 50.
                val coins = list.size * AppSettings.inviterCoins
                // Only the invitees read are taken off the list, in one transaction, and paid once
                // that is written; one who joined meanwhile stays for the next read.
                val read = list.joinToString(",")
                reference.child(user.uuid)
                    .child("invited")
                    .runTransaction(object : Transaction.Handler {
                        override fun doTransaction(currentData: MutableData): Transaction.Result {
                            // A missing or non-string value aborts, so nothing is paid.
                            val current = currentData.value as? String ?: return Transaction.abort()
                            when {
                                current == read -> currentData.value = null
                                // Example: read "a,b" and current "a,b,c" leave "c". A later batch
                                // for "a,b" then finds "c", aborts and pays nothing again.
                                current.startsWith("$read,") -> currentData.value = current.substring(read.length + 1)
                                else -> return Transaction.abort()
                            }
                            return Transaction.success(currentData)
                        }

                        override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                            // Rewards follow only a committed write; an aborted or failed
                            // transaction pays nothing.
                            if (!committed) return
                            UserSyncManager.notifier.notifyListeners(true) { (this as ListenerEvent).onInviteesRewarded(names, coins) }
                            for (i in list.indices) {
                                Item.COIN.gain(GainLocation.INVITEE,
                                    AppSettings.inviterCoins)
                            }
                            EwEventSDK.logEvent(App.instance, "database_write", mapOf(
                                "location" to "remove_invited"
                            ))
                        }
                    })
            }

        }

    }

    /**
     * Holds the user being recorded as an invitee of the uid stored in AppSettings.invitedUid.
     */
    private class InvitedWriteListener(
        private val user: User
    ) : ValueEventListener {

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            EwEventSDK.logEvent(App.instance, "database_read", mapOf(
                "location" to "invited"
            ))
            // A transaction re-runs against the latest value on conflict, so appends made at the
            // same time by other invitees are not overwritten.
            FirebaseDatabase.getInstance().reference
                .child("users")
                .child(AppSettings.invitedUid.value as String)
                .child("invited")
                .runTransaction(object : Transaction.Handler {
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        var value = currentData.value as? String
                        // Appends with a comma, or starts the list when it is null or blank: "a"
                        // becomes "a,u" and null becomes "u". A uid already present is appended
                        // again.
                        value = if (value.isNullOrBlank()) user.uuid else value + "," + user.uuid
                        currentData.value = value
                        return Transaction.success(currentData)
                    }

                    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                    }
                })
            // This event is logged when the transaction is started, not when it commits.
            EwEventSDK.logEvent(App.instance, "database_write", mapOf(
                "location" to "invited"
            ))
        }

        override fun onCancelled(databaseError: DatabaseError) {
            databaseError.message
        }

    }

    /**
     * Replaces the name taken from the link with the inviter's stored name; a missing or
     * non-string value keeps the current one.
     */
    private class InviterNameListener : ValueEventListener {

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            EwEventSDK.logEvent(App.instance, "database_read", mapOf(
                "location" to "invite_name"
            ))
            val value = dataSnapshot.value
            if (value is String) {
                AppSettings.invitedName.value = value
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // Ignore
        }

    }

}
