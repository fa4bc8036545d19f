package com.ixtafen.cross_stitch.database

import app.promotion.UserManager
import app.util.DesBase64Codec
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.dao.DaoMaster
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.database.old_version.ByteUtil
import com.ixtafen.cross_stitch.database.old_version.OldCrossStitch
import com.ixtafen.cross_stitch.model.Group
import com.ixtafen.cross_stitch.model.GroupWork
import com.ixtafen.cross_stitch.model.Work
import com.ixtafen.util.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import prefs.PrefsStore
import java.util.Base64

/** A user of a version below 76 updates: the old works and coins come over on the first launch. */
@RunWith(AppRunner::class)
class OldVersionUpgradeTest {
  private lateinit var app: App

  @Before
  fun oldInstall() {
    app = RuntimeEnvironment.getApplication() as App
    // A real launch is a new process: no user or upgrade step kept in memory from another test.
    for (name in listOf("localUser", "currentUser")) {
      UserManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(UserManager, User())
    }
    DBHelper.getInstance().upgradeNewState.clearFlags()
    DBHelper.getInstance().upgradeWorkOffset.value = 0
    // The preferences of an install last opened at version 70. App.onCreate read the versions
    // through AppInfo.init, which reads them again now.
    PrefsStore.getPreferences()!!.edit().clear().putInt("currentVersion", 70).putInt("firstVersion", 70).commit()
    AppInfo.init(app, false, "google_play", false)
  }

  /** The preferences outlive the test in this JVM; the next one starts as a new install. */
  @After
  fun noInstallLeft() {
    PrefsStore.getPreferences()!!.edit().clear().commit()
  }

  /** The launch path's init. */
  private fun launch() {
    app.initAdTokens()
    assertTrue(DBHelper.getInstance().checkData())
    DB.initializeList()
    ShadowLooper.idleMainLooper()
  }

  /** A 2 x 2 picture in one colour, one cell stitched. */
  private fun stitch() = OldCrossStitch(null, 2, 2, 1, ByteArray(4), ByteUtil.getBytes(arrayOf(booleanArrayOf(true, false), booleanArrayOf(false, false))),
    ByteArray(1), ByteArray(4), 0, 0, 0, 3, 0, 0, ByteUtil.getBytes(booleanArrayOf(false)), ByteArray(1),
    ByteUtil.getBytes(intArrayOf(0xFF0000)), ByteUtil.getBytes(intArrayOf(3)), 0, ByteUtil.getBytes(arrayListOf(0)))

  @Test
  fun oldWorksAndCoinsComeOver() {
    // Coins as the old version kept them: the DES form in Base64.
    val coins = Base64.getEncoder().encodeToString(DesBase64Codec.encryptDesStream("1500".byteInputStream()))
    PrefsStore.getPreferences()!!.edit().putString("coins", coins).commit()
    // The old database: catalogue group 1, owned, with a work at position 0, and an imported
    // picture's finished work.
    OldDbHelper(app).use { helper ->
      val session = DaoMaster(helper.writableDb).newSession()
      val group = session.insert(Group(null, null, 0, 10, 1, 0, 5000L, 1))
      val grouped = session.insert(Work(null, null, null, null, false, 0, 0, 1000L, null, 11L, 2, 2, session.insert(stitch())))
      session.insert(GroupWork(null, group, grouped, 0))
      session.insert(Work(null, null, null, null, true, 0, null, 2000L, null, 22L, 2, 2, session.insert(stitch())))
    }

    launch()

    assertEquals(listOf(2000L to 22L, 1000L to 256L), DB.WORKS.map { it.work.timestamp to it.picture.code })
    assertEquals(3, DB.WORKS.first().work.remainNum)
    assertEquals(1500, UserManager.coins)
  }

  @Test
  fun anInstallWithNoOldDataGetsTheCatalogueAndNoWorks() {
    launch()

    assertEquals(setOf(0L, 1L, 2L, 3L, 4L), DBHelper.groupService.listAll().map { it.code }.toSet())
    assertTrue(DB.WORKS.isEmpty())
    assertTrue(DBHelper.workService.list().isEmpty())
  }
}
