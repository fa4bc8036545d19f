/*
 * setUp initialises KeyValueStore, sets RateHelper.rateCounter to 0 and builds a plain Activity as
 * the host. returnToPage clears Robolectric's record of dialogs, calls showRateDialog and drains
 * the main looper, so getLatestAlertDialog only sees a prompt shown by that call. click presses
 * one button of the latest alert dialog, and the listener keeps every value passed to it, in
 * order, in clicks.
 */
package com.ixtafen.cross_stitch.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.ixtafen.cross_stitch.dialog.OnDialogClickListener
import com.ixtafen.pool.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The rate prompt MainActivity.onReturnToPage opens once its own conditions hold (remote
 * showRateDialog, not rated, not shown today): RateHelper.showRateDialog counts the qualifying
 * returns and asks on the 3rd, 6th, 12th..., until the player answers.
 */
@RunWith(AppRunner::class)
class RateHelperTest {
    /**
     * Cancel adds nothing here; rate and feedback add their constant.
     */
    private val clicks = ArrayList<Int>()
    private val listener = object : OnDialogClickListener {
        override fun onDialogClick(which: Int, vararg args: Any): Boolean {
            clicks += which
            return true
        }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        KeyValueStore.init(RuntimeEnvironment.getApplication())
        // Reset so each test counts qualifying returns from zero.
        RateHelper.rateCounter.value = 0
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun returnToPage(): Boolean {
        // Without this reset, an earlier prompt would still count as the latest dialog and hide a
        // missing one.
        ShadowDialog.reset()
        val shown = RateHelper.showRateDialog(activity, listener)
        shadowOf(Looper.getMainLooper()).idle()
        return shown
    }

    private fun click(button: Int) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePromptAsksOnTheThirdReturnAgainOnTheSixthAfterCancelAndNeverAfterAnAnswer() {
        assertFalse(returnToPage())
        assertFalse(returnToPage())
        // After two returns no dialog has been made at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        assertTrue(returnToPage())
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Rate us 5 stars!", shadowOf(dialog).message.toString())
        // The neutral button cancels: the listener is not called.
        click(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(emptyList<Int>(), clicks)

        // Cancel leaves the count running: the next prompt comes on the 6th return.
        assertFalse(returnToPage())
        assertFalse(returnToPage())
        assertTrue(returnToPage())
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(OnDialogClickListener.RATE_LIKE), clicks)
        // An answer parks the counter at -1.
        assertEquals(-1, RateHelper.rateCounter.value)

        // Twelve more returns would pass the 12th count if it kept running; with the counter at
        // -1, none prompts.
        repeat(12) { assertFalse(returnToPage()) }
    }

    @Test
    fun feedbackIsReportedAndEndsThePromptToo() {
        // Starting at 2 makes the very next return the 3rd, which asks.
        RateHelper.rateCounter.value = 2
        assertTrue(returnToPage())
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(OnDialogClickListener.RATE_FEEDBACK), clicks)
        assertFalse(returnToPage())
    }
}
