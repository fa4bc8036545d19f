/*
 * Adapts the Google Play billing helper to the app's integer product codes, so callers deal only
 * in the numbers 1 to 8. Two private tables turn codes into Commodity items and back. Every
 * purchase, query and verification callback converts the item back to its code before calling the
 * caller's lambdas, and items without a code are dropped silently. initBilling builds the helper
 * with the commodity list and a verification callback that logs purchase and revenue events.
 * updateGiftSku and restoreBilling reach the helper through a nullable instance, so they do
 * nothing while it is absent.
 */
package com.ixtafen.base.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.billing.BillingHelperGoogle
import com.ixtafen.billing.BillingItem
import com.ixtafen.billing.OnBillingListener
import com.ixtafen.billing.R
import com.ixtafen.billing.VerifyCallback
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.pool.StatePool

/**
 * 基于Google Play的Billing实现
 */
class GPBillingImp : AbsBilling() {

    /**
     * 商品代码对应的商品
     */
    private fun getBillingItem(product: Int): BillingItem? {
        // Any code outside 1..8, including 0 or a negative value, gives null. launchBilling
        // reports that as a failure, and getPrice returns a null price for it.
        return when (product) {
            1 -> Commodity.WEEKLY
            2 -> Commodity.MONTHLY
            3 ->  Commodity.YEARLY
            4 -> Commodity.COINS1
            5 -> Commodity.COINS2
            6 -> Commodity.COINS3
            7 -> Commodity.COINS4
            8 ->  Commodity.GIFT
            else -> null
        }
    }

    /**
     * 商品的代码
     */
    private fun BillingItem.getProductCode(): Int? {
        // This is the inverse of getBillingItem, so the two tables must stay in step. If a
        // commodity is missing here, its success callbacks are skipped.
        return when(this) {
            Commodity.WEEKLY -> 1
            Commodity.MONTHLY -> 2
            Commodity.YEARLY ->  3
            Commodity.COINS1 -> 4
            Commodity.COINS2 -> 5
            Commodity.COINS3 -> 6
            Commodity.COINS4 -> 7
            Commodity.GIFT ->  8
            else -> null
        }
    }

    /**
     * 初始化购买器
     */
    override fun initBilling(app: Application) {
        BillingHelperGoogle.build(app, Commodity.ARRAY, true, verify = object :
            VerifyCallback {
            override fun onVerified(product: BillingItem) {
                val priceInfo = product.priceInfo
                val value: Double
                val currency: String
                if (priceInfo != null) {
                    // Micros are millionths of the currency unit, so 4990000 micros becomes 4.99.
                    value = priceInfo.priceAmountMicros / 1E6 // 商品金额,以元为单位
                    currency = priceInfo.priceCurrencyCode // ISO 4217格式的商品价格货币代码
                } else {
                    // Without store price details, the item's own price is used and always
                    // labelled as USD.
                    value = product.price
                    currency = "USD"
                }
                // If StatePool holds no Activity, neither Firebase event is logged for this
                // verification.
                val activity = StatePool["curActivity"] as? Activity
                    ?: return
                EwEventSDK.getFIREBASE().logEvent(activity, "purchase", mapOf(
                    "value" to value,
                    "currency" to currency
                ))
                EwEventSDK.getFIREBASE().logEvent(activity, "revenue", mapOf(
                    "type" to if (product.inappOrSub) "inapp" else "subs",
                    "currency" to currency,
                    "amount" to value,
                    "source" to product.sku
                ))
            }
        })
    }

    /**
     * 获得商品的分区域价格
     */
    override fun getPrice(product: Int): String? {
        val billingItem = getBillingItem(product)
        val price = billingItem?.priceInfo?.price
        // The price is read before these queries run, so anything they fetch can only appear on a
        // later call. Codes other than 1 and 4 trigger no query at all.
        when(product) {
            1 -> {
                // Code 1 always refreshes subscription purchases, but fetches subscription details
                // only while the price is still unknown.
                BillingHelperGoogle.queryBilling2("subs")
                if (price == null) {
                    BillingHelperGoogle.querySkuDetails2("subs")
                }
            }
            4 -> {
                if (price == null) {
                    BillingHelperGoogle.querySkuDetails2("inapp")
                }
                BillingHelperGoogle.queryBilling2("inapp")
            }
        }
        return price
    }

