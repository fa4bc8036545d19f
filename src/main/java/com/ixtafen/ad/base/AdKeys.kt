package com.ixtafen.ad.base

/**
 * The names the ad layer keeps its state under: the remote switch of each format (an absent key
 * leaves the format on), the remote interstitial interval in seconds, and the preferences file and
 * keys of the show counters.
 */
object AdKeys {
    fun bannerSwitchKey() = "ad_banner_switch"
    fun interstitialSwitchKey() = "ad_interstitial_switch"
    fun rewardSwitchKey() = "ad_reward_switch"
    fun splashSwitchKey() = "ad_splash_switch"
    fun nativeSwitchKey() = "ad_native_switch"
    fun interstitialIntervalKey() = "ad_interstitial_interval"

    fun countPrefName() = "ad_show_count"
    fun bannerCountKey() = "banner_count"
    fun interstitialCountKey() = "interstitial_count"
    fun splashCountKey() = "splash_count"
    fun nativeCountKey() = "native_count"
    fun rewardCountKey() = "reward_count"
}
