/*
 * Drives the coin store screen under Robolectric against billing that StoreTestSupport sets up.
 * Each test first connects billing, either to FakePlayStore when paying or to the real client
 * otherwise. It then opens CoinStoreActivity, lays out its list and taps pack rows. A buy runs
 * from the row's mask click through the billing flow, which the fake store answers at once with a
 * paid purchase, to the coin grant in UserManager. Calling setupPurchaseCallbacks again replays
 * what the store still owns, as a restore. Billing state and click times live in singletons, so
 * reset runs before and after every test.
 */
package com.ixtafen.cross_stitch.store

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.promotion.UserManager
import com.android.billingclient.api.Purchase
import com.ixtafen.cross_stitch.activity.CoinStoreActivity
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.inapp.cross.stitch.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(AppRunner::class)
class CoinStoreTest {
  /**
   * Only the paying factory sets this, so it stays null after startBilling(paying = false); tests
   * that dereference it with !! start billing with paying = true.
   */
  private var store: FakePlayStore? = null

  @Before
  fun setUp() = StoreTestSupport.reset()

  @After
  fun tearDown() = StoreTestSupport.reset()

  private fun startBilling(paying: Boolean) {
    store = StoreTestSupport.startBilling(paying)
  }

  /**
   * Advances the main looper by two seconds of fake time, so posted billing and UI callbacks have
   * run before the asserts.
   */
  private fun idle() = StoreTestSupport.idle()

  private fun openStore(): Pair<CoinStoreActivity, RecyclerView> {
    val activity = Robolectric.buildActivity(CoinStoreActivity::class.java).setup().get()
    idle()
    val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
    // Measuring and laying out by hand at a fixed 1080 by 4000 size turns the adapter's rows into
    // child views that packRows can read through childCount.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return activity to list
  }

  /** The coin pack rows, in list order (the subscription card comes first). */
  private fun packRows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    .filter { it.findViewById<View>(R.id.price_text) != null }

  private fun buy(row: View) {
    // The click goes on the row's mask view; idle then lets the billing flow and the grant that
    // follows it run.
    row.requireViewById<View>(R.id.mask).performClick()
    idle()
  }

  @Test
  fun theStoreListsTheCoinPacksWithTheStorePrices() {
    startBilling(paying = true)
    val (_, list) = openStore()
    val rows = packRows(list)
    // Only the four coins_level products show a price_text row; the subscription products in
    // FakePlayStore.PRICES are not expected among them.
    assertEquals(4, rows.size)
    val titles = rows.map { it.requireViewById<TextView>(R.id.title).text.toString() }
    assertEquals(listOf("3,500Coins", "7,500Coins", "18,000Coins", "40,000Coins"), titles)
    val prices = rows.map { it.requireViewById<TextView>(R.id.price_text).text.toString() }
    // These are FakePlayStore.PRICES' formatted strings, in the same order as the titles.
    assertEquals(listOf("$4.99", "$9.49", "$19.99", "$39.99"), prices)
  }

  @Test
  fun withoutAPlayStoreABuyEndsUnpaidAndTheBalanceStays() {
    // The real client finds no Play Store here, so store stays null and the buy must end with an
    // error and no grant.
    startBilling(paying = false)
    val (activity, list) = openStore()
    val before = UserManager.coins

    buy(packRows(list)[0])

    assertEquals(before, UserManager.coins)
    // The error appears in the latest dialog's standard android.R.id.message view.
    val message = ShadowDialog.getLatestDialog().requireViewById<TextView>(android.R.id.message)
    assertEquals(activity.getString(R.string.billing_msg_error_play_store_not_installed), message.text.toString())
  }

  @Test
  fun aPaidPackIsGrantedOnceAndARestoreDoesNotGrantItAgain() {
    startBilling(paying = true)
    val (activity, list) = openStore()
    val before = UserManager.coins

    buy(packRows(list)[1])

    // Row 1 is the second pack, so the fake store records coins_level2 as the only launched flow.
    assertEquals(listOf("coins_level2"), store!!.launched)
    // The 7500 matches that row's title, 7,500Coins.
    assertEquals(before + 7500, UserManager.coins)
    assertTrue(store!!.owned.isEmpty()) // consumed on the store

    // A second setupPurchaseCallbacks stands in for a restore; with owned empty, the balance must
    // stay at before + 7500.
    BaseFunctionActivity.setupPurchaseCallbacks(activity)
    idle()
    assertEquals(before + 7500, UserManager.coins)
  }

  @Test
  fun aPaidPackThatWasNotConsumedIsGrantedOnceByTheRestore() {
    startBilling(paying = true)
    val (activity, _) = openStore()
    // A purchase paid on the store whose grant never ran (e.g. the app was closed mid-flow).
    store!!.owned += Purchase(
      """{"productId":"coins_level1","purchaseToken":"lost-1","purchaseState":0,"acknowledged":false}""", "signature")
    val before = UserManager.coins

    // Two restores in a row: together they must add coins_level1's 3500 coins exactly once. The
    // hand-made token lost-1 cannot clash with the fake store's token-N ones.
    BaseFunctionActivity.setupPurchaseCallbacks(activity)
    idle()
    BaseFunctionActivity.setupPurchaseCallbacks(activity)
    idle()

    assertEquals(before + 3500, UserManager.coins)
  }
}
