/*
 * Robolectric tests of the stitch screen, driven through StitchTestSupport. Each test prepares a
 * picture by code, reads its symbol grid, opens the screen and works on its canvas. Helpers find
 * cells by colour, read which cells are filled from the canvas's saveStitch through StitchBean,
 * and find the tip dialog that an aid button opens. The cases are: finishing the picture, a
 * mistake with undo and redo, progress kept across a reopen, the coin-paid revise, and a shield
 * paid by a reward video. Coin balances are set directly on UserManager before the step that
 * spends them.
 */
package com.ixtafen.cross_stitch.activity

import android.view.View
import android.widget.TextView
import app.data.StitchBean
import app.promotion.UserManager
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.StitchTestSupport.canvas
import com.ixtafen.cross_stitch.activity.StitchTestSupport.click
import com.ixtafen.cross_stitch.activity.StitchTestSupport.idle
import com.ixtafen.cross_stitch.activity.StitchTestSupport.open
import com.ixtafen.cross_stitch.activity.StitchTestSupport.pickColor
import com.ixtafen.cross_stitch.activity.StitchTestSupport.preparePicture
import com.ixtafen.cross_stitch.activity.StitchTestSupport.stitchAll
import com.ixtafen.cross_stitch.activity.StitchTestSupport.symbols
import com.ixtafen.cross_stitch.activity.StitchTestSupport.tap
import com.ixtafen.cross_stitch.activity.StitchTestSupport.tapAndSave
import com.ixtafen.cross_stitch.activity.StitchTestSupport.waitUntil
import com.ixtafen.cross_stitch.activity.StitchTestSupport.zoomIn
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.dialog.DialogHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner

@RunWith(AppRunner::class)
class OldCrossStitchActivityTest {

    /** A cell whose symbol is not [color], so painting it with that colour is a mistake. */
    private fun wrongCell(symbols: Array<IntArray>, color: Int): Pair<Int, Int> {
        // Cells are scanned row by row, so the first mismatch in reading order is returned. This
        // fails only if every cell has the given colour.
        for (row in symbols.indices) for (col in symbols[row].indices) {
            if (symbols[row][col] != color) return row to col
        }
        throw AssertionError("one-colour picture")
    }

    private fun cellOf(symbols: Array<IntArray>, color: Int): Pair<Int, Int> {
        // Returns the first cell in reading order that has this colour.
        for (row in symbols.indices) for (col in symbols[row].indices) {
            if (symbols[row][col] == color) return row to col
        }
        throw AssertionError("no cell of colour $color")
    }

    /**
     * The fill grid is decoded from the canvas's saved stitch data, indexed by row and then
     * column.
     */
    private fun filled(activity: OldCrossStitchActivity): Array<BooleanArray> =
        StitchBean(canvas(activity).saveStitch).fills

    /** The tip dialog of a stitching aid, as the aid buttons open it. */
    private fun aidDialogView(activity: OldCrossStitchActivity, id: Int): View {
        // Searches the dialog hosts for the last one whose dialog holds the wanted view. An aid's
        // dialog is told apart by that view.
        val host = activity.supportFragmentManager.fragments.filterIsInstance<DialogHostFragment>()
            .lastOrNull { it.dialog?.findViewById<View>(id) != null }
        assertNotNull("the aid dialog is shown", host)
        return host!!.dialog!!.requireViewById(id)
    }

    @Test
    fun stitchingEveryCellFinishesThePictureIntoTheGallery() {
        val picture = preparePicture(0L)
        val symbols = symbols(picture)
        val activity = open(0L).get()
        val view = canvas(activity)
        // On a fresh picture every cell is still to stitch.
        assertEquals(symbols.size * symbols[0].size, view.remainingCount)

        stitchAll(activity, symbols)

        // Everything is stitched with no mistake, which is the condition the finish flow is
        // checked under.
        assertEquals(0, view.remainingCount)
        assertEquals(0, view.errorCount)
        waitUntil("the finish dialog shows") {
            activity.supportFragmentManager.findFragmentByTag("FinishShareDialogTag") != null
        }
        idle()
        val finished = DB.loadPicture(0L)!!
        assertTrue(finished.hasFlag(Picture.STATE_SHOW_IN_GALLERY))
        assertTrue(DB.GALLERIES.contains(finished))
        // The saved work record, found through the picture's recentId, must show it as done with
        // nothing left.
        val work = DB.loadWork(finished.recentId)!!
        assertTrue(work.hasFlag(1))
        assertEquals(0, work.remainNum)
    }

