package com.ixtafen.cross_stitch.activity

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner
import start.Launch

/**
 * The app starts to home, which shows the seeded categories as tabs and lists their
 * groups; the drawer opens with its entries; a group tap opens the group, a picture tap the
 * tutorial or the stitch screen. One start per test class: each class runs in a fresh JVM, as
 * each Android start is a fresh process.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeScreenTest {

    private fun firstItem(list: RecyclerView): View {
        Launch.run(10_000) { list.childCount > 0 }
        return list.getChildAt(0)!!
    }

    @Test
    fun homeListsTheCatalogueAndLeadsOn() {
        val activity = Launch.startHome()
        assertTrue("home is up", Launch.isHomeUp(activity))

        // Tabs: the four fixed pages, then one per seeded category that has groups.
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        assertTrue("seeded categories", DB.CATEGORIES.isNotEmpty())
        assertEquals(DB.CATEGORIES.size + 4, tabs.tabCount)
        assertEquals(activity.getString(R.string.my_work), tabs.getTabAt(0)!!.text)
        assertEquals(activity.getString(R.string.newest), tabs.getTabAt(1)!!.text)

        // The "newest" page lists the seeded groups.
        val groups = Launch.homePage(activity, 1)
        val group = firstItem(groups)
        val first = DB.GROUPS.first()
        val texts = Launch.visibleTexts(groups)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.pictures, first.size)))

        // The drawer opens from the toolbar's menu button and lists its entries.
        val toolbar = activity.findViewById<Toolbar>(R.id.tool_bar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        Launch.run(1_000)
        val drawerPanel = activity.findViewById<View>(R.id.drawer)!!
        val drawer = drawerPanel.parent as DrawerLayout
        assertTrue("drawer open", drawer.isDrawerOpen(GravityCompat.START))
        val entries = Launch.visibleTexts(drawerPanel)
        for (entry in listOf(R.string.menu_home, R.string.menu_gallery, R.string.menu_purchased, R.string.menu_import,
                R.string.menu_rate, R.string.menu_feedback, R.string.menu_policy, R.string.menu_terms)) {
            assertTrue(entries.toString(), entries.contains(activity.getString(entry)))
        }
        drawerPanel.findViewById<View>(R.id.menu_home)!!.performClick()
        Launch.run(1_000)
        assertFalse("drawer closed", drawer.isDrawerOpen(GravityCompat.START))

        // A group opens the group screen with the group's code.
        group.findViewById<View>(R.id.mask)!!.performClick()
        val groupScreen = shadowOf(activity).nextStartedActivity
        assertEquals(GroupActivity::class.java.name, groupScreen.component!!.className)
        assertEquals(first.code, groupScreen.getLongExtra("group", -1))

        // The free pool shows once the first catalogue check has revealed it.
        Launch.run(10_000) { DB.FREE_PICTURES.isNotEmpty() }
        val picture = firstItem(Launch.homePage(activity, 2))
        // A picture opens once its pixels are on disk; they are copied from the assets when it shows.
        Launch.run(10_000) { DB.FREE_PICTURES.first().hasFlag(Picture.STATE_PIXEL_LOADED) }
        // A screen takes no second launch within a second (real time) of the first.
        Thread.sleep(1_000)
        picture.findViewById<View>(R.id.mask)!!.performClick()
        val pictureScreen = shadowOf(activity).nextStartedActivity
        val expected = if (AppSettings.recordState.hasFlag(1)) "OldCrossStitchActivity" else "TutorialActivity"
        assertEquals("com.ixtafen.cross_stitch.activity.$expected", pictureScreen.component!!.className)
        assertEquals(DB.FREE_PICTURES.first().code, pictureScreen.getLongExtra("picture", -1))
    }
}
