package com.ixtafen.cross_stitch

import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.Launch
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/** App's process-lifecycle observer: leaving the app schedules the 21:30 reminder, coming back cancels it. */
@RunWith(AppRunner::class)
class BackgroundReminderTest {

    @Test
    fun leavingHomeSchedulesTheEveningReminderAndComingBackCancelsIt() {
        // The device's clock reads noon, well before the 21:30 reminder.
        val offset = Math.floorMod(12 - ZonedDateTime.now(ZoneOffset.UTC).hour, 24).let { if (it > 12) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)))
        val main = Launch.startHome()
        val home = Launch.controller!!
        val work = WorkManager.getInstance(main)

        // The player goes to the launcher: home is paused and stopped.
        home.pause().stop()
        Launch.run(2_000)
        val reminder = work.getWorkInfosByTag("Message_27").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, reminder.state)

        // Back in the app.
        home.start().resume()
        Launch.run(1_000)
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfoById(reminder.id).get().state)
    }
}
