package com.ixtafen.billing

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.MainThread
import com.ixtafen.notifier.Notifier

/**
 * The app's link to Google Play Billing: one [BillingClient] for the [BillingItem]s given to
 * [init]. It loads the items' prices, buys them, acknowledges or consumes what was bought and keeps
 * the user's paid state ([isPremium], [hasSubscription], [isReady]) from the purchases the store
 * reports. Every purchase is paid for on the store or not granted at all: without a Play Store the
 * client never connects, so nothing is owned and each purchase ends in [BillingListener.onError].
 *
 * Product types are the store's "inapp" and "subs". Listeners on [inAppNotifier] and [subsNotifier]
 * that are [Dispatcher]s get `dispatch(newValue, notifier)` when [isReady] or [isPremium] changes.
 */
class BillingManager private constructor() {

    val inAppNotifier = Notifier()
    val subsNotifier = Notifier()

    /**
     * Makes the client [init] connects with. The app keeps this default; a test may put in its own
     * [BillingClient] before calling [init].
     */
    @VisibleForTesting
    var clientFactory: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()
    }

    private var client: BillingClient? = null
    private var connecting = false
    private val waiting = ArrayList<Request>()
    private var products: Array<BillingItem> = emptyArray()
    private var queryOnReady = false
    private var callback: BillingCallback? = null

    /** The store's owned purchases of our items, by product type, as last reported. */
    private val owned = HashMap<String, List<Purchase>>()

    /** Tokens of the purchases acknowledged here; the store's copies may not show it yet. */
    private val acknowledged = HashSet<String>()

    /** The listener of each purchase flow still running, by product id. */
    private val buying = LinkedHashMap<String, BillingListener>()

    private class Request(val onReady: (BillingClient) -> Unit, val onFail: (Int) -> Unit)

    /** This manager once [init] has given it a client, else null. */
    val activeManager: BillingManager?
        get() = if (client != null) this else null

    /** A paid subscription that has been acknowledged (delivered) is owned. */
    val isPremium: Boolean
        get() = paid(BillingClient.ProductType.SUBS).any { isAcknowledged(it) }

    /** The one-time gift item ([BillingItem.isOnce] in-app product) is owned and delivered. */
    val isReady: Boolean
        get() = paid(BillingClient.ProductType.INAPP).any { p ->
            isAcknowledged(p) && p.products.any { item(it, BillingClient.ProductType.INAPP)?.isOnce == true }
        }

    /** The store reports a paid subscription, acknowledged or not yet. */
    fun hasSubscription(): Boolean = paid(BillingClient.ProductType.SUBS).isNotEmpty()

    /**
     * Connects to the store for [products]. With [queryOnReady] their prices and the owned
     * purchases are fetched as soon as the connection is up. [callback] hears of each new purchase.
     */
    fun init(app: Application, products: Array<BillingItem>, queryOnReady: Boolean, callback: BillingCallback? = null) {
        this.products = products
        this.queryOnReady = queryOnReady
        this.callback = callback
        client?.endConnection()
        connecting = false
        waiting.clear()
        client = clientFactory(app, PurchasesUpdatedListener { result, purchases ->
            MainThread.runOnMainThread(true) { onPurchasesUpdated(result, purchases) }
        })
        if (queryOnReady) refreshState() else whenReady({}) {}
    }

    /**
     * Starts the store's purchase flow for [item] in [activity]. For a subscription, [offerId] picks
     * the offer (e.g. "freetrial") when the store has it for this user; otherwise the base plan is
     * bought. The outcome goes to [listener].
     */
    fun purchase(activity: Activity, item: BillingItem, offerId: String?, listener: BillingListener) {
        whenReady({ listener.onError(messageOf(it)) }) { client ->
            if (item.details != null) {
                launch(client, activity, item, offerId, listener)
            } else {
                queryDetails(client, item.productType) {
                    if (item.details == null) listener.onError(R.string.billing_msg_error_fail_init_buy)
                    else launch(client, activity, item, offerId, listener)
                }
            }
        }
    }

    /**
     * Restores the owned purchases of [type]: each one is delivered to [listener] as described in
     * [BillingListener]. Purchases still pending payment are left out.
     */
    fun queryInventory(type: String, listener: BillingListener) {
        whenReady({ listener.onError(messageOf(it)) }) { client ->
            queryOwned(client, type, { listener.onError(messageOf(it)) }) { purchases ->
                for (purchase in purchases) {
                    val item = itemOf(purchase, type) ?: continue
                    deliver(client, purchase, item, listener, restoring = true, isNew = false)
                }
            }
        }
    }

    /** Fetches again the store's prices and the owned purchases of [type]. */
    fun refreshPurchases(type: String) {
        whenReady({}) { client ->
            queryDetails(client, type) {}
            queryOwned(client, type, {}) {}
        }
    }

    /**
     * Asks the store for the purchase history of [type], which also brings its purchase records
     * up to date, then reads the owned purchases of [type] again.
     */
    fun queryHistory(type: String) {
        whenReady({}) { client ->
            val params = QueryPurchaseHistoryParams.newBuilder().setProductType(type).build()
            client.queryPurchaseHistoryAsync(params) { _, _ ->
                MainThread.runOnMainThread(true) { queryOwned(client, type, {}) {} }
            }
        }
    }

    /** Fetches again the prices and owned purchases of both product types. */
    fun refreshState() {
        refreshPurchases(BillingClient.ProductType.INAPP)
        refreshPurchases(BillingClient.ProductType.SUBS)
    }

    /** Opens the Play Store page where the user manages the subscriptions of this app. */
    fun showStore(context: Context) {
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    /**
     * Runs [onReady] with the client once it is connected, connecting first when needed; if the
     * connection fails, [onFail] gets the store's response code.
     */
    private fun whenReady(onFail: (Int) -> Unit, onReady: (BillingClient) -> Unit) {
        val client = client ?: return onFail(BillingResponseCode.SERVICE_DISCONNECTED)
        if (client.isReady) return onReady(client)
        waiting += Request(onReady, onFail)
        if (connecting) return
        connecting = true
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                MainThread.runOnMainThread(true) { onConnected(client, result.responseCode) }
            }

            override fun onBillingServiceDisconnected() {
                // The next request connects again.
                MainThread.runOnMainThread(true) { if (client == this@BillingManager.client) connecting = false }
            }
        })
    }

    private fun onConnected(client: BillingClient, code: Int) {
        if (client != this.client) return
        connecting = false
        val requests = ArrayList(waiting)
        waiting.clear()
        for (request in requests) {
            if (code == BillingResponseCode.OK) request.onReady(client) else request.onFail(code)
        }
    }

    private fun launch(client: BillingClient, activity: Activity, item: BillingItem, offerId: String?, listener: BillingListener) {
        val details = item.details ?: return listener.onError(R.string.billing_msg_error_fail_init_buy)
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        if (!item.isInApp) {
            val token = item.offerToken(offerId) ?: return listener.onError(R.string.billing_msg_error_fail_init_buy)
            product.setOfferToken(token)
        }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        buying[item.source] = listener
        val result = client.launchBillingFlow(activity, params)
        if (result.responseCode != BillingResponseCode.OK) {
            buying.remove(item.source)
            listener.onError(messageOf(result.responseCode))
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val client = client ?: return
        when (result.responseCode) {
            BillingResponseCode.OK -> for (purchase in purchases.orEmpty()) {
                val item = itemOf(purchase, null) ?: continue
                addOwned(item.productType, purchase)
                // A purchase nobody is waiting for (e.g. a pending one that went through later)
                // only updates the state; the next restore delivers it.
                val listener = buying.remove(item.source) ?: continue
                deliver(client, purchase, item, listener, restoring = false, isNew = true)
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Hand the purchase the user already has to the listener, as the store reports it.
                val listeners = LinkedHashMap(buying)
                buying.clear()
                for ((source, listener) in listeners) {
                    val item = products.firstOrNull { it.source == source } ?: continue
                    queryOwned(client, item.productType, { listener.onError(messageOf(it)) }) { list ->
                        val purchase = list.firstOrNull { source in it.products }
                        if (purchase == null) listener.onError(R.string.billing_msg_error_buy_fail)
                        else deliver(client, purchase, item, listener, restoring = false, isNew = false)
                    }
                }
            }

            else -> {
                val listeners = ArrayList(buying.values)
                buying.clear()
                for (listener in listeners) listener.onError(messageOf(result.responseCode))
            }
        }
    }

    private fun deliver(client: BillingClient, purchase: Purchase, item: BillingItem, listener: BillingListener, restoring: Boolean, isNew: Boolean) {
        when {
            purchase.purchaseState != Purchase.PurchaseState.PURCHASED -> {
                // Not paid (yet): nothing is granted.
                if (!restoring) listener.onError(R.string.billing_msg_error_try_soon)
            }

            item.isConsumable -> {
                if (!listener.onConsumeRequest(item)) return
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.consumeAsync(params) { result, _ ->
                    MainThread.runOnMainThread(true) {
                        if (result.responseCode == BillingResponseCode.OK) {
                            removeOwned(item.productType, purchase)
                            if (restoring) listener.onRestored(item)
                            if (isNew) callback?.onPurchase(item)
                        }
                    }
                }
            }

            isAcknowledged(purchase) -> if (restoring) listener.onOwned(item) else listener.onRestored(item)

            else -> {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.acknowledgePurchase(params) { result ->
                    MainThread.runOnMainThread(true) {
                        if (result.responseCode == BillingResponseCode.OK) {
                            updateState { acknowledged += purchase.purchaseToken }
                            listener.onPurchased(item)
                            if (isNew) callback?.onPurchase(item)
                        } else if (!restoring) {
                            listener.onError(messageOf(result.responseCode))
                        }
                    }
                }
            }
        }
    }

    /** Loads the store's details of the items of [type]; [then] runs either way. */
    private fun queryDetails(client: BillingClient, type: String, then: () -> Unit) {
        val items = products.filter { it.productType == type }
        if (items.isEmpty()) return then()
        val list = items.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it.source).setProductType(type).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(list).build()
        client.queryProductDetailsAsync(params) { result, detailsList ->
            MainThread.runOnMainThread(true) {
                if (result.responseCode == BillingResponseCode.OK) {
                    for (details in detailsList) item(details.productId, type)?.details = details
                }
                then()
            }
        }
    }

    /** Reads the owned purchases of [type] from the store into the state. */
    private fun queryOwned(client: BillingClient, type: String, onFail: (Int) -> Unit, then: (List<Purchase>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            MainThread.runOnMainThread(true) {
                if (result.responseCode == BillingResponseCode.OK) {
                    val ours = purchases.filter { itemOf(it, type) != null }
                    updateState { owned[type] = ours }
                    then(ours)
                } else {
                    onFail(result.responseCode)
                }
            }
        }
    }

    private fun addOwned(type: String, purchase: Purchase) = updateState {
        owned[type] = owned[type].orEmpty().filter { it.purchaseToken != purchase.purchaseToken } + purchase
    }

    private fun removeOwned(type: String, purchase: Purchase) = updateState {
        owned[type] = owned[type].orEmpty().filter { it.purchaseToken != purchase.purchaseToken }
    }

    /** Runs [change] and tells the notifiers whose value it changed. */
    private fun updateState(change: () -> Unit) {
        val ready = isReady
        val premium = isPremium
        val subscribed = hasSubscription()
        change()
        if (ready != isReady) {
            val value = isReady
            inAppNotifier.notifyListeners { (this as? Dispatcher<Boolean>)?.dispatch(value, inAppNotifier) }
        }
        if (premium != isPremium || subscribed != hasSubscription()) {
            val value = isPremium
            subsNotifier.notifyListeners { (this as? Dispatcher<Boolean>)?.dispatch(value, subsNotifier) }
        }
    }

    private fun paid(type: String): List<Purchase> =
        owned[type].orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }

    private fun isAcknowledged(purchase: Purchase) = purchase.isAcknowledged || purchase.purchaseToken in acknowledged

    private fun item(source: String, type: String?): BillingItem? =
        products.firstOrNull { it.source == source && (type == null || it.productType == type) }

    private fun itemOf(purchase: Purchase, type: String?): BillingItem? =
        purchase.products.firstNotNullOfOrNull { item(it, type) }

    /** The message (string resource) the user sees for a store response code. */
    private fun messageOf(code: Int): Int = when (code) {
        BillingResponseCode.USER_CANCELED -> R.string.billing_msg_error_cancel
        BillingResponseCode.BILLING_UNAVAILABLE -> R.string.billing_msg_error_play_store_not_installed
        BillingResponseCode.SERVICE_DISCONNECTED,
        BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingResponseCode.SERVICE_TIMEOUT -> R.string.billing_msg_error_try_soon
        BillingResponseCode.ITEM_UNAVAILABLE,
        BillingResponseCode.DEVELOPER_ERROR,
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> R.string.billing_msg_error_fail_init_buy
        else -> R.string.billing_msg_error_buy_fail
    }

    companion object {
        val instance = BillingManager()
    }
}
