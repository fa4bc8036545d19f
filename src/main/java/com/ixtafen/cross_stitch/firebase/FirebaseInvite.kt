/*
 * Handles invite rewards through the Firebase Realtime Database, where users/<uid>/invited holds a
 * comma-separated string of invitee uids. A deep link stores the inviter in GlobalVar and fetches
 * their name. onInvited later appends a uid to that inviter's string, so it relies on inviterUid
 * having been set first. On the inviter's side, a listener watches their own invited string and
 * looks up each listed invitee's name. It then removes exactly the handled uids in a transaction
 * and grants coins. Registering and unregistering share the stored reference and one listener
 * instance.
 */
package com.ixtafen.cross_stitch.firebase

import android.content.Context
import android.net.Uri
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.event.EwEventSDK
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener

object FirebaseInvite {

    /**
     * 根据被邀请者的名字生成提示文字，空名字会被跳过
     */
    fun getInviteInfo(context: Context, names: Array<String?>): String {
        // Keeps only non-null, non-empty names, but names.size is still used for counts, so
        // skipped entries count as others.
        val list = ArrayList<CharSequence>(names.size)
        for (name in names) {
            if (name != null && name.isNotEmpty()) {
                list.add(name)
            }
        }
        // Example: ["Ann", null, "Bo"] keeps two names while names.size is 3, so the 2 branch
        // formats inviter_others with "Ann,Bo" and 1.
        return when (list.size) {
            0 -> {
                // With no usable name, a generic singular or plural text is chosen by how many
                // entries were passed.
                if (names.size == 1) context.getString(R.string.inviter_friend)
                else context.getString(R.string.inviter_friends)
            }
            1 -> {
                // A lone entry returns the name itself; otherwise the name plus the count of all
                // other entries.
                if (names.size == 1) list[0].toString()
                else String.format(context.getString(R.string.inviter_others), list[0], names.size - 1)
            }
            2 -> {
                if (names.size == 2) context.getString(R.string.inviter_and, list[0], list[1])
                else context.getString(R.string.inviter_others, "${list[0]},${list[1]}", names.size - 2)
            }
            3 -> {
                // Exactly three names join the first two as "first,second" with the third for
                // inviter_and; more entries show only the first two plus names.size - 2.
                if (names.size == 3) context.getString(R.string.inviter_and, "${list[0]},${list[1]}", list[2])
                else context.getString(R.string.inviter_others, "${list[0]},${list[1]}", names.size - 2)
            }
            else -> {
                context.getString(R.string.inviter_others, "${list[0]},${list[1]}", names.size - 2)
            }
        }
    }

    /**
     * Reference the invite listener was attached to, kept so unRegisterInviteStateCallback can
     * detach it; null until registration passes its checks.
     */
    private var inviteReference: DatabaseReference? = null

