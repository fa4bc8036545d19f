/*
 * Maps each rewarded-video placement to a RewardVideoAd proxy built from an ad id and an empty
 * event tag. AUTO_CHECK_POPUP_COINS and POPUP_COINS share the id "PopupCoins". Checks and shows
 * use App.instance, and getReward forwards onRewardEarned.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.ad.proxy.RewardVideoAd
import com.ixtafen.cross_stitch.App

enum class RewardVideo constructor(private val proxy: RewardVideoAd) {
  AUTO_CHECK_DAILY_BONUS("PopupCheckIn", ""),
  AUTO_CHECK_POPUP_COINS("PopupCoins", ""),
  SHIELD("Shield", ""),
  DAILY_BONUS("CheckIn", ""),
  POPUP_COINS("PopupCoins", "");

  constructor(adId: String, eventTag: String): this(RewardVideoAd(adId, eventTag))

  fun hasAd(): Boolean {
    return proxy.hasAd(App.instance)
  }

  fun showAd(closeCallback: ((Boolean) -> Unit)? = null): Boolean {
    return proxy.showAd(App.instance, displayClosed = closeCallback)
  }

  fun getReward() {
    proxy.onRewardEarned()
  }
}
