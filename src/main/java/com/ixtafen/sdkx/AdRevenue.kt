package com.ixtafen.sdkx

/** What one impression earned: [value] in [currencyCode]. */
data class AdRevenue(val value: Double, val currencyCode: String)