    @Test
    fun aWrongCellIsCountedAndUndoRedoRestoreTheGrid() {
        val picture = preparePicture(1L)
        val symbols = symbols(picture)
        val activity = open(1L).get()
        val view = canvas(activity)
        // The starting count is kept so that later counts can be compared with it.
        val total = view.remainingCount
        zoomIn(activity)
        pickColor(activity, 0)

        // One right stitch and then one wrong stitch with colour 0, each saved.
        val (okRow, okCol) = cellOf(symbols, 0)
        tapAndSave(activity, okRow, okCol)
        val (row, col) = wrongCell(symbols, 0)
        tapAndSave(activity, row, col)

        assertEquals(1, view.errorCount)
        // Only the right stitch lowers the remaining count, so 100 would become 99. The wrong one
        // is counted as an error instead, but it is still shown as filled.
        assertEquals(total - 1, view.remainingCount)
        // The label is the mistake text followed by the count.
        assertEquals(activity.getString(R.string.mistake) + 1, activity.requireViewById<TextView>(R.id.mistake).text.toString())
        val withMistake = filled(activity)
        assertTrue(withMistake[row][col])

        // Undo takes the wrong stitch back, then the right one.
        click(activity, R.id.undo)
        assertEquals(0, view.errorCount)
        assertFalse(filled(activity)[row][col])
        assertTrue(filled(activity)[okRow][okCol])
        click(activity, R.id.undo)
        assertEquals(total, view.remainingCount)
        assertFalse(filled(activity)[okRow][okCol])
        assertFalse(activity.requireViewById<View>(R.id.undo).isEnabled)

        // Redo puts both back as they were.
        click(activity, R.id.redo)
        click(activity, R.id.redo)
        assertEquals(1, view.errorCount)
        assertEquals(total - 1, view.remainingCount)
        assertTrue(filled(activity).contentDeepEquals(withMistake))
        assertFalse(activity.requireViewById<View>(R.id.redo).isEnabled)
    }

    @Test
    fun progressLeftMidwayIsBackWhenThePictureIsReopened() {
        val picture = preparePicture(2L)
        val symbols = symbols(picture)
        val controller = open(2L)
        val activity = controller.get()
        zoomIn(activity)
        pickColor(activity, 1)
        val (row, col) = cellOf(symbols, 1)
        tapAndSave(activity, row, col)
        val (wrongRow, wrongCol) = wrongCell(symbols, 1)
        // This tap is not saved, so the reopen shows whether back writes the pending stroke.
        tap(activity, wrongRow, wrongCol)
        val remain = canvas(activity).remainingCount
        val fills = filled(activity)

        // Back writes the unsaved stroke, then leaves.
        activity.onBackPressed()
        waitUntil("the screen is left") { activity.isFinishing }
        // The first screen is ended fully, so the second instance has to read the stored progress.
        controller.pause().stop().destroy()

        val reopened = open(2L).get()
        val view = canvas(reopened)
        assertEquals(remain, view.remainingCount)
        // The unsaved wrong tap has come back as one error.
        assertEquals(1, view.errorCount)
        assertTrue(filled(reopened).contentDeepEquals(fills))
        assertEquals(View.VISIBLE, reopened.requireViewById<View>(R.id.mistake).visibility)
    }

    @Test
    fun reviseTakesTheCoinsAndIsRefusedWhenTheyAreShort() {
        val picture = preparePicture(257L)
        val symbols = symbols(picture)
        val activity = open(257L).get()
        val view = canvas(activity)
        zoomIn(activity)
        pickColor(activity, 0)
        val wrong = ArrayList<Pair<Int, Int>>()
        // The first two cells in reading order whose symbol is not 0; painting them with colour 0
        // makes two mistakes.
        for (r in symbols.indices) for (c in symbols[r].indices) {
            if (symbols[r][c] != 0 && wrong.size < 2) wrong.add(r to c)
        }
        tapAndSave(activity, wrong[0].first, wrong[0].second)
        tapAndSave(activity, wrong[1].first, wrong[1].second)
        assertEquals(2, view.errorCount)

        // Two coins short: the revise is refused, nothing is taken and the mistakes stay.
        UserManager.coins = 1
        click(activity, R.id.cutall)
        click(aidDialogView(activity, R.id.price))
        idle()
        assertEquals(1, UserManager.coins)
        assertEquals(2, view.errorCount)

        // With enough coins one coin per mistake goes and the wrong stitches are picked out.
        UserManager.coins = 10
        click(activity, R.id.cutall)
        click(aidDialogView(activity, R.id.price))
        idle()
        // Two mistakes at one coin each: 10 - 2 = 8.
        assertEquals(8, UserManager.coins)
        assertEquals(0, view.errorCount)
        assertFalse(filled(activity)[wrong[0].first][wrong[0].second])
        assertFalse(filled(activity)[wrong[1].first][wrong[1].second])
    }

    @Test
    fun aRewardVideoPaysForTheShield() {
        val picture = preparePicture(256L)
        val symbols = symbols(picture)
        val activity = open(256L).get()
        zoomIn(activity)
        pickColor(activity, 0)
        UserManager.coins = 0
        // This is kept to show that the shield the video gave was used up again.
        val shields = UserManager.level
        // The video button needs a loaded ad, so the test waits for one before tapping.
        waitUntil("a reward video is ready") { RewardVideo.SHIELD.hasAd() }

        click(activity, R.id.protect)
        click(aidDialogView(activity, R.id.video_ad))
        // The protect button turns disabled once the colour is shielded.
        waitUntil("the colour is shielded") { !activity.requireViewById<View>(R.id.protect).isEnabled }

        assertEquals(0, UserManager.coins)
        // The shield the video gave was used at once on the colour.
        assertEquals(shields, UserManager.level)
        // This is the shield flag of colour 0, the colour picked above.
        assertTrue(StitchBean(canvas(activity).saveStitch).protects[0])
        // A shielded colour only stitches its own cells: a wrong tap is ignored.
        val (row, col) = wrongCell(symbols, 0)
        tap(activity, row, col)
        assertEquals(0, canvas(activity).errorCount)
        assertFalse(filled(activity)[row][col])
    }
}
