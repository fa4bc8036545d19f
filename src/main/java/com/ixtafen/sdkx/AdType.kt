package com.ixtafen.sdkx

/** The kinds of ad the ad component serves; OTHER is any format it does not name. */
enum class AdType {
    VIDEO,
    INTERSTITIAL,
    SPLASH,
    BANNER,
    NATIVE,
    OTHER
}
