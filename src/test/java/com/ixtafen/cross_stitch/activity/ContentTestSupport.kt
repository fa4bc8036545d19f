package com.ixtafen.cross_stitch.activity

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the tests of the group, gallery, tutorial and import screens share. */
object ContentTestSupport {

    /**
     * The catalogue as the launch screen leaves it: seeded from assets/inner.json on the first
     * open and loaded into DB's lists.
     */
    fun loadCatalogue() {
        DBHelper.getInstance().checkData(null)
        DB.initializeList()
        idle()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun idleFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * Lets the next tap through the app's guards against repeated taps and launches (one reads
     * the looper's clock, the launch guard the wall clock, a second apart).
     */
    fun nextTap() {
        idleFor(1000)
        Thread.sleep(1100)
    }

    /** Runs the main looper until the condition holds, while the app's worker threads go on. */
    fun waitUntil(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
    }

    /** Like waitUntil, with the looper's clock moving on too, so animations run to their end. */
    fun runUntil(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idleFor(100)
            Thread.sleep(10)
        }
    }

    /** The screen of group [code], as a tap on the group opens it. */
    fun openGroup(code: Long): ActivityController<GroupActivity> = Robolectric.buildActivity(
        GroupActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GroupActivity::class.java).putExtra("group", code)
    ).setup().also { idle() }

    /** Buy on the footer, then the price card of the unlock dialog. */
    fun tapUnlock(activity: GroupActivity) {
        activity.findViewById<View>(R.id.buy)!!.performClick()
        idle()
        nextTap()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // The portrait dialog shows the price card of the set the remote config picks.
        val card: View = dialog.findViewById<View>(R.id.price_button_1)?.takeIf { it.visibility == View.VISIBLE }
            ?: dialog.findViewById<View>(R.id.price_button_2)!!
        card.performClick()
        idle()
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** True while the dialog hosted under this tag (a DialogEntry's tag) is on screen. */
    fun isDialogShowing(activity: FragmentActivity, tag: String): Boolean {
        val host = activity.supportFragmentManager.findFragmentByTag(tag) as? DialogHostFragment
        return host != null && host.isDialogShowing()
    }
}
