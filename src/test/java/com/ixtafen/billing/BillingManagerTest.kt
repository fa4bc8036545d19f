/*
 * Drives BillingManager's coin-pack purchase end to end, once through a fake BillingClient and
 * once through the real one. The manager is a shared singleton, so each test sets clientFactory as
 * it needs and restoreFactory puts the real factory back afterwards. buyCoins initialises the
 * manager, starts the purchase and runs the main looper, after which granted and errors hold every
 * listener callback.
 */
package com.ixtafen.billing

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.billing.BillingProducts
import com.android.billingclient.api.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class BillingManagerTest {
  private val manager = BillingManager.instance
  private val realFactory = manager.clientFactory
  private val granted = ArrayList<String>()
  private val errors = ArrayList<Int>()
  private val listener = object : BillingListener {
    // A consume request, a purchase and a restore each record the product's source, so the list
    // length counts deliveries of any kind.
    override fun onConsumeRequest(sku: BillingItem): Boolean { granted += sku.source; return true }
    override fun onPurchased(sku: BillingItem) { granted += sku.source }
    override fun onRestored(sku: BillingItem) { granted += sku.source }
    override fun onError(code: Int) { errors += code }
  }

  @After
  fun restoreFactory() {
    manager.clientFactory = realFactory
  }

  private fun buyCoins() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    manager.init(RuntimeEnvironment.getApplication(), BillingProducts.allProducts, true)
    manager.purchase(activity, BillingProducts.coinsLevel1, null, listener)
    // Runs whatever the purchase left queued on the main looper, so the lists are read only after
    // those callbacks.
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun aTestClientThatReportsAPaidPurchaseDeliversTheCoinPackOnce() {
    // The fake ignores the context and keeps only the updates listener, through which it reports
    // the purchase.
    manager.clientFactory = { context, updates -> PayingClient(updates) }
    buyCoins()
    // Exactly one entry: the coin pack reached the listener once, although consume-request and
    // purchase callbacks would each add it.
    assertEquals(listOf("coins_level1"), granted)
    assertEquals(emptyList<Int>(), errors)
  }

  @Test
  fun withoutAPlayStoreThePurchaseEndsUnpaid() {
    // No factory swap here: the real client runs and finds no Play Store in the test environment.
    buyCoins()
    assertEquals(emptyList<String>(), granted)
    assertEquals(listOf(R.string.billing_msg_error_play_store_not_installed), errors)
    assertFalse(manager.isPremium || manager.hasSubscription() || manager.isReady)
  }

  /** Connects at once, lists the coin pack and reports every purchase flow as paid. */
  private class PayingClient(private val updates: PurchasesUpdatedListener) : BillingClient() {
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
    private var connected = false
    override fun isReady() = connected
    override fun startConnection(listener: BillingClientStateListener) {
      connected = true
      listener.onBillingSetupFinished(ok)
    }
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
      // ProductDetails has no public constructor taking JSON, so the test reaches the declared
      // String constructor by reflection.
      val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
      constructor.isAccessible = true
      val details = constructor.newInstance("""{"productId":"coins_level1","type":"inapp","oneTimePurchaseOfferDetails":
        {"formattedPrice":"$4.99","priceAmountMicros":4990000,"priceCurrencyCode":"USD"}}""")
      listener.onProductDetailsResponse(ok, listOf(details))
    }
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
      val json = """{"productId":"coins_level1","purchaseToken":"token-1","purchaseState":0,"acknowledged":false}"""
      // Reported synchronously to the manager's own listener, before launchBillingFlow returns OK,
      // as the coin pack with an unacknowledged token.
      updates.onPurchasesUpdated(ok, listOf(Purchase(json, "signature")))
      return ok
    }
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
      listener.onConsumeResponse(ok, params.purchaseToken)
    /**
     * No owned purchases, so nothing is restored and the coin pack is granted only by the flow
     * above.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
      listener.onQueryPurchasesResponse(ok, emptyList())
    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
      listener.onQueryPurchasesResponse(ok, emptyList())
    override fun getConnectionState() = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    override fun endConnection() { connected = false }
    override fun isFeatureSupported(feature: String) = ok
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = ok
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = l.onAcknowledgePurchaseResponse(ok)
    override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) = Unit
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = l.onPurchaseHistoryResponse(ok, null)
    override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = l.onPurchaseHistoryResponse(ok, null)
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = l.onSkuDetailsResponse(ok, null)
  }
}
