package app.sync

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.GroupActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.PrefsStore
import start.AppRunner
import start.Launch
import java.io.File
import java.nio.file.Files

/**
 * A catalogue update on the cloud (the Realtime Database and Storage stand-ins) reaches home:
 * the config version above the app's makes the launch check download public/cross_stitch_2.json;
 * the group released today shows on the newest page with its cover and pictures from Storage,
 * and the group dated a day later stays hidden until its day.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CatalogueUpdateTest {

    private val cloud = Files.createTempDirectory("cloud").toFile().also {
        System.setProperty("firebase.stub.dir", it.path)
    }

    private fun png(path: String, width: Int, height: Int) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) {
            bitmap.setPixel(x, y, if ((x + y) % 2 == 0) Color.RED else Color.BLUE)
        }
        val file = File(cloud, "storage/$path")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun anUpdateShowsTodaysGroupAndKeepsTheLaterOneForItsDay() {
        // A fresh install while the cloud is empty: the first-run check finds no catalogue and
        // reveals the seeded free pictures.
        val activity = Launch.startHome()
        Launch.run(10_000) { AppSettings.recordState.lacksFlag(8388608) }
        assertTrue("free pictures revealed", DB.FREE_PICTURES.isNotEmpty())

        // The update: group 5 released today (in the catalogue's dates), group 6 a day later.
        val today = AppSettings.computeCreateDay() - AppSettings.resolveDayOffset()
        File(cloud, "database.json").writeText("""{"config": {"version": 64, "language": 1}}""")
        File(cloud, "storage/public").mkdirs()
        File(cloud, "storage/public/cross_stitch_2.json").writeText("""
            {"groups": {
              "5": {"category": 2, "cover": "group/5/cover.png", "price": 0, "size": 2, "date": $today,
                    "1": {"path": "group/5/1.png", "srcPath": "group/5/1_src.png"},
                    "2": {"path": "group/5/2.png", "srcPath": "group/5/2_src.png"}},
              "6": {"category": 2, "cover": "group/6/cover.png", "price": 0, "size": 1, "date": ${today + 1},
                    "1": {"path": "group/6/1.png", "srcPath": "group/6/1_src.png"}}},
             "baseinfo": {"frees": "1,2,3"}}
        """.trimIndent())
        png("group/5/cover.png", 16, 16)
        for (n in 1..2) {
            png("group/5/$n.png", 4, 3)
            png("group/5/${n}_src.png", 32, 24)
        }

        // The launch check as MainActivity makes it once home is up.
        ConfigUpdater.checkRemoteConfig(true)
        Launch.run(10_000) { DB.GROUPS.any { it.code == 5L } }
        assertEquals(64, AppSettings.version.value)

        // Home: the newest page lists the new group first, with its size and its cover.
        val list = Launch.homePage(activity, 1)
        Launch.run(10_000) { list.childCount > 0 && DB.GROUPS.first().hasFlag(8) }
        val group = DB.GROUPS.first()
        assertEquals(5L, group.code)
        assertTrue("cover from Storage", File(group.coverPath).isFile)
        assertTrue(Launch.visibleTexts(list).contains(activity.getString(R.string.pictures, 2)))

        // Its pictures come from Storage when the group's screen shows them.
        list.getChildAt(0).findViewById<View>(R.id.mask)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(5L, started.getLongExtra("group", -1))
        Robolectric.buildActivity(GroupActivity::class.java, started).setup()
        val pictures = DB.listPicsByGroup(group)
        assertEquals(listOf(5L shl 8, (5L shl 8) + 1), pictures.map { it.code })
        Launch.run(10_000) { pictures.all { it.hasFlag(Picture.STATE_PIXEL_LOADED) && it.hasFlag(Picture.STATE_SRC_LOADED) } }
        pictures.forEach {
            assertTrue("pixels of ${it.code}", it.hasFlag(Picture.STATE_PIXEL_LOADED))
            assertEquals(3, it.rows)
            assertEquals(4, it.columns)
        }

        // Group 6 is stored but hidden today; the day after, the catalogue lists it.
        assertFalse(DB.GROUPS.any { it.code == 6L })
        assertNotNull(DBHelper.groupService.load(6L))
        assertFalse(DBHelper.groupService.list().any { it.code == 6L })
        PrefsStore.putDefaultValue("dayOffset", AppSettings.resolveDayOffset() - 1)
        assertTrue(DBHelper.groupService.list().any { it.code == 6L })
    }
}
