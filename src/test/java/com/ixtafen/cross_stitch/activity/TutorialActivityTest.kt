/*
 * Checks that on the group screen only the first picture tapped goes through TutorialActivity,
 * which passes the picture code on to the stitch screen; later taps go straight there. setUp loads
 * the catalogue, gives every MediaPlayer clip one second, and marks group 3 and its pictures. It
 * also clears flag 1 of AppSettings.recordState, which skipping the tutorial sets again.
 * tapPicture clicks an item's mask view and returns the intent the group screen started. The two
 * taps in the test must stay in this order, because the second one depends on the flag that
 * skipping sets.
 */
package com.ixtafen.cross_stitch.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idle
import com.ixtafen.cross_stitch.activity.ContentTestSupport.nextTap
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.enums.TutorialEnum
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(AppRunner::class)
class TutorialActivityTest {

    /**
     * Catalogue group whose first two pictures the test taps.
     */
    private val groupCode = 3L

    @Before
    fun setUp() {
        // The catalogue is loaded first, so DB.loadGroup finds group 3.
        ContentTestSupport.loadCatalogue()
        // The host plays no video here: every clip is a one-second one.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // A group the player owns, whose pictures' pixels are loaded.
        val group = DB.loadGroup(groupCode)!!
        group.setFlag(1)
        DB.updateGroup(group, 1)
        DB.listPicsByGroup(group).forEach { it.setFlag(Picture.STATE_LOADED) }
        // Cleared so this run counts as a player who has not yet passed the tutorial.
        AppSettings.recordState.removeFlag(1)
    }

    /** Taps the picture at position in the group screen and returns the screen it starts. */
    private fun tapPicture(activity: GroupActivity, position: Int): Intent {
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)!!
        // Returns null if the item at this position is not laid out, so the assertion below fails
        // first.
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull(holder)
        nextTap()
        // The click goes to the item's mask view, not to its root.
        holder!!.itemView.findViewById<View>(R.id.mask)!!.performClick()
        idle()
        // Robolectric starts no activity itself; the shadow hands back the recorded intent.
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        return started
    }

    @Test
    fun theTutorialComesBeforeTheFirstPictureOnly() {
        val group = ContentTestSupport.openGroup(groupCode).get()
        val pictures = DB.listPicsByGroup(DB.loadGroup(groupCode)!!)

        // First picture: the tutorial, which hands the picture on to the stitch screen.
        val toTutorial = tapPicture(group, 0)
        assertEquals(TutorialActivity::class.java.name, toTutorial.component!!.className)
        // idle() after setup lets the pager's pages settle before its adapter is read.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, toTutorial).setup().also { idle() }.get()
        // One pager page for each TutorialEnum value.
        assertEquals(TutorialEnum.values().size, tutorial.findViewById<ViewPager2>(R.id.view_pager)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.skip)!!.visibility)
        nextTap()
        tutorial.findViewById<View>(R.id.skip)!!.performClick()
        idle()
        val toStitch = shadowOf(tutorial).nextStartedActivity
        assertEquals(OldCrossStitchActivity::class.java.name, toStitch.component!!.className)
        // -1 is the default, so a missing "picture" extra fails the comparison.
        assertEquals(pictures[0].code, toStitch.getLongExtra("picture", -1))
        assertTrue(tutorial.isFinishing)
        assertTrue(AppSettings.recordState.hasFlag(1))

        // Next picture: straight to the stitch screen.
        val second = tapPicture(group, 1)
        assertEquals(OldCrossStitchActivity::class.java.name, second.component!!.className)
        assertEquals(pictures[1].code, second.getLongExtra("picture", -1))
        assertFalse(second.component!!.className == TutorialActivity::class.java.name)
    }
}
