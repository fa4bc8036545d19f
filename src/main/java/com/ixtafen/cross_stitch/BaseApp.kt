/*
 * Application class that runs the base class startup and then makes one more static call when it
 * is created.
 */
package com.ixtafen.cross_stitch

import com.fineboost.core.plugin.BaseApplication

class BaseApp : BaseApplication() {

  override fun onCreate() {
    super.onCreate()
    com.fineboost.analytics.a.e()
  }
}
