/*
 * Declares the billing contract: setup, purchase launch, purchase query, restore, entitlement
 * checks, price lookup and two Boolean change notifiers. Billing forwards each of its calls to one
 * instance of this type. The companion's emptyImp is the default implementation: every action does
 * nothing, every check returns false, getPrice returns null, and it keeps its own pair of
 * notifiers.
 */
package com.ixtafen.base.billing

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.notifier.OnValueChangeListener

import kotlin.Unit

abstract class AbsBilling {

    abstract fun initBilling(app: Application)

    /**
     * onSuccess receives an Int and reports back a Boolean, while onFailed receives a String
     * describing the failure.
     */
    abstract fun launchBilling(
            activity: FragmentActivity, @Billing.PRODUCT product: Int,
            onSuccess: (Int) -> Boolean, onFailed: (String) -> Unit
    )

    abstract fun updateGiftSku(sku: String)

    /**
     * Both callbacks receive a price as an Int, and onConsume returns a Boolean result to the
     * implementation.
     */
    abstract  fun queryBilling(
            onConsume: (price: Int) -> Boolean,
            onSuccess: (price: Int) -> Unit
    )

    abstract fun restoreBilling(context: Context)

    abstract fun supportBilling(): Boolean
    abstract fun isNoAd(): Boolean
    abstract fun isTrialed(): Boolean
    abstract fun isGifted(): Boolean
    abstract fun isSubscribeUser(): Boolean

    /**
     * The notifiers carry Boolean? values, so listeners must allow null as well as true or false.
     */
    abstract val subscribingNotifier: ChangeNotifier<OnValueChangeListener<Boolean?>>

    abstract val noAdNotifier: ChangeNotifier<OnValueChangeListener<Boolean?>>

    abstract fun getPrice(@Billing.PRODUCT product: Int): String?

    companion object {
        val emptyImp = object : AbsBilling() {
            // Both notifiers are created once and held in fields, so every read of the getters
            // below returns the same instance and a listener added to it stays attached.
            private val subNotifier = ChangeNotifier<OnValueChangeListener<Boolean?>>()
            private val adNotifier = ChangeNotifier<OnValueChangeListener<Boolean?>>()

            override fun getPrice(@Billing.PRODUCT product: Int): String? {
                return null
            }

            override fun initBilling(app: Application) {
            }

            override fun launchBilling(
                    activity: FragmentActivity, @Billing.PRODUCT product: Int,
                    onSuccess: (Int) -> Boolean, onFailed: (String) -> Unit
            ) {
            }

            override fun updateGiftSku(sku: String) {
            }

            override fun queryBilling(onConsume: (price: Int) -> Boolean, onSuccess: (price: Int) -> Unit) {
            }

            override fun restoreBilling(context: Context) {
            }

            // Returning false here lets callers see that no billing backend is available.
            override fun supportBilling(): Boolean {
                return false
            }

            override fun isNoAd(): Boolean {
                return false
            }

            override fun isTrialed(): Boolean {
                return false
            }

            override fun isGifted(): Boolean {
                return false
            }

            override fun isSubscribeUser(): Boolean {
                return false
            }

            override val subscribingNotifier: ChangeNotifier<OnValueChangeListener<Boolean?>>
                get() = subNotifier

            override val noAdNotifier: ChangeNotifier<OnValueChangeListener<Boolean?>>
                get() = adNotifier
        }
    }
}
