package com.ixtafen.cross_stitch.activity

import android.view.View
import app.promotion.UserManager
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.StitchTestSupport.click
import com.ixtafen.cross_stitch.activity.StitchTestSupport.open
import com.ixtafen.cross_stitch.activity.StitchTestSupport.preparePicture
import com.ixtafen.cross_stitch.activity.StitchTestSupport.waitUntil
import com.ixtafen.cross_stitch.sync.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch
import java.io.File

/** The stitch screen's reward-video side bar comes back clickWait after a video watched from it. */
@RunWith(AppRunner::class)
class RewardVideoBarTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun cloud() {
            // The console sets a short bar: in 5 s after the picture opens, back 5 s after a video;
            // -1 keeps it on screen, without a countdown, until it is tapped.
            File(CloudTestSupport.newCloud(), "remote_config.json").writeText(
                """{"sidebar_config": {"pairs": [[-1, 5]], "startWait": 5, "clickWait": 5, "repeat": 3}}"""
            )
        }
    }

    @Test
    fun theBarComesBackAfterTheVideoWatchedFromItCloses() {
        preparePicture(0L)
        val activity = open(0L).get()
        val bar = activity.requireViewById<View>(R.id.watch_ad)
        Launch.run(6_000) { bar.visibility == View.VISIBLE }
        assertEquals("the bar slides in", View.VISIBLE, bar.visibility)

        val coins = UserManager.coins
        click(bar)
        waitUntil("the video pays") { UserManager.coins > coins }
        Launch.run(1_000)
        assertNotEquals("the bar left while the video played", View.VISIBLE, bar.visibility)

        // clickWait (5 s) later the bar is back.
        Launch.run(6_000) { bar.visibility == View.VISIBLE }
        assertEquals("the bar is back", View.VISIBLE, bar.visibility)
    }
}
