/*
 * Base activity that draws edge to edge with hidden system bars and locks phones to portrait. On
 * tablets, where eventsEnabled is true, each creation logs the current orientation, and a restore
 * in an orientation different from the last recorded one counts a switch to landscape mode.
 */
package com.ixtafen.cross_stitch.activity.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.util.FeedbackDialogHelper
import com.ixtafen.event.EwEventSDK
import display.CutoutHelper

open class PortraitActivity : BaseFunctionActivity() {

  /**
   * Read from the configuration in onCreate, after any portrait lock was requested.
   */
  var portrait = true; private set

  var eventsEnabled = false; private set

  companion object {
    /**
     * Shared by every instance for the process lifetime; set on the first tablet onCreate and
     * otherwise changed only when a switch is counted.
     */
    private var lastPortrait: Boolean? = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    makeWindowFullscreen()
    super.onCreate(savedInstanceState)

    eventsEnabled = FeedbackDialogHelper.isTablet(this)
    if (!eventsEnabled) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    val orientation = if (portrait) "portrait" else "landscape"
    if (!eventsEnabled) return
    if (lastPortrait == null) {
      lastPortrait = portrait
    }
    EwEventSDK.logEvent(this, "screen_orientation", mapOf(
      "screen_orientation" to orientation
    ))
    EwEventSDK.setProperty(this, "latest_screen_orientation", orientation)
  }

  private fun makeWindowFullscreen() {
    val window = window ?: return
    WindowCompat.setDecorFitsSystemWindows(window, false)

    val controller = WindowCompat.getInsetsController(window, window.decorView)
    controller?.hide(WindowInsetsCompat.Type.systemBars())
    controller?.hide(WindowInsetsCompat.Type.navigationBars())
    controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller?.isAppearanceLightStatusBars = false

    // Contrast enforcement needs API 29 and cutout mode API 28, hence the version checks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      window.isNavigationBarContrastEnforced = false
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      window.attributes = window.attributes.apply {
        CutoutHelper.setCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
      }
    }
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    // onCreate runs first, so portrait already holds the new orientation; e.g. lastPortrait true
    // and a recreated landscape activity logs one count and stores false.
    if (eventsEnabled && lastPortrait != portrait) {
      EwEventSDK.getPlatform().logEvent(this, "counting", mapOf(
        "target_key" to "switch_landscape_mode"
      ))
      lastPortrait = portrait
    }
    super.onRestoreInstanceState(savedInstanceState)
  }
}
