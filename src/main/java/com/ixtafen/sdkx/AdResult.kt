package com.ixtafen.sdkx

/**
 * The outcome of [AdsComponent.showAd]: FAIL when nothing could be shown, COMPLETE when the ad was
 * shown (or, for full-screen ads, closed) without a reward, REWARD when it was closed after the user
 * earned the reward.
 */
enum class AdResult {
    FAIL,
    COMPLETE,
    REWARD
}
