package com.ixtafen.cross_stitch.activity

import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.pool.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch

/** The rate prompt comes at most once a day, answered or not. */
@RunWith(AppRunner::class)
class RatePromptDailyTest {

    @Test
    fun anUnansweredPromptIsNotRepeatedTheSameDay() {
        val home = Launch.startHome() as MainActivity
        playedFor(400)
        returnFromGallery(home)
        assertNotNull("the rate prompt shows", rateDialog(home))
        assertEquals(true, KeyValueStore.getValue("showedRatedDialogToday", false))

        // The prompt goes without an answer (as when the app is closed with it open).
        home.supportFragmentManager.fragments.filterIsInstance<DialogHostFragment>().forEach { it.dismissSafely() }
        Launch.run(500)
        returnFromGallery(home)
        assertNull(rateDialog(home))
    }
}
