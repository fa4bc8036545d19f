/*
 * Logs purchase and revenue events for each completed purchase, using the offer price when there
 * is one and the item's own price otherwise.
 */
package app.billing

import android.app.Activity
import com.ixtafen.billing.BillingCallback
import com.ixtafen.billing.BillingItem
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore

internal class PurchaseLogger: BillingCallback {
    override fun onPurchase(product: BillingItem) {
        val price: Double
        val currency: String
        val offerPrice = product.offerPrice
        if (offerPrice != null) {
            // Micros to units: 4_990_000 becomes 4.99; without an offer the currency is fixed to
            // USD.
            price = offerPrice.priceMicros / 1_000_000.0
            currency = offerPrice.currencyCode
        } else {
            price = product.price
            currency = "USD"
        }
        // Nothing is logged unless an Activity is stored under curActivity.
        val activity = KeyValueStore.objectPool["curActivity"] as? Activity ?: return
        EwEventSDK.getLogger().logEvent(activity, "purchase" , mapOf("value" to price, "currency" to currency))
        EwEventSDK.getLogger().logEvent(activity, "revenue" , mapOf("type" to if (product.isInApp) "inapp" else "subs", "currency" to currency, "amount" to price, "source" to product.source))
    }
}
