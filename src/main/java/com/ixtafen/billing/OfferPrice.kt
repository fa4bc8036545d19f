package com.ixtafen.billing

/**
 * One price as Google Play quotes it for this user: [token] is the price formatted for display
 * (e.g. "$4.99" or "Free"), [priceMicros] the amount in millionths of the currency unit and
 * [currencyCode] its ISO 4217 code.
 */
class OfferPrice(val token: String, val priceMicros: Long, val currencyCode: String)
