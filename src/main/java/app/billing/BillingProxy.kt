/*
 * Contract that BillingFacade forwards to: readiness and entitlement flags, purchase tokens looked
 * up by integer product code, and purchase and restore flows that report back through callbacks
 * keyed by those codes. It also exposes notifiers for in-app and subscription changes, and the
 * companion holds the default implementation.
 */
package app.billing

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.notifier.Notifier

abstract class BillingProxy {
    abstract val inAppNotifier: Notifier
    abstract fun getPurchaseToken(code: Int): String?
    abstract val subsNotifier: Notifier
    abstract fun init(app: Application)
    abstract val isReady: Boolean
    abstract val isSubscribed: Boolean
    abstract val isPremium: Boolean
    abstract val isTrialAvailable: Boolean
    /**
     * onSuccess returns a Boolean because GoogleBillingProxy uses its result to answer whether a
     * delivered item should be consumed.
     */
    abstract fun purchase(activity: FragmentActivity, code: Int, onSuccess: (code: Int) -> Boolean, onFailed: (msg: String) -> Unit)
    abstract fun restorePurchases(onConsume: (code: Int) -> Boolean, onSuccess: (code: Int) -> Unit)
    abstract fun showStore(context: Context)
    abstract fun consume(sku: String)

    companion object {
        // Its notifiers are real objects, so observers can still subscribe, but every flag is
        // false, tokens are null, and purchase, restore, store and consume never invoke their
        // callbacks.
        val instance: BillingProxy = object : BillingProxy() {
                private val subs = Notifier()
                private val inApp = Notifier()
                override fun init(app: Application) = Unit
                override val inAppNotifier: Notifier
                    inline get() = inApp
                override val subsNotifier: Notifier
                    inline get() = subs
                override fun getPurchaseToken(code: Int): String? = null
                override val isReady: Boolean
                    inline get() = false
                override val isSubscribed: Boolean
                    inline get() = false
                override val isPremium: Boolean
                    inline get() = false
                override val isTrialAvailable: Boolean
                    inline get() = false
                override fun purchase(activity: FragmentActivity, code: Int, onSuccess: (code: Int) -> Boolean, onFailed: (msg: String) -> Unit) = Unit
                override fun restorePurchases(onConsume: (code: Int) -> Boolean, onSuccess: (code: Int) -> Unit) = Unit
                override fun showStore(context: Context) = Unit
                override fun consume(sku: String) = Unit
            }
    }
}
