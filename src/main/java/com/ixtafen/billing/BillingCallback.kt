package com.ixtafen.billing

/**
 * Told by [BillingManager] of each new purchase once the store has confirmed it (acknowledged, or
 * consumed for a consumable item), e.g. to log the revenue. Purchases found again by a restore are
 * not reported.
 */
interface BillingCallback {
    fun onPurchase(product: BillingItem)
}
