package com.ixtafen.cross_stitch.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import com.inapp.cross.stitch.R
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.dialog.rate.RateDialog
import com.ixtafen.pool.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.Launch

/**
 * With more than six minutes of play, coming back to home asks for a rating (MainActivity's
 * return step); five stars open the app's store page, and after an answer it asks no more.
 */
@RunWith(AppRunner::class)
class RatePromptTest {

    /** The player taps the last star. */
    private fun tapFiveStars(dialog: RateDialog) {
        val stars = stars(dialog.window!!.decorView)!!
        val x = stars.width - 1f
        val time = SystemClock.uptimeMillis()
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 1f, 0))
        Launch.run(500)
    }

    private fun stars(view: View): RatingBar? = view as? RatingBar
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { stars(group.getChildAt(it)) } }

    @Test
    fun afterSixMinutesOfPlayHomeAsksForARatingAndFiveStarsOpenTheStore() {
        val home = Launch.startHome() as MainActivity
        playedFor(360)
        returnFromGallery(home)
        assertNull(rateDialog(home))

        playedFor(361)
        returnFromGallery(home)
        val dialog = rateDialog(home)
        assertNotNull("the rate prompt shows", dialog)
        tapFiveStars(dialog!!)
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${home.packageName}", store.dataString)
        assertNull(rateDialog(home))

        returnFromGallery(home)
        assertNull(rateDialog(home))
    }
}

/** Sets the play time on the stitch screen in seconds, as its onPause counts it. */
internal fun playedFor(seconds: Int) = KeyValueStore.getEntry("gameTime", true).setValue(seconds)

/** The player opens the gallery from the drawer and comes back to home. */
internal fun returnFromGallery(home: MainActivity) {
    Thread.sleep(1_000) // a screen takes no second launch within a second
    Launch.run(1_000)
    home.requireViewById<View>(R.id.menu_gallery).performClick()
    val request = shadowOf(home).nextStartedActivityForResult
    val gallery = Robolectric.buildActivity(GalleryActivity::class.java, request.intent).setup().get()
    gallery.onBackPressed()
    shadowOf(home).receiveResult(request.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
    Launch.run(1_000)
}

internal fun rateDialog(home: MainActivity): RateDialog? = home.supportFragmentManager.fragments
    .filterIsInstance<DialogHostFragment>().map { it.dialog }.filterIsInstance<RateDialog>().firstOrNull { it.isShowing }
