package com.ixtafen.ad.base

/** The ad formats of the app's ad layer; [value] is the name events carry as "ad_type". */
enum class AdType(val value: String) {
    VIDEO("video"),
    INTERSTITIAL("interstitial"),
    SPLASH("splash"),
    BANNER("banner"),
    NATIVE("native")
}
