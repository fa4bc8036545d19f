/*
 * Builds Firebase Dynamic Links that point to the app's Play Store page and carry the inviter's
 * uuid, the display name and the "invitee_coins" amount, which defaults to 600.
 * createShortInviteLink stores a short link on the user without any UI. showInviteDialog does the
 * same behind a loading dialog, also writes the name under users/<uuid>, and reports the link to
 * an InviteListener. Both return early for null or default users, and on success both set user
 * flag 16 and save the user.
 */
package app.sync

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.AppInfo
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.inapp.cross.stitch.R

import app.dialog.MessageDialog

object InviteLinkHelper {

    private val inviteUrlBase = "https://play.google.com/store/apps/details?id=${AppInfo.APPLICATION_ID}"

    fun createShortInviteLink(user: User?) {
        if (user == null || user.isDefault) return
        // The display name is URL-encoded so that spaces or & in it stay inside the parameter. The
        // uuid is inserted as it is.
        val inviteUrl = "$inviteUrlBase&count=${EwConfigSDK.getInt("invitee_coins", 600)}&invitedby=${user.uuid}&name=${Uri.encode(user.displayName)}"
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(inviteUrl))
            .setDomainUriPrefix("https://invite.example")
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setIosParameters(DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").setAppStoreId("YOUR_APP_STORE_ID").build())
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                user.inviteLink = shortDynamicLink.shortLink.toString()
                // There is no failure listener here, so a failed build leaves the user unchanged.
                user.setFlag(16)
                DBHelper.userService.update(user)
            }
    }

    fun showInviteDialog(user: User?, activity: FragmentActivity, listener: InviteListener): DialogHostFragment? {
        if (user == null || user.isDefault) return null

        val messageDialog = MessageDialog(activity)
        messageDialog.setCanceledOnTouchOutside(false)
        // Consuming every key, Back included, keeps the dialog open until a task listener
        // dismisses it.
        messageDialog.setOnKeyListener { _, _, _ -> true }
        messageDialog.setMessage(activity.getString(R.string.loading))
        val dialogHost = DialogCreator.show(messageDialog, activity.supportFragmentManager)

        val inviteUrl = "$inviteUrlBase&count=${EwConfigSDK.getInt("invitee_coins", 600)}&invitedby=${user.uuid}&name=${Uri.encode(user.displayName)}"
        val linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(inviteUrl))
            .setDomainUriPrefix("https://invite.example")
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setIosParameters(DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").setAppStoreId("YOUR_APP_STORE_ID").build())
        linkBuilder.buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                val inviteLink = shortDynamicLink.shortLink.toString()
                user.inviteLink = inviteLink
                user.setFlag(16)
                DBHelper.userService.update(user)
                val userRef = FirebaseDatabase.getInstance().reference.child("users")
                userRef.child(user.uuid).child("name").setValue(user.displayName)
                EwEventSDK.getEventPlatform().logEvent(App.instance, "database_write", mapOf("location" to "name"))
                listener.onInviteLink(inviteLink, true)
                dialogHost.dismissSafely()
            }
            .addOnFailureListener {
                // On failure the caller still gets a link: the long form built locally from the
                // same builder, with shortLink false.
                val inviteLink = linkBuilder.buildDynamicLink().uri.toString()
                listener.onInviteLink(inviteLink, false)
                dialogHost.dismissSafely()
            }
        // Returned at once, before the link exists. The task listeners dismiss the dialog later.
        return dialogHost
    }

    interface InviteListener {
        fun onInviteLink(link: String, shortLink: Boolean)
    }
}
