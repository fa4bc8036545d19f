package com.ixtafen.cross_stitch.helper

import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.activity.StitchTestSupport.waitUntil
import com.ixtafen.cross_stitch.sync.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch
import java.io.File

/** With its remote switch on, coming back to the app after more than 3 s shows the hot-start interstitial. */
@RunWith(AppRunner::class)
class HotStartAdTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun cloud() {
            // The console turns the hot-start interstitial on.
            File(CloudTestSupport.newCloud(), "remote_config.json")
                .writeText("""{"InterstitialHotStart": true, "InterstitialHotStartID": "hot_start_unit"}""")
        }
    }

    private val shown get() = AdManager.interstitialShowCount.value as Int

    @Test
    fun comingBackAfterMoreThanThreeSecondsShowsTheHotStartInterstitial() {
        Launch.startHome()
        Launch.waitingDialog()?.dismiss()
        Launch.run(3_000)
        val home = Launch.controller!!
        val before = shown

        // App's observer times the absence by the wall clock. Away for 1 s: none.
        home.pause().stop()
        Launch.run(1_000)
        home.restart().resume()
        Launch.run(2_000)
        assertEquals(before, shown)

        // Away for 4 s: one.
        home.pause().stop()
        Launch.run(1_000)
        Thread.sleep(3_000)
        home.restart().resume()
        waitUntil("the hot-start interstitial is shown") { shown == before + 1 }
    }
}
