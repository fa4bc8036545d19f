/*
 * Forwards each activity lifecycle step to EwEventSDK after the super call, so every subclass
 * reports create, resume, pause and destroy; the setContentView overrides only delegate to super.
 */
package com.ixtafen.cross_stitch.activity.base

import android.os.Bundle
import android.view.View
import com.ixtafen.event.EwEventSDK
import com.ixtafen.transmit.TransmitActivity

open class SDKActivity : TransmitActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EwEventSDK.onCreate(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EwEventSDK.onDestroy(this)
  }

  override fun onPause() {
    super.onPause()
    EwEventSDK.onPause(this)
  }

  override fun onResume() {
    super.onResume()
    EwEventSDK.onResume(this)
  }

  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
  }

  override fun setContentView(view: View) {
    super.setContentView(view)
  }
}
