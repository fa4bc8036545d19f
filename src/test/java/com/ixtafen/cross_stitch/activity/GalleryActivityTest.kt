/*
 * Robolectric tests of the gallery screen, built around one finished work that setUp stores before
 * each test. setUp writes a solid-colour PNG as the picture's final view, flags the picture for
 * the gallery, and saves it both through the picture service and into the in-memory gallery list,
 * so the pager starts with one page. The first test opens that work full screen and confirms
 * deletion, then checks that the pager, the empty view, the picture's flag and the stored gallery
 * list have all dropped it. The second makes the first media-store entry fail on write and checks
 * that the save deletes that entry again.
 */
package com.ixtafen.cross_stitch.activity

import android.content.ContentUris
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idle
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idleFor
import com.ixtafen.cross_stitch.activity.ContentTestSupport.latestDialog
import com.ixtafen.cross_stitch.activity.ContentTestSupport.nextTap
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@RunWith(AppRunner::class)
class GalleryActivityTest {

    /**
     * Shared with the first test, which checks this same object's flag after deletion.
     */
    private lateinit var picture: Picture

    @Before
    fun setUp() {
        ContentTestSupport.loadCatalogue()
        // A finished work: the first picture of group 3, with its final view saved as a PNG.
        val context = RuntimeEnvironment.getApplication()
        // The file name matches the picture code loaded below, which is 768.
        val final = File(context.filesDir, "final_768.png")
        val bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(200, 40, 60))
        FileOutputStream(final).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The code puts the group number above the low eight bits and the picture index in them,
        // so 3 shl 8 or 0 is 768. The !! fails setUp if the catalogue has no such picture.
        picture = DB.loadPicture((3L shl 8) or 0L)!!
        picture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
        picture.finalView = final.path
        picture.finishTime = System.currentTimeMillis()
        // The picture is written to both the service and the in-memory gallery, because the first
        // test checks both of them.
        DBHelper.pictureService.update(picture)
        DB.addToGallery(picture)
        idle()
    }

    @Test
    fun aFinishedWorkShowsAndDeleteHidesIt() {
        // setup() drives create, start and resume, and idle() lets posted work run before the
        // pager is read.
        val activity = Robolectric.buildActivity(GalleryActivity::class.java).setup().also { idle() }.get()
        val pager = activity.findViewById<ViewPager2>(R.id.pager)!!
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.no_stitch)!!.visibility)

        // Tap the work: it opens full screen with the delete, save and share buttons.
        pager.findViewById<View>(R.id.image)!!.performClick()
        // This gives the full-screen zoom time to finish, so the img view can be checked.
        idleFor(500)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img)!!.visibility)

        nextTap()
        activity.findViewById<View>(R.id.file_delete)!!.performClick()
        idle()
        // The delete button asks for confirmation; the positive button confirms it.
        val dialog = latestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The preview zooms back, then the work leaves the gallery.
        idleFor(1000)

        // Deletion must reach every layer: the in-memory list, the adapter, the empty view, the
        // flag and the stored list.
        assertTrue(DB.GALLERIES.isEmpty())
        assertEquals(0, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_stitch)!!.visibility)
        assertFalse(picture.hasFlag(Picture.STATE_SHOW_IN_GALLERY))
        assertTrue(DBHelper.pictureService.listInGallery().none { it.code == picture.code })
    }

    @Test
    fun aSaveThatTheFullDiskRefusesLeavesNoAlbumEntry() {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java).setup().also { idle() }.get()
        activity.findViewById<ViewPager2>(R.id.pager)!!.findViewById<View>(R.id.image)!!.performClick()
        idleFor(500)

        // The album's first entry can't be written: the disk is full.
        val resolver = shadowOf(activity.contentResolver)
        // Id 1 is the Uri that the save's first insert into the image album is expected to get.
        val entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        // Both write and flush throw, so the failure shows whether the PNG encoder writes bytes or
        // only flushes.
        resolver.registerOutputStream(entry, object : OutputStream() {
            override fun write(b: Int) = throw IOException("No space left on device")
            override fun flush() = throw IOException("No space left on device")
        })
        nextTap()
        activity.findViewById<View>(R.id.file_download)!!.performClick()
        idle()

        // Exactly this entry, and nothing else, was deleted after the failed write.
        assertEquals(listOf(entry), resolver.deletedUris)
    }
}
