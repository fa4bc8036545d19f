package com.ixtafen.sdkx

/**
 * One ad as the ad component reports it to an [AdListener]: its type, the network that served it,
 * its ad unit, what it earned (null when nothing) and the network's own object ([rawInfo], e.g. a
 * MaxAd), which revenue trackers read.
 */
data class Ad(
    val type: AdType,
    val networkName: String,
    val adUnitId: String,
    val revenue: AdRevenue? = null,
    val rawInfo: Any? = null
)
