package com.ixtafen.billing

/**
 * Receives the outcome of a purchase ([BillingManager.purchase]) or of a restore
 * ([BillingManager.queryInventory]) for one [BillingItem]. Only paid purchases reach the item
 * callbacks; anything else ends in [onError] (on a purchase) or in no call at all (on a restore).
 *
 * - A consumable item is first offered to [onConsumeRequest]; true consumes it on the store.
 *   A purchase listener delivers the item there. A restore listener only answers there and gets
 *   [onRestored] once the store has consumed it.
 * - Any other item is acknowledged first if it is new and then reported by [onPurchased]. An item
 *   that was already acknowledged is reported by [onRestored] to a purchase listener (the user
 *   owned it already) and by [onOwned] to a restore listener.
 */
interface BillingListener {
    fun onConsumeRequest(sku: BillingItem): Boolean
    fun onPurchased(sku: BillingItem)
    fun onRestored(sku: BillingItem)
    fun onOwned(sku: BillingItem) {}

    /**
     * [code] is a string resource id with the message for the user.
     */
    fun onError(code: Int)
}
