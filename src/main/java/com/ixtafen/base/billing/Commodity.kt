/*
 * Catalogue of BillingItem definitions, each holding a product id string and a price, with ARRAY
 * listing all twelve. The prices are written as Float and widened to Double, so each stored value
 * is the float's nearest value rather than the decimal: 3.49f becomes about 3.4900000095.
 */
package com.ixtafen.base.billing

import com.ixtafen.billing.BillingItem

object Commodity {
    val GIFT = BillingItem("gift_1", 3.49f.toDouble(), true, true, false)
    val COINS1 = BillingItem("coins_level1", 4.99f.toDouble())
    val COINS2 = BillingItem("coins_level2", 9.49f.toDouble())
    val COINS3 = BillingItem("coins_level3", 19.99f.toDouble())
    val COINS4 = BillingItem("coins_level4", 39.99f.toDouble())

    val COINS1_SALE = BillingItem("coins_level1_sale", 3.99f.toDouble())
    val COINS2_SALE = BillingItem("coins_level2_sale", 7.99f.toDouble())
    val COINS3_SALE = BillingItem("coins_level3_sale", 15.99f.toDouble())
    val COINS4_SALE = BillingItem("coins_level4_sale", 31.99f.toDouble())

    val WEEKLY = BillingItem("weekly", 3.49f.toDouble(), true)
    val MONTHLY = BillingItem("monthly", 9.99f.toDouble(), false)
    val YEARLY = BillingItem("yearly", 59.99f.toDouble(), false)

    /**
     * Holds the gift, four coin levels, four sale coin levels and three subscription periods, each
     * listed once.
     */
    val ARRAY = arrayOf(
        GIFT,
        COINS1, COINS2, COINS3, COINS4,
        COINS1_SALE, COINS2_SALE, COINS3_SALE, COINS4_SALE,
        WEEKLY, MONTHLY, YEARLY
    )
}
