package com.ixtafen.sdkx

/** A finished store purchase, as [SdkXComponent.verifyPurchase] reports it. */
data class Purchase(
    val type: Type,
    val skuId: String,
    val price: String,
    val priceMicros: Long,
    val currencyCode: String,
    val orderId: String,
    val purchaseToken: String,
    val purchaseTime: Long
) {
    /** A one-time product or a subscription. */
    enum class Type { INAPP, SUBS }
}
