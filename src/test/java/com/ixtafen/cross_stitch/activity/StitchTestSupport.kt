package com.ixtafen.cross_stitch.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.promotion.UserManager
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.view.CrossStitchView
import com.ixtafen.util.AppInfo
import com.ixtafen.util.BitmapSaver
import com.ixtafen.pool.KeyValueStore
import prefs.PrefsStore
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Opens seeded pictures on the stitch screen and stitches them the way a player does: a palette
 * ball is tapped, then cells are tapped on the zoomed-in canvas.
 */
object StitchTestSupport {

    val app: App get() = App.instance

    /**
     * The catalogue the launch screen seeds (assets/inner.json), its lists loaded, and the pixel
     * file of the picture in place, as the picture loader leaves it. Each test takes its own
     * picture: the app's in-memory lists outlive one test.
     */
    fun preparePicture(code: Long): Picture {
        // Every test starts from a fresh install with an empty database, but the preferences
        // PrefsStore keeps open (in KeyValueStore) outlive one test's app: they are dropped and
        // the version info read again, so this run is the first open it is.
        KeyValueStore.put(PrefsStore.defaultSpfName, null)
        AppInfo.init(app, false, "google_play")
        DBHelper.instance.checkData()
        DB.initializeList()
        UserManager.resetUser()
        idle()
        val picture = DB.loadPicture(code)
        assertNotNull("picture $code is seeded", picture)
        picture!!
        val path = picture.createPixelPath(app)
        assertTrue(BitmapSaver.copyAsset(app, picture.pixelsUri, File(path)))
        picture.pixelsPath = path
        DB.updatePicture(picture)
        return picture
    }

    /** The symbol of each cell, numbered as the canvas numbers the colours: by first appearance. */
    fun symbols(picture: Picture): Array<IntArray> {
        val bitmap = app.assets.open(picture.pixelsUri).use { BitmapFactory.decodeStream(it) }
        val index = LinkedHashMap<Int, Int>()
        return Array(bitmap.height) { row ->
            IntArray(bitmap.width) { col -> index.getOrPut(bitmap.getPixel(col, row)) { index.size } }
        }
    }

    fun open(code: Long): ActivityController<OldCrossStitchActivity> {
        val intent = Intent(app, OldCrossStitchActivity::class.java).putExtra("picture", code)
        val controller = Robolectric.buildActivity(OldCrossStitchActivity::class.java, intent).setup()
        val activity = controller.get()
        start.Launch.startAds(activity)
        // The picture is read on a worker thread; the palette is set up when it is in.
        waitUntil("the palette is shown") { activity.requireViewById<RecyclerView>(R.id.recycler_view).adapter != null }
        waitUntil("the canvas is laid out") { canvas(activity).isReady }
        return controller
    }

    fun canvas(activity: OldCrossStitchActivity): CrossStitchView = activity.requireViewById(R.id.cross_stitch)

    fun click(activity: OldCrossStitchActivity, id: Int) = click(activity.requireViewById<View>(id))

    /** A click as a player makes it: not so soon after the last one that it counts as a double tap. */
    fun click(view: View) {
        pause()
        assertTrue(view.performClick())
        idle()
    }

    private fun pause() {
        Thread.sleep(600)
        idle(Duration.ofSeconds(1))
    }

    /** Taps the palette ball of a colour. */
    fun pickColor(activity: OldCrossStitchActivity, index: Int) {
        val palette = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        palette.scrollToPosition(index)
        idle()
        val ball = palette.findViewHolderForAdapterPosition(index)
        assertNotNull("palette ball $index is laid out", ball)
        click(ball!!.itemView)
    }

    /** Zooms in from the whole-picture view, where taps do not stitch. */
    fun zoomIn(activity: OldCrossStitchActivity) {
        click(activity, R.id.zoomin)
        waitUntil("the canvas is zoomed in") { !canvas(activity).isNormalMode }
    }

    /** Taps one cell of the zoomed-in canvas; the grid is small, so it sits at the top left. */
    fun tap(activity: OldCrossStitchActivity, row: Int, col: Int) {
        val view = canvas(activity)
        val cell = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_blank).width * 3 / 5
        val x = col * cell + cell / 2f
        val y = row * cell + cell / 2f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Taps a cell and waits until the save the stroke asked for is written. */
    fun tapAndSave(activity: OldCrossStitchActivity, row: Int, col: Int) {
        tap(activity, row, col)
        waitUntil("the stroke is saved") { canvas(activity).saveState }
    }

    /** Stitches every cell, colour by colour. */
    fun stitchAll(activity: OldCrossStitchActivity, symbols: Array<IntArray>) {
        val colors = symbols.maxOf { it.max() } + 1
        zoomIn(activity)
        var first = true
        for (color in 0 until colors) {
            pickColor(activity, color)
            for (row in symbols.indices) for (col in symbols[row].indices) {
                if (symbols[row][col] != color) continue
                // The first stroke creates the work; later saves only update it.
                if (first) tapAndSave(activity, row, col) else tap(activity, row, col)
                first = false
            }
        }
    }

    fun idle(duration: Duration = Duration.ofMillis(20)) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    /** Lets worker threads run and the main looper take their messages, until the condition holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting until $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
            idle()
        }
    }
}