    /**
     * The gift SKU can be changed at runtime, and the helper refreshes its item info so later
     * queries use the new SKU.
     */
    override fun updateGiftSku(sku: String) {
        Commodity.GIFT.sku = sku
        BillingHelperGoogle.instance?.updateSkuInfo()
    }

    /**
     * 购买
     * @param product 商品代码
     * @param onSuccess 购买成功的回调
     * @param onFailed 购买失败的回调,参数为失败信息
     */
    override fun launchBilling(
        activity: FragmentActivity,
        product: Int,
        onSuccess: (Int) -> Boolean,
        onFailed: (String) -> Unit
        ) {

        val billingItem = getBillingItem(product)
        if (billingItem == null) {
            activity.getString(R.string.billing_msg_error_buy_fail).also(onFailed)
            return
        }

        // Only the weekly product (code 1) asks for the "freetrial" offer.
        BillingHelperGoogle.launchBillingFlow2(activity, billingItem
            ,if (product == 1) "freetrial" else null, object :
            OnBillingListener {
                override fun onBillingMessage(msgId: Int) {
                    // The message id is resolved against the current Activity. If there is none,
                    // onFailed is never called for this message.
                    val context = StatePool["curActivity"] as? Activity ?: return
                    onFailed(context.getString(msgId))
                }

                override fun onConsume(sku: BillingItem): Boolean {
                    // Returns false when the item has no code; otherwise it returns the caller's
                    // own result.
                    return sku.getProductCode()?.let { onSuccess(it) } ?: false
                }

                override fun onSubscribe(sku: BillingItem) {
                    sku.getProductCode()?.let { onSuccess(it) }
                }

                override fun onPurchased(sku: BillingItem) {
                    sku.getProductCode()?.let { onSuccess(it) }
                }
            })

    }

    override fun restoreBilling(context: Context) {
        BillingHelperGoogle.instance?.launchGoogleSubscribePage(context)
    }

    /**
     * 获得用户消费的需要发货商品
     */
    override fun queryBilling(onConsume: (Int) -> Boolean
        , onSuccess: (Int) -> Unit) {
        val listener = object : OnBillingListener {
            // Billing messages are ignored here, so failures during this query reach neither
            // callback.
            override fun onBillingMessage(msgId: Int) {
            }

            override fun onConsume(sku: BillingItem): Boolean {
                return sku.getProductCode()?.let { onConsume.invoke(it) } ?: false
            }

            override fun onConsumeConfirm(sku: BillingItem) {
                sku.getProductCode()?.let { onSuccess(it) }
            }

            override fun onSubscribe(sku: BillingItem) {
                sku.getProductCode()?.let { onSuccess(it) }
            }

            override fun onPurchased(sku: BillingItem) {
                sku.getProductCode()?.let { onSuccess(it) }
            }
        }
        // The in-app and subscription queries share one listener, so onConsume and onSuccess may
        // fire for results of either type.
        BillingHelperGoogle.queryBilling3("inapp", listener)
        BillingHelperGoogle.queryBilling3("subs", listener)
    }

    /**
     * 获得通知,从isNoAd()改变时触发
     */
    override fun getNoAdNotifier(): ChangeNotifier<OnValueChangeListener<Boolean>> {
        return BillingHelperGoogle.getNoAdNotifier()
    }

    override fun getSubscribingNotifier(): ChangeNotifier<OnValueChangeListener<Boolean>> {
        return BillingHelperGoogle.getSubscribingNotifier()
    }

    override fun supportBilling() = true

    override fun isSubscribeUser() = BillingHelperGoogle.isSubscribeUser()

    override fun isGifted() = BillingHelperGoogle.isGifted()

    /**
     * 用户是否需要隐藏广告
     */
    override fun isNoAd() = BillingHelperGoogle.isNoAd() || BillingHelperGoogle.isSubscribeUser()

    override fun isTrialed(): Boolean {
        // The trial counts as used whenever no "freetrial" offer price exists. This includes the
        // case where offerPriceMap is still null.
        return Commodity.WEEKLY.offerPriceMap?.get("freetrial") == null
    }

}
