/*
 * Listener for one purchase started by GoogleBillingProxy that turns purchased, restored and
 * consume-request items into codes for onSuccess. The Boolean that onSuccess returns answers the
 * consume request.
 */
package app.billing

import android.app.Activity
import com.ixtafen.billing.BillingItem
import com.ixtafen.billing.BillingListener
import com.ixtafen.pool.KeyValueStore

internal class PurchaseCallback(private val onFailed: (msg: String) -> Unit, private val proxy: GoogleBillingProxy, private val onSuccess: (code: Int) -> Boolean) : BillingListener {
    override fun onConsumeRequest(sku: BillingItem): Boolean {
        return GoogleBillingProxy.codeOf(proxy, sku)?.let(onSuccess) ?: false
    }

    override fun onPurchased(sku: BillingItem) {
        GoogleBillingProxy.codeOf(proxy, sku)?.let(onSuccess)
    }

    override fun onRestored(sku: BillingItem) {
        GoogleBillingProxy.codeOf(proxy, sku)?.let(onSuccess)
    }

    override fun onError(code: Int) {
        // The error code is read as a string resource id; without an Activity under curActivity,
        // onFailed is never called.
        val activity = KeyValueStore.objectPool["curActivity"] as? Activity ?: return
        val msg = activity.getString(code)
        onFailed(msg)
    }
}
