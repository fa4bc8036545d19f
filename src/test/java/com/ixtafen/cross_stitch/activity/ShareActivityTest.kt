/*
 * Drives the share screen three ways: opened from a finished picture, recovered from a failed
 * first upload, and opened for a picture that has a final image but no work. finishAndOpenShare
 * goes through the stitch screen with the StitchTestSupport helpers, stitching every cell of
 * picture 258 and closing the finish dialog. It returns the intent that screen started, and the
 * first two tests hand that intent to Robolectric to build ShareActivity. All three tests read
 * back picture 258 and its latest work through DB, and the retry test also plants a file under
 * LocalStore.dir() so that the first upload has no folder to write into.
 */
package com.ixtafen.cross_stitch.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.StitchTestSupport.app
import com.ixtafen.cross_stitch.activity.StitchTestSupport.click
import com.ixtafen.cross_stitch.activity.StitchTestSupport.idle
import com.ixtafen.cross_stitch.activity.StitchTestSupport.open
import com.ixtafen.cross_stitch.activity.StitchTestSupport.preparePicture
import com.ixtafen.cross_stitch.activity.StitchTestSupport.stitchAll
import com.ixtafen.cross_stitch.activity.StitchTestSupport.symbols
import com.ixtafen.cross_stitch.activity.StitchTestSupport.waitUntil
import com.ixtafen.cross_stitch.database.DB
import com.google.firebase.standin.LocalStore
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AppRunner::class)
class ShareActivityTest {

    /** Finishes picture 258 on the stitch screen; closing the finish dialog opens the share screen. */
    private fun finishAndOpenShare(): Intent {
        // The returned Picture feeds symbols, so stitchAll knows which palette colour each cell
        // needs.
        val picture = preparePicture(258L)
        val stitch = open(258L).get()
        stitchAll(stitch, symbols(picture))
        // The dialog only appears after the strokes' saves have gone through worker threads and
        // the main looper, so the test polls for the tag instead of checking right after the last
        // tap.
        waitUntil("the finish dialog shows") {
            stitch.supportFragmentManager.findFragmentByTag("FinishShareDialogTag") != null
        }
        val finishDialog = stitch.supportFragmentManager.findFragmentByTag("FinishShareDialogTag") as DialogFragment
        idle()
        click(finishDialog.dialog!!.requireViewById<View>(R.id.ok))
        idle()
        // Robolectric does not launch the next screen; the shadow records each started intent, and
        // nextStartedActivity takes the oldest one off that record.
        val launch: Intent? = shadowOf(stitch).nextStartedActivity
        assertNotNull("the share screen is opened", launch)
        assertEquals(ShareActivity::class.java.name, launch!!.component!!.className)
        return launch
    }

    @Test
    fun theShareScreenReplaysTheWorkAndSharesTheSavedPicture() {
        val launch = finishAndOpenShare()
        // setup() runs create, start and resume, so the upload begins as soon as the activity is
        // built.
        val share = Robolectric.buildActivity(ShareActivity::class.java, launch).setup().get()
        // The replay data goes up to the share page's storage; the link then works and the replay plays.
        waitUntil("the share link is made") { share.requireViewById<View>(R.id.copy_link).isEnabled }
        // recentId points the picture at its latest work, which is the one the share screen
        // uploaded for.
        val work = DB.loadWork(DB.loadPicture(258L)!!.recentId)!!
        assertTrue(work.hasFlag(8))
        // The share link carries the uploaded file's name in its "name" query parameter, which
        // gives the storage path share/userdata/<name>.js.
        val name = Uri.parse(work.shareLink).getQueryParameter("name")
        // getBytes caps the read at 1 shl 20 = 1,048,576 bytes; the task is polled until complete
        // before result is read.
        assertTrue(FirebaseStorage.getInstance().reference.child("share/userdata/$name.js").getBytes(1 shl 20)
            .let { task -> waitUntil("the replay data reads back") { task.isComplete }; task.result!!.isNotEmpty() })
        assertEquals(View.INVISIBLE, share.requireViewById<View>(R.id.loading).visibility)

        // "More" hands the saved picture to the system share sheet through the FileProvider.
        click(share.requireViewById<View>(R.id.share_more))
        // The chooser wraps the real request, so the SEND intent is taken from its EXTRA_INTENT.
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ixtafen.cross.stitch.fileprovider", stream.authority)
        val file = File(work.preview)
        assertTrue(file.exists())
        // The content URI's path ends with the preview file's name, which ties the shared stream
        // to work.preview.
        assertTrue(stream.path!!.endsWith(file.name))
        // read() returns -1 at end of stream, so a value of 0 or more shows the URI resolves to a
        // file with at least one byte.
        app.contentResolver.openInputStream(stream)!!.use { assertTrue(it.read() >= 0) }
    }

    @Test
    fun aFailedUploadIsSentAgainFromTheRetryDialog() {
        val launch = finishAndOpenShare()
        // The first upload fails: a file stands where the share folder goes.
        val blocker = File(LocalStore.dir(), "storage/share/userdata").apply { parentFile!!.mkdirs(); writeText("") }
        // The activity is built after the blocker exists, so its first upload meets the file where
        // the folder should be.
        val share = Robolectric.buildActivity(ShareActivity::class.java, launch).setup().get()
        waitUntil("the retry dialog shows") { share.supportFragmentManager.findFragmentByTag("SimpleTag") != null }
        val retry = (share.supportFragmentManager.findFragmentByTag("SimpleTag") as DialogFragment).dialog as AlertDialog
        // The link stays disabled while no upload has succeeded.
        assertFalse(share.requireViewById<View>(R.id.copy_link).isEnabled)

        // Reload sends the same data again, which now goes up, and the link can be copied.
        assertTrue(blocker.delete())
        // The blocker is deleted before Reload is pressed, so the second attempt can create the
        // folder.
        click(retry.getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil("the share link is made") { share.requireViewById<View>(R.id.copy_link).isEnabled }
        // The retried upload sets the same work flag that the first test checks after a clean
        // upload.
        assertTrue(DB.loadWork(DB.loadPicture(258L)!!.recentId)!!.hasFlag(8))
    }

    @Test
    fun aPictureWithoutAWorkShowsItsImageAndTheLinkCanBeCopied() {
        // The picture has its final image but no work, so there is no replay and nothing to upload.
        val picture = preparePicture(258L)
        // The final image is written as a PNG decoded from the picture's pixel file; PNG ignores
        // the quality value of 100.
        val image = File(app.filesDir, "final_258.png")
        image.outputStream().use { BitmapFactory.decodeFile(picture.pixelsPath).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // finalView is saved through DB.updatePicture, so the share screen finds the image when it
        // loads picture 258.
        picture.finalView = image.path
        DB.updatePicture(picture)
        // This intent carries only the picture code; there is no work to replay.
        val intent = Intent(app, ShareActivity::class.java).putExtra("picture", 258L)
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        idle()
        assertEquals(View.VISIBLE, share.requireViewById<View>(R.id.img).visibility)
        assertTrue(share.requireViewById<View>(R.id.copy_link).isEnabled)
        assertEquals(View.INVISIBLE, share.requireViewById<View>(R.id.loading).visibility)
    }
}
