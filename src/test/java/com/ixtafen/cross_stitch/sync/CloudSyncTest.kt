package com.ixtafen.cross_stitch.sync

import android.view.View
import android.widget.TextView
import app.data.StitchBean
import app.promotion.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.activity.ContentTestSupport
import com.ixtafen.cross_stitch.activity.StitchTestSupport
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.sync.CloudTestSupport.addAccount
import com.ixtafen.cross_stitch.sync.CloudTestSupport.shownDialogs
import com.ixtafen.cross_stitch.sync.CloudTestSupport.shownText
import com.ixtafen.cross_stitch.firebase.FireStoreUserInfo
import app.dialog.CoinsFlyDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import org.robolectric.Shadows.shadowOf
import com.ixtafen.cross_stitch.sync.CloudTestSupport.logIn
import com.ixtafen.cross_stitch.sync.CloudTestSupport.logOut
import com.ixtafen.cross_stitch.sync.CloudTestSupport.nextTap
import com.ixtafen.cross_stitch.sync.CloudTestSupport.tapDrawer
import com.ixtafen.cross_stitch.sync.CloudTestSupport.wipeLocalData
import com.ixtafen.cross_stitch.database.model.Picture
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch

/**
 * A guest logs in with Google (first login +1800 coins), stitches a work, buys a group
 * and the work's cloud sync, and syncs from the drawer; on a new install (the data wiped) the same
 * login brings the coins and the group back, and the drawer's sync the work.
 */
@RunWith(AppRunner::class)
class CloudSyncTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun cloud() {
            CloudTestSupport.newCloud()
        }
    }

    /** Group 3 of the seed catalogue: 200 coins. */
    private val groupCode = 3L

    private fun cloudUser(uid: String): FireStoreUserInfo? =
        FirebaseFirestore.getInstance().collection("users").document(uid).get(Source.SERVER).result.toObject(FireStoreUserInfo::class.java)

    @Test
    fun worksCoinsAndGroupsComeBackOnANewInstall() {
        addAccount("com.google", "ann@example.com")
        val main = Launch.startHome() as MainActivity

        // First login: +1800 coins, shown in the coins dialog.
        logIn(main, R.id.google)
        assertEquals(1800, UserManager.coins)
        assertEquals("1800", shownText(CoinsFlyDialog::class.java, R.id.coins_text))
        // The drawer shows what the account holds.
        assertEquals("1,800", main.findViewById<View>(R.id.drawer)!!.findViewById<TextView>(R.id.coins)!!.text.toString())
        val uid = FirebaseAuth.getInstance().currentUser!!.uid

        // A group bought with coins.
        val group = ContentTestSupport.openGroup(groupCode)
        nextTap()
        ContentTestSupport.tapUnlock(group.get())
        Launch.run(5_000) { DB.loadGroup(groupCode)!!.isUnlock }
        assertEquals(1600, UserManager.coins)
        // The purchase syncs the account's groups on a worker thread.
        Launch.run(10_000) { cloudUser(uid)?.owned == listOf(groupCode) }
        // Its pictures show, and the picture loader puts their pixels in place.
        val picture = DB.listPicsByGroup(DB.loadGroup(groupCode)!!).first()
        Launch.run(10_000) { picture.hasFlag(Picture.STATE_PIXEL_LOADED) }
        group.pause().stop().destroy()

        // A work: one cell stitched on the group's first picture.
        val stitch = StitchTestSupport.open(picture.code)
        val symbols = StitchTestSupport.symbols(picture)
        StitchTestSupport.zoomIn(stitch.get())
        StitchTestSupport.pickColor(stitch.get(), symbols[0][0])
        StitchTestSupport.tapAndSave(stitch.get(), 0, 0)
        stitch.pause().stop().destroy()
        Launch.run(1_000)
        val work = DB.WORKS.first().work
        val fills = StitchBean(DBHelper.stitchService.load(work.timestamp)!!).fills
        assertTrue(fills[0][0])

        // The work's cloud sync, bought for 500 coins from its menu on the my-works page.
        val works = Launch.homePage(main, 0)
        Launch.run(5_000) { works.childCount > 0 }
        nextTap()
        works.getChildAt(0).findViewById<View>(R.id.more)!!.performClick()
        Launch.run(500)
        shadowOf(CloudTestSupport.app).latestPopupWindow.contentView.findViewById<View>(R.id.more_sync)!!.performClick()
        Launch.run(500)
        nextTap()
        shownDialogs().last().findViewById<View>(R.id.price)!!.performClick()
        Launch.run(5_000) { cloudUser(uid)?.works?.containsKey(work.timestamp.toString()) == true }
        assertEquals(1100, UserManager.coins)

        // The drawer's sync.
        tapDrawer(main, R.id.menu_sync)
        Launch.run(3_000)
        val cloud = cloudUser(uid)!!
        assertEquals(listOf(groupCode), cloud.owned)
        assertTrue(cloud.works.keys.toString(), cloud.works.containsKey(work.timestamp.toString()))

        // A new install: nothing of it is left.
        logOut(main)
        wipeLocalData()
        assertTrue(DB.WORKS.isEmpty())
        assertFalse(DB.loadGroup(groupCode)!!.isUnlock)

        // The same login brings the coins and the group back, the drawer's sync the work.
        logIn(main, R.id.google)
        Launch.run(5_000) { DB.loadGroup(groupCode)!!.isUnlock }
        assertEquals(1100, UserManager.coins)
        assertTrue(DB.loadGroup(groupCode)!!.isUnlock)
        tapDrawer(main, R.id.menu_sync)
        Launch.run(5_000) { DB.WORKS.isNotEmpty() }
        val restored = DB.WORKS.first().work
        assertEquals(work.timestamp, restored.timestamp)
        assertEquals(picture.code, restored.picture)
        assertArrayEquals(fills, StitchBean(DBHelper.stitchService.load(restored.timestamp)!!).fills)
    }
}