    fun onInvited(inviter: User) {
        // 把被邀请者的 uid 追加到邀请者的 invited 列表
        FirebaseDatabase.getInstance().reference
                .child("users")
                .child(GlobalVar.inviterUid.value)
                .child("invited")
                .runTransaction(object : Transaction.Handler {
                    // A transaction retries against the latest value, so concurrent appends from
                    // several invitees don't overwrite each other; e.g. "a" becomes "a,<uuid>",
                    // while null or blank becomes just the uuid.
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        var name = currentData.value as String?
                        name = if (name?.isNotBlank() == true) {
                            name + "," + inviter.uuid
                        } else {
                            // Throws if the user has no uuid.
                            inviter.uuid!!
                        }
                        currentData.value = name
                        return Transaction.success(currentData)
                    }

                    // A read event is logged on every completion and a write event only when the
                    // transaction committed.
                    override fun onComplete(databaseError: DatabaseError?, committed: Boolean, dataSnapshot: DataSnapshot?) {
                        databaseError?.message
                        EwEventSDK.logEvent(App.instance, "database_read", mapOf("location" to "invited"))
                        if (committed) EwEventSDK.logEvent(App.instance, "database_write", mapOf("location" to "invited"))
                    }
                })
    }

    /**
     * Takes the inviter uid from the invitedby query parameter and ignores links without it or
     * pointing at the signed-in user's own uid.
     */
    fun parseDynamicInviteLink(deepLink: Uri) {
        val invitedBy = deepLink.getQueryParameter("invitedby") ?: return
        if (invitedBy == FirebaseAuth.getInstance().currentUser?.uid) return
        GlobalVar.state.addState(1L)
        GlobalVar.inviterUid.value = invitedBy
        // The link's name parameter is used at once, then replaced if the database lookup below
        // returns a string name.
        deepLink.getQueryParameter("name")?.let {
            GlobalVar.inviterName.value = it
        }
        FirebaseDatabase.getInstance().reference
                .child("users")
                .child(invitedBy)
                .child("name")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        EwEventSDK.logEvent(App.instance, "database_read", mapOf("location" to "invite_name"))
                        snapshot.value?.let { name ->
                            if (name is String) GlobalVar.inviterName.value = name
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })
    }

    /**
     * Only a non-default user passing hasFlag(80) gets a persistent listener on their own invited
     * node, which fires with the current value and on every change.
     */
    fun registerInviteStateCallback() {
        val curUser = UserInfo.curUser
        if (curUser.isDefault || !curUser.hasFlag(80)) return
        inviteReference = FirebaseDatabase.getInstance().reference
                .child("users")
                .child(curUser.uuid)
                .child("invited")
                .apply {
                    addValueEventListener(mInviteEventListener)
                }
    }

    fun unRegisterInviteStateCallback() {
        inviteReference?.removeEventListener(mInviteEventListener)
    }

    /**
     * One shared instance, so removeEventListener receives the same object that was added.
     */
    private val mInviteEventListener = InviteEventListener()

    private class InviteEventListener : ValueEventListener {

        // Each value of the invited string starts one round: look up every uid's name, then
        // consume the handled uids and pay coins.
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            EwEventSDK.logEvent(App.instance, "database_read", mapOf("location" to "invite"))
            val curUser = UserInfo.curUser
            if (curUser.isDefault) return
            val value = dataSnapshot.value ?: return
            val namesString = value as? String ?: return
            // Example: "u1,u2" yields two uids, and inviteNames gets one null slot per uid.
            val names = namesString.split(",")
            val databaseReference = FirebaseDatabase.getInstance().reference.child("users")
            val inviteNames = arrayOfNulls<String>(names.size)
            for (i in names.indices) {
                databaseReference
                        .child(names[i])
                        .child("name")
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                EwEventSDK.logEvent(App.instance, "database_read", mapOf("location" to "invite_name"))
                                val value1 = snapshot.value
                                // Every outcome, including a missing or non-string name or a
                                // cancelled read, fills the slot ("" on failure), so the round can
                                // finish.
                                if (value1 != null && value1 is String) inviteNames[i] = value1
                                else inviteNames[i] = ""
                                checkNames()
                            }

                            override fun onCancelled(error: DatabaseError) {
                                inviteNames[i] = ""
                                checkNames()
                            }

                            // Returns while any slot is still null, so the transaction starts once
                            // the last lookup has filled its slot.
                            fun checkNames() {
                                inviteNames.forEach {
                                    if (it == null) return
                                }
                                // Example: 3 uids with an inviterCoins of 10 gives 30, which is
                                // reported to listeners.
                                val coins = names.size * GlobalVar.inviterCoins
                                databaseReference.child(curUser.uuid).child("invited").runTransaction(object : Transaction.Handler {
                                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                                        // Removes exactly this round's uids: "u1,u2" against
                                        // stored "u1,u2,u3" leaves "u3", and an equal value
                                        // deletes the node; anything else aborts, so coins are
                                        // paid only while this prefix is still present.
                                        val current = currentData.value as? String ?: return Transaction.abort()
                                        when {
                                            current == namesString -> currentData.value = null
                                            current.startsWith("$namesString,") -> currentData.value = current.substring(namesString.length + 1)
                                            else -> return Transaction.abort()
                                        }
                                        return Transaction.success(currentData)
                                    }

                                    override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
                                        if (!committed) return
                                        // The non-null cast holds because checkNames proceeds only
                                        // after every slot is filled.
                                        FireDatabase.userStateNotifier.notifyListeners(true) {
                                            onInvitedOthers(inviteNames as Array<String>, coins)
                                        }
                                        // One gain per invitee, each of GlobalVar.inviterCoins,
                                        // rather than a single gain of the total.
                                        repeat(names.size) {
                                            Item.COIN.gain(GainLocation.INVITEE, GlobalVar.inviterCoins)
                                        }
                                        EwEventSDK.logEvent(App.instance, "database_write", mapOf("location" to "remove_invited"))
                                    }
                                })
                            }
                        })
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {}
    }
}
