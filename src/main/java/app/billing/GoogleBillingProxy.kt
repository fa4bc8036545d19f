/*
 * Connects the billing contract to BillingManager by mapping codes 1 to 8 onto BillingProducts
 * items and back. Purchases and restores run on the manager, with listeners that turn returned
 * items into codes before calling the app's callbacks. Flags and notifiers are read straight from
 * the manager, and init must run first so the manager gets the product list and PurchaseLogger.
 */
package app.billing

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.billing.BillingItem
import com.ixtafen.billing.BillingListener
import com.ixtafen.billing.BillingManager
import com.ixtafen.billing.R
import com.ixtafen.notifier.Notifier

class GoogleBillingProxy : BillingProxy() {
    override fun init(app: Application) {
        BillingManager.instance.init(app, BillingProducts.allProducts, true, callback = PurchaseLogger())
    }

    override val inAppNotifier: Notifier
        get() = BillingManager.instance.inAppNotifier
    override val subsNotifier: Notifier
        get() = BillingManager.instance.subsNotifier
    override val isReady: Boolean
        get() = BillingManager.instance.isReady
    /**
     * Holding premium also counts as subscribed.
     */
    override val isSubscribed: Boolean
        get() = BillingManager.instance.hasSubscription() || BillingManager.instance.isPremium
    override val isPremium: Boolean
        get() = BillingManager.instance.isPremium
    override val isTrialAvailable: Boolean
        get() = BillingProducts.weekly.offers?.get("freetrial") == null

    // Product codes used by the app: 1..3 subscriptions, 4..8 in-app items
    private fun productForCode(code: Int) = when(code) {
        1 -> BillingProducts.weekly
        2 -> BillingProducts.monthly
        3 -> BillingProducts.yearly
        4 -> BillingProducts.coinsLevel1
        5 -> BillingProducts.coinsLevel2
        6 -> BillingProducts.coinsLevel3
        7 -> BillingProducts.coinsLevel4
        8 -> BillingProducts.gift1
        else -> null
    }

    /**
     * Inverse of productForCode; items outside the eight mapped products give null, so listeners
     * drop them.
     */
    private fun toCode(item: BillingItem): Int? = when(item) {
        BillingProducts.weekly -> 1
        BillingProducts.monthly -> 2
        BillingProducts.yearly -> 3
        BillingProducts.coinsLevel1 -> 4
        BillingProducts.coinsLevel2 -> 5
        BillingProducts.coinsLevel3 -> 6
        BillingProducts.coinsLevel4 -> 7
        BillingProducts.gift1 -> 8
        else -> null
    }

    /**
     * The token is read from the cached offer price before any query, so queries started here only
     * affect later calls. Code 1 asks for subscription history and code 4 for in-app history, and
     * each also refreshes purchases when no token is cached. Other mapped codes just return the
     * cached token, and unknown codes return null.
     */
    override fun getPurchaseToken(code: Int): String? {
        val item = productForCode(code) ?: return null
        val token = item.offerPrice?.token
        when(code) {
            1 -> {
                BillingManager.instance.apply {
                    queryHistory("subs")
                    if (token == null) {
                        refreshPurchases("subs")
                    }
                }
            }
            4 -> {
                BillingManager.instance.apply {
                    if (token == null) {
                        refreshPurchases("inapp")
                    }
                    queryHistory("inapp")
                }
            }
        }
        return token
    }

    override fun purchase(activity: FragmentActivity, code: Int, onSuccess: (code: Int) -> Boolean, onFailed: (msg: String) -> Unit) {
        val sku = productForCode(code) ?: run {
            onFailed(activity.getString(R.string.billing_msg_error_buy_fail))
            return
        }
        // Only code 1 asks for the offer named freetrial; every other product is bought without an
        // offer id.
        val offerId = if (code == 1) "freetrial" else null
        BillingManager.instance.purchase(activity, sku, offerId, PurchaseCallback(onFailed, this, onSuccess))
    }

    override fun restorePurchases(onConsume: (code: Int) -> Boolean, onSuccess: (code: Int) -> Unit) {
        // Items without a code are ignored, consume requests for them answer false, and errors are
        // dropped.
        val callback = object: BillingListener {
            override fun onConsumeRequest(sku: BillingItem): Boolean {
                return toCode(sku)?.let{onConsume(it)} ?: false
            }
            override fun onPurchased(sku: BillingItem) {
                toCode(sku)?.let(onSuccess)
            }
            override fun onRestored(sku: BillingItem) {
                toCode(sku)?.let(onSuccess)
            }
            override fun onOwned(sku: BillingItem) {
                toCode(sku)?.let(onSuccess)
            }
            override fun onError(code: Int) = Unit
        }
        // One listener serves both queries, so onSuccess can fire for in-app items and
        // subscriptions in a single restore.
        BillingManager.instance.apply {
            queryInventory("inapp", callback)
            queryInventory("subs", callback)
        }
    }

    override fun showStore(context: Context) {
        BillingManager.instance.activeManager?.showStore(context)
    }


    /**
     * Hands the sku to gift1's consume whatever product it names, then refreshes the active
     * manager if one exists.
     */
    override fun consume(sku: String) {
        BillingProducts.gift1.consume(sku)
        BillingManager.instance.activeManager?.refreshState()
    }

    companion object {
        /**
         * Lets PurchaseCallback reach the private code mapping.
         */
        fun codeOf(proxy: GoogleBillingProxy, item: BillingItem): Int? = proxy.toCode(item)
    }
}
