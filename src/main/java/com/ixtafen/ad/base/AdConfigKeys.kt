package com.ixtafen.ad.base

/**
 * The interstitial interval as InterstitialAdBase reads it: the remote key (the one AdManager
 * describes) and the seconds that apply while it has no value.
 */
internal object AdConfigKeys {
    val interstitialIntervalKey = AdKeys.interstitialIntervalKey()
    const val interstitialIntervalDefault = 30
}
