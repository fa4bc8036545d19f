package com.ixtafen.cross_stitch.sync

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.dialog.CoinsFlyDialog
import app.promotion.UserManager
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.InviteActivity
import com.ixtafen.cross_stitch.activity.LoginActivity
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.sync.CloudTestSupport.addAccount
import com.ixtafen.cross_stitch.sync.CloudTestSupport.logIn
import com.ixtafen.cross_stitch.sync.CloudTestSupport.logInOn
import com.ixtafen.cross_stitch.sync.CloudTestSupport.logOut
import com.ixtafen.cross_stitch.sync.CloudTestSupport.openStarted
import com.ixtafen.cross_stitch.sync.CloudTestSupport.relaunch
import com.ixtafen.cross_stitch.sync.CloudTestSupport.shownDialogs
import com.ixtafen.cross_stitch.sync.CloudTestSupport.shownText
import com.ixtafen.cross_stitch.sync.CloudTestSupport.tapDrawer
import com.ixtafen.cross_stitch.sync.CloudTestSupport.restoreDatabase
import com.ixtafen.cross_stitch.sync.CloudTestSupport.wipeLocalData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch

/**
 * Ann copies her invite link; Bob installs the app from it, is welcomed with her invite
 * and logs in with Facebook (1800 for his first login, invitee_coins for the invite); Ann, back on
 * her install, gets inviter_coins for him at her next login, once.
 */
@RunWith(AppRunner::class)
class InviteLinkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun cloud() {
            CloudTestSupport.newCloud()
        }
    }

    /** The dialog on screen that shows the view [id]. */
    private fun shownWith(id: Int) = shownDialogs().lastOrNull { it.findViewById<View>(id) != null }

    @Test
    fun aFriendWhoInstallsFromTheLinkAndLogsInRewardsBothOnce() {
        addAccount("com.google", "ann@example.com")
        addAccount("com.facebook.auth.login", "bob@example.com")
        var main = Launch.startHome() as MainActivity

        // Ann logs in and copies her invite link from the drawer's invite screen.
        logIn(main, R.id.google)
        tapDrawer(main, R.id.menu_invite)
        val invite = openStarted(main, InviteActivity::class.java)
        Launch.run(3_000) { invite.get().findViewById<View>(R.id.link_copy)!!.visibility == View.VISIBLE }
        val link = invite.get().findViewById<TextView>(R.id.link_info)!!.text.toString()
        invite.get().findViewById<View>(R.id.link_copy)!!.performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        invite.pause().stop().destroy()
        logOut(main)

        // Bob installs the app and opens it from the link: home welcomes him with Ann's invite.
        val annData = wipeLocalData()
        main = relaunch(Uri.parse(link))
        val welcome = shownWith(R.id.msg_1)
        assertTrue("the invitee dialog shows", welcome != null)
        assertTrue(welcome!!.findViewById<TextView>(R.id.msg_1)!!.text.contains("ann"))
        assertEquals("+600", welcome.findViewById<TextView>(R.id.banner)!!.text.toString())
        welcome.findViewById<View>(R.id.positive)!!.performClick()
        Launch.run(500)
        logInOn(openStarted(main, LoginActivity::class.java), R.id.facebook)
        assertEquals(1800 + 600, UserManager.coins)
        assertEquals("2400", shownText(CoinsFlyDialog::class.java, R.id.coins_text))
        logOut(main)

        // Ann, on her install again, logs in: Bob's registration brings her inviter_coins.
        restoreDatabase(annData)
        logIn(main, R.id.google)
        Launch.run(3_000) { UserManager.coins != 1800 }
        assertEquals(1800 + 600, UserManager.coins)
        assertEquals("+600", shownWith(R.id.banner)!!.findViewById<TextView>(R.id.banner)!!.text.toString())

        // Once: her next login brings nothing more.
        logOut(main)
        logIn(main, R.id.google)
        assertEquals(1800 + 600, UserManager.coins)
    }
}
