/*
 * Builds a Firebase Dynamic Link that invites others on behalf of a signed-in user. The link
 * points at the app's Play Store page and carries the invitee coin count, the inviter uuid and the
 * encoded display name as query parameters. createLink shows a blocking loading dialog and
 * requests a short link asynchronously; on success it stores the link on the user, sets flag 16
 * and saves the user, then mirrors the name to the realtime database before notifying the
 * listener. On failure createLink hands back the long link instead. justCreateUserLink does the
 * same build and save silently, with no dialog, callback or failure path.
 */
package com.ixtafen.cross_stitch.firebase

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.dialog.LoadingDialog
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.VersionInfo
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * 创建用户的邀请链接
 */
object FireInvite {

    private const val IOS_Id = "YOUR_APP_STORE_ID"
    private const val IOS_Pkg = "YOUR_IOS_BUNDLE_ID"
    /**
     * Already contains ?id=, so every later parameter is appended with &.
     */
    private val Home_Url = "https://play.google.com/store/apps/details?id=" + VersionInfo.getAPPLICATION_ID()
    private const val DomainUriPrefix = "https://links.example"

    /**
     * 创建/获取invite_link
     */
    fun createLink(user: User?, activity: FragmentActivity, listener: OnCreateInviteLinkListener): StateDialogFragment? {
        // Null or default users get no link and no dialog, and the caller receives null.
        if (user == null || user.isDefault) return null

        val dialog = LoadingDialog(activity).apply {
            setCanceledOnTouchOutside(false)
            // Consuming every key event keeps Back from closing the dialog while the link request
            // is pending.
            setOnKeyListener { _, _, _ -> true }
            setMessage(activity.getString(R.string.loading))
        }
        val fragment = SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager)

        // count comes from the remote config key invitee_coins and defaults to 600; the name is
        // URI-encoded so spaces or & cannot split the query, e.g. "Ann & Bo" becomes
        // "Ann%20%26%20Bo".
        val queryStr = "$Home_Url&count=${EwConfigSDK.getIntValue("invitee_coins", 600)}&invitedby=${user.uuid}&name=${Uri.encode(user.displayName)}"

        val res = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(queryStr))
                .setDomainUriPrefix(DomainUriPrefix)
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(DynamicLink.IosParameters.Builder(IOS_Pkg)
                        .setAppStoreId(IOS_Id)
                        .build())
        res.buildShortDynamicLink()
                .addOnSuccessListener { shortDynamicLink ->
                    val shortLink = shortDynamicLink.shortLink.toString()
                    // The link and flag are both set before update, so a single database write
                    // saves them together.
                    user.inviteLink = shortLink
                    user.setFlag(16)
                    DBHelper.userService.update(user)

                    // Writes the display name under users/<uuid>/name and logs that write as an
                    // analytics event.
                    FirebaseDatabase.getInstance().reference.child("users").child(user.uuid).child("name").setValue(user.displayName)
                    EwEventSDK.FIREBASE.logEvent(App.instance, "database_write", mapOf("location" to "name"))

                    // The listener runs before the dialog is dismissed, with isShortLink true.
                    listener.onCreateInviteLinkFinish(shortLink, true)
                    fragment.dismissOnShowing()
                }
                .addOnFailureListener {
                    // 短链接创建失败时退回长链接
                    listener.onCreateInviteLinkFinish(res.buildDynamicLink().uri.toString(), false)
                    // Dismissing on failure as well ensures the dialog never stays open.
                    fragment.dismissOnShowing()
                }
        // Returns immediately, before either callback runs, so the caller can dismiss the dialog
        // itself.
        return fragment
    }

    /**
     * 只是创建
     */
    fun justCreateUserLink(user: User?) {
        // Same guard and link as createLink, but without a dialog; a failed request leaves the
        // user unchanged.
        if (user != null && !user.isDefault) {
            val queryStr = "$Home_Url&count=${EwConfigSDK.getIntValue("invitee_coins", 600)}&invitedby=${user.uuid}&name=${Uri.encode(user.displayName)}"

            val res = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(queryStr))
                    .setDomainUriPrefix(DomainUriPrefix)
                    .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                    .setIosParameters(DynamicLink.IosParameters.Builder(IOS_Pkg)
                            .setAppStoreId(IOS_Id)
                            .build())
            res.buildShortDynamicLink()
                    .addOnSuccessListener { shortDynamicLink ->
                        val shortLink = shortDynamicLink.shortLink.toString()
                        user.inviteLink = shortLink
                        user.setFlag(16)
                        DBHelper.userService.update(user)
                    }
        }
    }

    /**
     * If isShortLink is false, the short-link request failed and link holds the long form.
     */
    interface OnCreateInviteLinkListener {
        fun onCreateInviteLinkFinish(link: String, isShortLink: Boolean)
    }
}
