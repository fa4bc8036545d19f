package com.ixtafen.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

/**
 * A product sold on Google Play. [source] is its product id in the Play Console, [price] its
 * price in US dollars for when the store's own price is not known.
 *
 * The store's details (prices, offers) are filled in by [BillingManager] once it has queried them;
 * until then [offerPrice] and [offers] are null.
 */
class BillingItem(
    source: String,
    val price: Double,
    /** An in-app product; false for a subscription. */
    val isInApp: Boolean,
    /**
     * Offered once per user: the gift pack, which is bought only once; for a subscription, that it
     * is sold with a free-trial offer.
     */
    val isOnce: Boolean,
    /** Consumed on the store after each purchase so it can be bought again, like a coin pack. */
    val isConsumable: Boolean
) {
    /** A coin pack: an in-app product that is consumed after each purchase. */
    constructor(source: String, price: Double) : this(source, price, true, false, true)

    /** A subscription; [trial] when it is sold with a free-trial offer. */
    constructor(source: String, price: Double, trial: Boolean) : this(source, price, false, trial, false)

    var source: String = source
        private set

    internal var details: ProductDetails? = null

    internal val productType: String
        get() = if (isInApp) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

    /**
     * The price the store asks: for an in-app product its one-time price, for a subscription the
     * recurring price of its base plan (the last pricing phase, after any trial).
     */
    val offerPrice: OfferPrice?
        get() {
            val details = details ?: return null
            details.oneTimePurchaseOfferDetails?.let {
                return OfferPrice(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
            }
            val plan = baseOffer(details) ?: return null
            return plan.pricingPhases.pricingPhaseList.lastOrNull()?.let(::priceOf)
        }

    /**
     * A subscription's offers this user may take, by offer id (e.g. "freetrial"), each with its
     * first pricing phase. The store lists only the offers the user is eligible for. Null for an
     * in-app product or before the details are known.
     */
    val offers: Map<String, OfferPrice>?
        get() {
            val list = details?.subscriptionOfferDetails ?: return null
            val map = LinkedHashMap<String, OfferPrice>()
            for (offer in list) {
                val id = offer.offerId ?: continue
                offer.pricingPhases.pricingPhaseList.firstOrNull()?.let { map[id] = priceOf(it) }
            }
            return map
        }

    /**
     * The item takes [sku] as its product id on the store (the gift offer's configured id). The
     * details of the old id are dropped; [BillingManager.refreshState] fetches those of the new one.
     */
    fun consume(sku: String) {
        if (sku == source) return
        source = sku
        details = null
    }

    /**
     * The offer token to buy a subscription with: that of offer [offerId] when the store lists it
     * for this user, else that of the base plan.
     */
    internal fun offerToken(offerId: String?): String? {
        val details = details ?: return null
        val list = details.subscriptionOfferDetails ?: return null
        if (offerId != null) {
            list.firstOrNull { it.offerId == offerId }?.let { return it.offerToken }
        }
        return baseOffer(details)?.offerToken
    }

    private fun baseOffer(details: ProductDetails): ProductDetails.SubscriptionOfferDetails? {
        val list = details.subscriptionOfferDetails ?: return null
        return list.firstOrNull { it.offerId == null } ?: list.firstOrNull()
    }

    private fun priceOf(phase: ProductDetails.PricingPhase) =
        OfferPrice(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode)
}
