/*
 * Single entry point for billing: every member forwards to whichever BillingProxy is held at call
 * time, so callers never depend on a concrete implementation.
 */
package app.billing

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.notifier.Notifier

object BillingFacade {
    /**
     * Starts as the inert stub, so calls made before setProxy return false or null and do nothing.
     */
    private var proxy: BillingProxy = BillingProxy.instance

    val inAppNotifier: Notifier
        get() = proxy.inAppNotifier
    fun getPurchaseToken(code: Int): String? = proxy.getPurchaseToken(code)
    val subsNotifier: Notifier
        get() = proxy.subsNotifier
    fun init(app: Application) = proxy.init(app)
    val isReady: Boolean
        get() = proxy.isReady
    val isSubscribed: Boolean
        get() = proxy.isSubscribed
    val isPremium: Boolean
        get() = proxy.isPremium
    val isTrialAvailable: Boolean
        get() = proxy.isTrialAvailable
    fun purchase(activity: FragmentActivity, code: Int, onSuccess: (code: Int) -> Boolean, onFailed: (msg: String) -> Unit) = proxy.purchase(activity, code, onSuccess, onFailed)
    fun restorePurchases(onConsume: (code: Int) -> Boolean, onSuccess: (code: Int) -> Unit) = proxy.restorePurchases(onConsume, onSuccess)
    fun showStore(context: Context) = proxy.showStore(context)

    /**
     * Redirects every later call; a proxy set after init was called has not been initialized
     * through this object.
     */
    fun setProxy(proxy: BillingProxy) {
        this.proxy = proxy
    }

    fun consume(sku: String) = proxy.consume(sku)

}
