package premium

import app.billing.BillingFacade

/** Whether the user bought freedom from ads: a subscription or the no-ads purchase. */
object PremiumState {
    fun isAdFree() = BillingFacade.isSubscribed
}
