/*
 * Callback for a billing request made from an activity for a product.
 */
package com.ixtafen.base.billing

import androidx.fragment.app.FragmentActivity

fun interface BListener {
    fun onBilling(activity: FragmentActivity, @Billing.PRODUCT product: Int): Boolean
}
