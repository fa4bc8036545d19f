/*
 * Tests the daily sign-in bonus dialog, hosted in a SubscribeInfoActivity on which ads have been
 * started. setUp clears the billing singletons and the cached sign-in record (signDate and
 * signTimes), then builds the host. Each test opens DailySignDialog through the host's fragment
 * manager, reads back the AlertDialog Robolectric recorded last, and claims the bonus with its
 * positive button. The test moves the streak forward by writing signDate directly instead of
 * changing the clock.
 */
package com.ixtafen.cross_stitch.store

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.dialog.DailySignDialog
import app.promotion.UserManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.SubscribeInfoActivity
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.widget.SignItemView
import com.ixtafen.util.TimeUtils
import com.inapp.cross.stitch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(AppRunner::class)
class DailyBonusTest {
  /**
   * Rebuilt in every setUp; each DailySignDialog is shown in its supportFragmentManager.
   */
  private lateinit var host: FragmentActivity

  @Before
  fun setUp() {
    StoreTestSupport.reset()
    // The sign-in record lives in cached preferences, which outlive one test: start from none.
    AppSettings.signDate.set(0)
    AppSettings.signTimes.set(0)
    host = Robolectric.buildActivity(SubscribeInfoActivity::class.java).setup().get()
    // Ads are started on the host before any dialog opens; the reward-video test then expects
    // DAILY_BONUS.hasAd() to be true.
    start.Launch.startAds(host as androidx.appcompat.app.AppCompatActivity)
    StoreTestSupport.idle()
  }

  @After
  fun tearDown() = StoreTestSupport.reset()

  private fun openBonus(): AlertDialog {
    DailySignDialog(host).showIn(host.supportFragmentManager)
    StoreTestSupport.idle()
    // The cast to AlertDialog makes getButton available to canClaim and claim.
    return ShadowDialog.getLatestDialog() as AlertDialog
  }

  /**
   * A missing positive button (null) counts as not claimable, just like a hidden one.
   */
  private fun canClaim(dialog: AlertDialog): Boolean =
    dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility == View.VISIBLE

  private fun claim(dialog: AlertDialog) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    StoreTestSupport.idle()
  }

  private fun close(dialog: AlertDialog) {
    dialog.dismiss()
    StoreTestSupport.idle()
  }

  @Test
  fun theBonusGivesTheDaysCoinsOnceADayAndAgainTheNextDay() {
    // signDate stores values in TimeUtils.getDay's units, as the assert below checks, so today - 1
    // reads as yesterday.
    val today = TimeUtils.getDay(host)
    val before = UserManager.coins

    var dialog = openBonus()
    claim(dialog)
    // The first day of a streak pays 80 coins.
    assertEquals(before + 80, UserManager.coins)
    assertEquals(today, AppSettings.signDate.get())
    close(dialog)

    // The same day: nothing more to claim.
    dialog = openBonus()
    // With signDate already equal to today, the positive button must not be visible.
    assertFalse(canClaim(dialog))
    close(dialog)
    assertEquals(before + 80, UserManager.coins)

    // The next day, seen from the record: the last claim was yesterday, so day 2 of the streak.
    AppSettings.signDate.set(today - 1)
    dialog = openBonus()
    assertTrue(canClaim(dialog))
    claim(dialog)
    // Day 2 pays 120, so the balance is before + 200 and signTimes counts 2 claims.
    assertEquals(before + 80 + 120, UserManager.coins)
    assertEquals(2, AppSettings.signTimes.get())
  }

  @Test
  fun theRewardVideoOfferedWithTheBonusPaysTheDaysCoins() {
    // Precondition: without an ad, today's row could not show the video offer.
    assertTrue(RewardVideo.DAILY_BONUS.hasAd())
    val before = UserManager.coins

    val dialog = openBonus()
    // Today's row offers the video: its date carries the video icon at its end.
    val rows = dialog.requireViewById<View>(R.id.content) as ViewGroup
    // Walks the dialog's whole view tree under R.id.content and keeps the SignItemView whose date
    // reads the app's today string.
    val todayRow = allViews(rows).filterIsInstance<SignItemView>()
      .first { it.requireViewById<TextView>(R.id.date).text == host.getString(R.string.today) }
    // Index 2 of compoundDrawables is the end (right) drawable of the date text.
    assertNotNull(todayRow.requireViewById<TextView>(R.id.date).compoundDrawables[2])
    claim(dialog)

    // The claim still pays only the day-1 80 coins and records a single sign-in.
    assertEquals(before + 80, UserManager.coins)
    assertEquals(1, AppSettings.signTimes.get())
  }

  /**
   * Depth-first, with each parent listed before its children; the root itself is included.
   */
  private fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()
}
