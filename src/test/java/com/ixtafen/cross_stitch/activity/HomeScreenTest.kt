package com.ixtafen.cross_stitch.activity

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.DB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Launch

/** J1-J3: the app starts to home, which lists the seeded catalogue; taps lead on, the drawer opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeScreenTest {

    private fun page(activity: Activity, position: Int): RecyclerView {
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        pager.setCurrentItem(position, false)
        Launch.run(1_000)
        val pages = pager.getChildAt(0) as RecyclerView
        val page = pages.findViewHolderForAdapterPosition(position)!!.itemView
        return if (page is RecyclerView) page else page.findViewById(R.id.recycle_view)
    }

    private fun firstItem(list: RecyclerView, capMillis: Long = 10_000): View {
        Launch.run(capMillis) { list.childCount > 0 }
        return list.getChildAt(0)
    }

    @Test
    fun launchShowsCategoriesAsTabsAndTheirGroups() {
        val activity = Launch.startHome()
        assertTrue("home is up", Launch.isHomeUp(activity))
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertTrue("seeded categories", DB.CATEGORIES.isNotEmpty())
        assertEquals(DB.CATEGORIES.size + 4, tabs.tabCount)
        assertEquals(activity.getString(R.string.my_work), tabs.getTabAt(0)!!.text)
        assertEquals(activity.getString(R.string.newest), tabs.getTabAt(1)!!.text)

        val groups = page(activity, 1)
        firstItem(groups)
        val texts = Launch.visibleTexts(groups)
        val first = DB.GROUPS.first()
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.pictures, first.size)))
    }

    @Test
    fun tapOnGroupOpensGroupActivity() {
        val activity = Launch.startHome()
        val group = firstItem(page(activity, 1))
        group.findViewById<View>(R.id.mask).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GroupActivity::class.java.name, started.component!!.className)
        assertEquals(DB.GROUPS.first().code, started.getLongExtra("group", -1))
    }

    @Test
    fun tapOnPictureOpensTutorialOrStitchScreen() {
        val activity = Launch.startHome()
        val pictures = page(activity, 2)
        val picture = firstItem(pictures)
        // The picture opens once its pixels are on disk; they are copied from the assets when it shows.
        Launch.run(10_000) { DB.FREE_PICTURES.first().hasFlag(com.ixtafen.cross_stitch.database.model.Picture.STATE_PIXEL_LOADED) }
        picture.findViewById<View>(R.id.mask).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull("an activity was started", started)
        val expected = if (AppSettings.recordState.hasFlag(1)) "OldCrossStitchActivity" else "TutorialActivity"
        assertEquals("com.ixtafen.cross_stitch.activity.$expected", started.component!!.className)
        assertEquals(DB.FREE_PICTURES.first().code, started.getLongExtra("picture", -1))
    }

    @Test
    fun drawerOpensAndListsItsEntries() {
        val activity = Launch.startHome()
        val toolbar = activity.findViewById<Toolbar>(R.id.tool_bar)
        val menuButton = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        menuButton.performClick()
        Launch.run(1_000)
        val drawer = activity.findViewById<View>(R.id.drawer).parent as DrawerLayout
        assertTrue("drawer open", drawer.isDrawerOpen(GravityCompat.START))
        val entries = Launch.visibleTexts(activity.findViewById(R.id.drawer))
        for (entry in listOf(R.string.menu_home, R.string.menu_gallery, R.string.menu_purchased, R.string.menu_import,
                R.string.menu_rate, R.string.menu_feedback, R.string.menu_policy, R.string.menu_terms)) {
            assertTrue(entries.toString(), entries.contains(activity.getString(entry)))
        }
    }
}
