/*
 * Process-wide facade that hands every billing call and query to the current AbsBilling proxy. The
 * proxy starts as AbsBilling.emptyImp, so calls made before setProxy do nothing and checks return
 * false or null. Each property reads the proxy on every access, so values follow whichever proxy
 * was set last. A listener added to a notifier before setProxy stays on the old proxy's notifier,
 * not the new one.
 */
package com.ixtafen.base.billing

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.notifier.OnValueChangeListener

import kotlin.Unit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object Billing {
    private var proxy: AbsBilling = com.ixtafen.base.billing.AbsBilling.emptyImp

    /**
     * Replaces the proxy for all later calls; there is no guard against calling it more than once.
     */
    fun setProxy(proxy: AbsBilling) {
        Billing.proxy = proxy
    }

    val supportBilling get() = proxy.supportBilling()

    @Retention(AnnotationRetention.RUNTIME)
    annotation class PRODUCT

    val noAdNotifier: ChangeNotifier<OnValueChangeListener<Boolean?>>
        get() = proxy.noAdNotifier

    fun getPrice(@PRODUCT product: Int): String? {
        return proxy.getPrice(product)
    }

    fun initBilling(app: Application) {
        proxy.initBilling(app)
    }

    val isGifted get() = proxy.isGifted()

    val isNoAd get() = proxy.isNoAd()

    val isSubscribeUser get() = proxy.isSubscribeUser()

    val isTrialed get() = proxy.isTrialed()

    /**
     * Compares with the default implementation, so passing emptyImp back to setProxy makes this
     * false again.
     */
    val proxySet: Boolean
        get() = proxy != com.ixtafen.base.billing.AbsBilling.emptyImp

    fun launchBilling(activity: FragmentActivity, @PRODUCT product: Int,
                      onSuccess: (Int) -> Boolean, onFailed: (String) -> Unit) {
        proxy.launchBilling(activity, product, onSuccess, onFailed)
    }

    fun queryBilling(onConsume: (price: Int) -> Boolean, onSuccess: (price: Int) -> Unit) {
        return proxy.queryBilling(onConsume, onSuccess)
    }

    fun restoreBilling(context: Context) {
        proxy.restoreBilling(context)
    }

    fun updateGiftSku(sku: String) {
        proxy.updateGiftSku(sku)
    }

    @get:JvmName("getSubscribingNotifier")
    val subscribingNotifier get() = proxy.subscribingNotifier

    /**
     * The product codes are chained, giving WEEKLY=1, MONTHLY=2, YEARLY=3, COIN1=4 through COIN4=7
     * and GIFT=8. Inserting a constant in the middle shifts every code after it.
     */
    const val WEEKLY = 1
    const val MONTHLY = WEEKLY + 1
    const val YEARLY = MONTHLY + 1
    const val COIN1 = YEARLY + 1
    const val COIN2 = COIN1 + 1
    const val COIN3 = COIN2 + 1
    const val COIN4 = COIN3 + 1
    const val GIFT = COIN4 + 1
}
