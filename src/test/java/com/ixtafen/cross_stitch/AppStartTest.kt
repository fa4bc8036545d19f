/*
 * Checks app start under Robolectric: the catalogue seed, a remote config value read through a
 * file-backed Firebase stub, and the new-day check that zeroes the daily counters.
 */
package com.ixtafen.cross_stitch

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.database.DBHelper
import daily.DailyLimits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(AppRunner::class)
class AppStartTest {

  @Test
  fun appStartsSeedsTheCatalogueAndReadsRemoteConfig() {
    val app = RuntimeEnvironment.getApplication()
    assertTrue(app is App)
    // The launch path's init: tokens and config callbacks, then the catalogue seed.
    App.instance.initAdTokens()
    assertTrue(DBHelper.getInstance().checkData())
    val groups = DBHelper.groupService.listAll()
    // The seed holds exactly groups 0 through 4.
    assertEquals(setOf(0L, 1L, 2L, 3L, 4L), groups.map { it.code }.toSet())
    // Group 0 is the free pool, whose pictures stay hidden until a catalogue update reveals them.
    assertTrue(groups.filter { it.code > 0 }.all { DBHelper.pictureService.list(it).size >= 2 })

    // Writes remote_config.json where the test expects the Firebase stub to look: the
    // firebase.stub.dir directory when that property is set, else firebase-stub in the app's files
    // dir.
    File(System.getProperty("firebase.stub.dir") ?: File(app.filesDir, "firebase-stub").path, "remote_config.json")
      .apply { parentFile?.mkdirs() }.writeText("""{"interstitial_wait_time": 42}""")
    EwConfigSDK.init(EwConfigSDK.RemoteSource.FIREBASE)
    // Lets the config fetch finish on the main looper before the value is read.
    ShadowLooper.idleMainLooper()
    assertEquals(42, EwConfigSDK.getInt("interstitial_wait_time", 0))
  }

  @Test
  fun aNewDayResetsTheDailyCounters() {
    DailyLimits.usedCount.setValue(3)
    // A last-open date of 0 cannot match today, so checkNewDay treats this as a new day.
    AppSettings.lastOpenDate.setValue(0)
    val checkNewDay = App::class.java.getDeclaredMethod("checkNewDay").apply { isAccessible = true }
    checkNewDay.invoke(App.instance)
    assertEquals(0, DailyLimits.usedCount.getValue())
    assertEquals(AppSettings.computeCreateDay(), AppSettings.lastOpenDate.getValue())
  }
}
