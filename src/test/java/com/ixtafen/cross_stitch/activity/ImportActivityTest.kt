/*
 * Robolectric tests of importing a photo as a stitch pattern. setUp writes a 20x20 PNG made of
 * four solid 10x10 quarters and resets the import count. importPhoto opens the import screen,
 * answers the document picker that the screen launches with that file, and waits until a pattern
 * bitmap is shown. payWithCoins then taps save and the dialog's price. One test pays with 600
 * coins and checks the new picture and its pixels. The other starts with 100 coins and checks that
 * nothing is created.
 */
package com.ixtafen.cross_stitch.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.promotion.UserManager
import app.util.BitmapUtils
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idle
import com.ixtafen.cross_stitch.activity.ContentTestSupport.isDialogShowing
import com.ixtafen.cross_stitch.activity.ContentTestSupport.latestDialog
import com.ixtafen.cross_stitch.activity.ContentTestSupport.nextTap
import com.ixtafen.cross_stitch.activity.ContentTestSupport.waitUntil
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

@RunWith(AppRunner::class)
class ImportActivityTest {

    /** Four solid quarters; pure colours keep their values through the import's contrast step. */
    private val colors = setOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE)

    /**
     * This is the file Uri that importPhoto hands back as the picker's result.
     */
    private lateinit var photo: Uri

    @Before
    fun setUp() {
        ContentTestSupport.loadCatalogue()
        // The colour index is 0 for the top half and 2 for the bottom half, plus 1 for the right
        // half. For pixel (15, 12) that is 2 + 1 = 3, so the fourth colour, WHITE, since setOf
        // keeps insertion order.
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        val quarters = colors.toList()
        for (y in 0 until 20) for (x in 0 until 20) {
            bitmap.setPixel(x, y, quarters[(if (y < 10) 0 else 2) + (if (x < 10) 0 else 1)])
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        photo = Uri.fromFile(file)
        // No import items, so the only way to pay is with coins.
        UserManager.imports = 0
    }

    /**
     * This collects every distinct pixel value. Comparing it to colors shows the pattern has
     * exactly those four colours and no blends.
     */
    private fun colorsOf(bitmap: Bitmap): Set<Int> {
        val found = HashSet<Int>()
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) found.add(bitmap.getPixel(x, y))
        return found
    }

    /** Opens the import screen, picks the photo in the picker it opens, and waits for the pattern. */
    private fun importPhoto(): Pair<ImportActivity, Bitmap> {
        val activity = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
        idle()
        // The screen launches the picker itself during setup, so a result-request intent must
        // already be queued.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(picker)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // This feeds back RESULT_OK with the photo as data, as a document picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        // Clearing the queue lets the later peek see only the stitch screen.
        shadowOf(activity).clearNextStartedActivities()
        val image = activity.findViewById<ImageView>(R.id.img)!!
        // The ImageView holds a BitmapDrawable only once the pattern has been built.
        waitUntil("the pattern") { image.drawable is BitmapDrawable }
        return activity to (image.drawable as BitmapDrawable).bitmap
    }

    /** Save, then the price (500 coins) in the import dialog. */
    private fun payWithCoins(activity: ImportActivity) {
        nextTap()
        activity.findViewById<View>(R.id.save)!!.performClick()
        idle()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // A visible price is the coin payment option.
        val price = dialog.findViewById<View>(R.id.price)!!
        assertEquals(View.VISIBLE, price.visibility)
        nextTap()
        price.performClick()
        idle()
    }

    @Test
    fun aPhotoBecomesAPatternOfItsColoursAndOpensOnTheStitchScreen() {
        // The import costs 500, so 600 leaves the 100 checked below.
        UserManager.coins = 600
        val (activity, pattern) = importPhoto()
        assertEquals(colors, colorsOf(pattern))

        payWithCoins(activity)
        // peek does not consume the intent, so nextStartedActivity below still returns it.
        waitUntil("the stitch screen") { shadowOf(activity).peekNextStartedActivity() != null }

        val toStitch = shadowOf(activity).nextStartedActivity
        assertEquals(OldCrossStitchActivity::class.java.name, toStitch.component!!.className)
        val code = toStitch.getLongExtra("picture", -1)
        val picture = DB.loadPicture(code)!!
        assertTrue(picture.hasFlag(Picture.STATE_IMPORT_PIC))
        // An imported picture belongs to no group, which is marked by -1.
        assertEquals(-1L, picture.group)
        // Each pattern pixel becomes one cell, so the grid matches the bitmap's size.
        assertEquals(pattern.width, picture.columns)
        assertEquals(pattern.height, picture.rows)
        val pixels = BitmapUtils.loadBitmap(picture.pixelsPath)!!
        assertEquals(colors, colorsOf(pixels))
        assertEquals(100, UserManager.coins)
        assertEquals(0, UserManager.imports)

        // The stitch screen is started with the real intent; if it finished at once, the picture
        // could not be opened.
        val stitch = Robolectric.buildActivity(OldCrossStitchActivity::class.java, toStitch).setup().also { idle() }.get()
        assertFalse(stitch.isFinishing)
    }

    @Test
    fun tooFewCoinsAndNoImportItemRefuseTheImportAndOfferCoins() {
        UserManager.coins = 100
        val (activity, _) = importPhoto()

        payWithCoins(activity)
        // Real time passes before the looper is run, so the checks come after the work that the
        // payment starts.
        Thread.sleep(200)
        idle()

        // No screen is started when the payment is refused.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertEquals(100, UserManager.coins)
        assertTrue(isDialogShowing(activity, "PurchaseCoinsDialogTag"))
        // The refused import leaves no picture flagged as imported.
        assertTrue(DB.PICTURE_MAP.values.none { it.hasFlag(Picture.STATE_IMPORT_PIC) })
    }
}
