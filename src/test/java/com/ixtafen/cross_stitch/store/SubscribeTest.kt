/*
 * Checks that buying the weekly subscription from SubscribeActivity, with billing connected to
 * FakePlayStore, makes the user premium and ad-free and hides the coin price on group rows. setUp
 * and tearDown reset billing, and they also save and then restore the showBanner key. This matters
 * because the purchase writes false into that shared KeyValueStore entry.
 */
package com.ixtafen.cross_stitch.store

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.billing.BillingFacade
import app.binding.ItemGroupBinding
import app.ui.holder.GroupHolder
import com.ixtafen.cross_stitch.activity.SubscribeActivity
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.pool.KeyValueStore
import com.inapp.cross.stitch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import premium.PremiumState

@RunWith(AppRunner::class)
class SubscribeTest {
  /**
   * Holds showBanner as setUp found it, so tearDown can put it back whatever the test changed.
   */
  private var showBanner: Any? = null

  @Before
  fun setUp() {
    StoreTestSupport.reset()
    showBanner = KeyValueStore["showBanner"]
  }

  @After
  fun tearDown() {
    StoreTestSupport.reset()
    KeyValueStore.put("showBanner", showBanner)
  }

  @Test
  fun aSubscriptionBoughtOnTheSubscribeScreenTurnsTheAdsOffAndUnlocksLockedGroups() {
    val store = StoreTestSupport.startBilling(paying = true)!!
    val activity = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
    StoreTestSupport.idle()
    // The labels come from FakePlayStore's formatted prices with a period suffix: $9.99 per month,
    // $59.99 per year.
    assertEquals("$9.99 / month", activity.requireViewById<TextView>(R.id.monthly_sub).text.toString())
    assertEquals("$59.99 / year", activity.requireViewById<TextView>(R.id.yearly_sub).text.toString())

    // A group that costs coins shows its price while the user is not premium.
    val group = Group().apply { code = 7L; price = 500; size = 3 }
    val holder = GroupHolder(ItemGroupBinding.inflate(LayoutInflater.from(activity), null, false))
    // Both binds pass false, so only the premium state differs between the price check before the
    // purchase and the one after it.
    holder.bindItem(group, false)
    assertEquals(View.VISIBLE, holder.itemView.requireViewById<View>(R.id.price_text).visibility)
    assertFalse(PremiumState.isAdFree())

    // The click on the weekly label launches a flow that the fake store answers at once with a
    // paid weekly purchase.
    activity.requireViewById<View>(R.id.weekly_sub).performClick()
    StoreTestSupport.idle()

    assertEquals(listOf("weekly"), store.launched)
    assertTrue(BillingFacade.isPremium)
    assertTrue(PremiumState.isAdFree())
    assertEquals(false, KeyValueStore["showBanner"])
    holder.bindItem(group, false)
    // Rebinding the same group after the purchase must now hide its price.
    assertEquals(View.GONE, holder.itemView.requireViewById<View>(R.id.price_text).visibility)
  }
}
