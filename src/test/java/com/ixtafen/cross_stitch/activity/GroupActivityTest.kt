/*
 * Covers the case where unlocking succeeds: group 3 is opened with its price plus 50 coins and
 * unlocked through the footer's dialog. The test then checks the coin balance, the cached group,
 * the stored group and the footer. After that it taps the first picture and checks that the stitch
 * screen is started with that picture's code. The case of too few coins is in GroupLockedTest.
 */
package com.ixtafen.cross_stitch.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.promotion.UserManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idle
import com.ixtafen.cross_stitch.activity.ContentTestSupport.openGroup
import com.ixtafen.cross_stitch.activity.ContentTestSupport.tapUnlock
import com.ixtafen.cross_stitch.activity.ContentTestSupport.nextTap
import com.ixtafen.cross_stitch.activity.ContentTestSupport.runUntil
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class GroupActivityTest {

    /** Group 3 of the seed catalogue: three pictures for 200 coins, locked at first. */
    private val groupCode = 3L

    @Before
    fun setUp() {
        ContentTestSupport.loadCatalogue()
    }

    @Test
    fun enoughCoinsUnlockTheGroupForItsPrice() {
        val group = DB.loadGroup(groupCode)!!
        // This is a precondition: the seeded group must start locked, or the unlock proves
        // nothing.
        assertFalse(group.isUnlock)
        // After paying the price exactly 50 are left; with a price of 200 that is 250 coins down
        // to 50.
        UserManager.coins = group.price + 50
        val activity = openGroup(groupCode).get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.footer)!!.visibility)

        tapUnlock(activity)
        // The coins fly to the price, then the dialog closes.
        runUntil("the unlock dialog closes") { activity.findViewById<View>(R.id.footer)!!.visibility == View.GONE }

        assertEquals(50, UserManager.coins)
        // The unlock must show in both the DB cache and the group service.
        assertTrue(DB.loadGroup(groupCode)!!.isUnlock)
        assertTrue(DBHelper.groupService.load(groupCode)!!.isUnlock)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.footer)!!.visibility)

        // The group is open: a picture now opens on the stitch screen instead of the unlock dialog.
        AppSettings.recordState.addFlag(1)
        DB.listPicsByGroup(group).forEach { it.setFlag(Picture.STATE_LOADED) }
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)!!
        // This is null if the list has not bound its first row yet, so it is asserted before use.
        val holder = list.findViewHolderForAdapterPosition(0)
        assertNotNull(holder)
        nextTap()
        holder!!.itemView.findViewById<View>(R.id.mask)!!.performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        assertEquals(OldCrossStitchActivity::class.java.name, started.component!!.className)
        // The -1 default makes a missing "picture" extra fail the check.
        assertEquals(DB.listPicsByGroup(group)[0].code, started.getLongExtra("picture", -1))
    }
}
