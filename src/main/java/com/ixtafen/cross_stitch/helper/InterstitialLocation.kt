/*
 * Maps each interstitial placement to an InterstitialAd proxy built from its ad id string with a
 * null second argument. Every method forwards to that proxy. Availability checks use App.instance
 * as the context. The hot variants pass the extra "hot" argument. The two FragmentActivity
 * overloads take a noAdToast choice, while the Context overloads take an optional close callback
 * or use false.
 */
package com.ixtafen.cross_stitch.helper

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.proxy.InterstitialAd
import com.ixtafen.cross_stitch.App

enum class InterstitialLocation constructor(private val proxy: InterstitialAd) {
  AUTO_CHECK_DAILY_BONUS("PopupCheckIn"),
  DAILY_BONUS("CheckIn"),
  FREE_PICTURE("EnterFree"),
  SHARE_PICTURE("EnterShare"),
  GAME_WAIT("GameWait"),
  HOT_START("HotStart"),
  PAGE_SWITCH("PageSwitch");

  constructor(adId: String): this(InterstitialAd(adId, null))

  fun hasAd(withCheckTime: Boolean): Boolean {
    return proxy.hasAd(App.instance, withCheckTime)
  }

  fun hasHotAd(withCheckTime: Boolean): Boolean {
    return proxy.hasAd(App.instance, withCheckTime, "hot")
  }

  fun showAd(activity: FragmentActivity, noAdToast: Boolean): Boolean {
    return proxy.showAd(activity, noAdToast)
  }

  fun showHotAd(activity: FragmentActivity, noAdToast: Boolean): Boolean {
    return proxy.showAd(activity, noAdToast, "hot")
  }

  fun showAd(activity: Context, displayClosed: ((Boolean) -> Unit)? = null): Boolean {
    return proxy.showAd(activity, displayClosed = displayClosed)
  }

  fun showHotAd(context: Context): Boolean {
    return proxy.showAd(context, false, "hot")
  }
}
