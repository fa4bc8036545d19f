/*
 * Shows the invite screen: the message with the coin amount, then asks InviteLinkHelper for the
 * current user's link, showing the link text and copy button only once onInviteLink delivers it.
 * The link is kept in a field. Copy and every share button do nothing until that field is set.
 * Both paths mark the stored user through onLinkGiven, copy after the clipboard is filled and
 * share before the share target opens.
 */
package com.ixtafen.cross_stitch.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.binding.ActivityInviteBinding
import app.promotion.UserManager
import app.sync.InviteLinkHelper
import app.util.ShareHelper
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User

/**
 * Invite friends: the signed-in user's invite link, to copy or share. Each friend who opens it
 * brings the inviter AppSettings.inviterCoins (InviteManager grants them).
 */
class InviteActivity : PortraitActivity(), InviteLinkHelper.InviteListener {

    private lateinit var binding: ActivityInviteBinding
    private var link: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The message is formatted with the coin amount AppSettings.inviterCoins holds when the
        // screen is created.
        binding.msg.text = getString(R.string.inviter_msg_2, AppSettings.inviterCoins)
        binding.close.setOnClickListener { finish() }
        binding.linkCopy.setOnClickListener { copyLink() }
        // Each share button passes its own target code to ShareHelper, and all of them go through
        // share, so none works before the link is known.
        binding.shareFb.setOnClickListener { share(4) }
        binding.shareIns.setOnClickListener { share(2) }
        binding.shareTwi.setOnClickListener { share(3) }
        binding.shareMore.setOnClickListener { share(5) }
        // Link text and copy button stay hidden until onInviteLink fills them, so the screen never
        // offers an empty link.
        binding.linkInfo.visibility = View.GONE
        binding.linkCopy.visibility = View.GONE
        // The activity is passed twice, the second time as the InviteListener whose onInviteLink
        // receives the link.
        InviteLinkHelper.showInviteDialog(UserManager.getUser(), this, this)
    }

    override fun onInviteLink(link: String, shortLink: Boolean) {
        // shortLink is not used; each delivered link replaces the one kept, so the latest call
        // wins.
        this.link = link
        binding.linkInfo.text = link
        binding.linkInfo.visibility = View.VISIBLE
        binding.linkCopy.visibility = View.VISIBLE
    }

    private fun copyLink() {
        // Returns quietly while onInviteLink has not yet run.
        val text = link ?: return
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("invite", text))
        Toast.makeText(this, R.string.copy_successfully, Toast.LENGTH_SHORT).show()
        onLinkGiven()
    }

    private fun share(target: Int) {
        val text = link ?: return
        // The mark is written before the share target opens, so it stays even if the user backs
        // out of sharing.
        onLinkGiven()
        ShareHelper.shareToApp(target, this, content = "${getString(R.string.share_text)} $text", title = R.string.invite_title)
    }

    /**
     * The link is handed out: the user is marked STATE_LINK_COPIED, which InviteManager.observeInvited
     * (at login) needs to watch for the friends who register through it.
     */
    private fun onLinkGiven() {
        val user = UserManager.getUser()
        user.setFlag(User.STATE_LINK_COPIED)
        // Writes the flagged user back so the mark outlasts this screen.
        DBHelper.userService.update(user)
    }
}
