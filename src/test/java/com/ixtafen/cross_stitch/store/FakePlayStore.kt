package com.ixtafen.cross_stitch.store

import android.app.Activity
import com.android.billingclient.api.*

/**
 * A Play Store for tests, put into `BillingManager.instance.clientFactory`: it connects at once,
 * quotes the app's products at [PRICES], and answers every purchase flow with a paid purchase of
 * the product asked for. It keeps what the user owns until it is consumed, as the store does.
 */
class FakePlayStore(private val updates: PurchasesUpdatedListener) : BillingClient() {
  private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
  private var connected = false

  /** Paid purchases the store holds for the user: not yet consumed (coins) or owned (subscriptions). */
  val owned = ArrayList<Purchase>()

  /** Product ids of the purchase flows launched. */
  val launched = ArrayList<String>()

  override fun isReady() = connected

  override fun startConnection(listener: BillingClientStateListener) {
    connected = true
    listener.onBillingSetupFinished(ok)
  }

  override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
    // Every known product; the manager keeps those of the type it asked for.
    listener.onProductDetailsResponse(ok, PRICES.map { (id, price) -> details(id, price) })
  }

  override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
    val product = (params.zzf()[0] as BillingFlowParams.ProductDetailsParams).zza().productId
    launched += product
    val json = """{"productId":"$product","purchaseToken":"token-${++orders}","purchaseState":0,"acknowledged":false}"""
    val purchase = Purchase(json, "signature")
    owned += purchase
    updates.onPurchasesUpdated(ok, listOf(purchase))
    return ok
  }

  override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
    owned.removeAll { it.purchaseToken == params.purchaseToken }
    listener.onConsumeResponse(ok, params.purchaseToken)
  }

  override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) =
    l.onAcknowledgePurchaseResponse(ok)

  override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
    listener.onQueryPurchasesResponse(ok, ArrayList(owned))

  override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
    listener.onQueryPurchasesResponse(ok, ArrayList(owned))

  override fun getConnectionState() = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
  override fun endConnection() { connected = false }
  override fun isFeatureSupported(feature: String) = ok
  override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = ok
  override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) = Unit
  override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = l.onPurchaseHistoryResponse(ok, null)
  override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = l.onPurchaseHistoryResponse(ok, null)
  override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = l.onSkuDetailsResponse(ok, null)

  companion object {
    /** Order numbers run on across stores, so no purchase token is ever reused. */
    private var orders = 0

    /** The store's price of each product, as it formats it. */
    val PRICES = linkedMapOf(
      "coins_level1" to "$4.99", "coins_level2" to "$9.49", "coins_level3" to "$19.99", "coins_level4" to "$39.99",
      "weekly" to "$3.49", "monthly" to "$9.99", "yearly" to "$59.99"
    )

    private val SUBSCRIPTIONS = setOf("weekly", "monthly", "yearly")

    private fun details(id: String, price: String): ProductDetails {
      val micros = (price.removePrefix("$").toDouble() * 1_000_000).toLong()
      val json = if (id in SUBSCRIPTIONS) {
        """{"productId":"$id","type":"subs","subscriptionOfferDetails":[{"basePlanId":"$id-plan",
          "offerIdToken":"offer-$id","offerTags":[],"pricingPhases":[{"formattedPrice":"$price",
          "priceAmountMicros":$micros,"priceCurrencyCode":"USD","billingPeriod":"P1W","recurrenceMode":1,
          "billingCycleCount":0}]}]}"""
      } else {
        """{"productId":"$id","type":"inapp","oneTimePurchaseOfferDetails":{"formattedPrice":"$price",
          "priceAmountMicros":$micros,"priceCurrencyCode":"USD"}}"""
      }
      val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
      constructor.isAccessible = true
      return constructor.newInstance(json)
    }
  }
}
