/*
 * Maps cold and hot launch to SplashAdProxy instances with empty event tags. Availability checks
 * and shows are forwarded with App.instance and an optional close callback.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.ad.proxy.SplashAdProxy
import com.ixtafen.cross_stitch.App

enum class Splash constructor(private val proxy: SplashAdProxy) {
  COLD_LAUNCH("cold_launch", ""),
  HOT_LAUNCH("hot_launch", "");

  constructor(adId: String, eventTag: String): this(SplashAdProxy(adId, eventTag))

  fun hasAd(): Boolean {
    return proxy.hasAd(App.instance)
  }

  fun showAd(closeCallback: ((Boolean)->Unit)? = null): Boolean {
    return proxy.showAd(App.instance, displayClosed = closeCallback)
  }
}
