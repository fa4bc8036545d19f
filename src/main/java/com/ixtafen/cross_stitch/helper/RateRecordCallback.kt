/*
 * Success callback for the review flow that adds flag 64 to recordState.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.cross_stitch.AppSettings

internal object RateRecordCallback : (Void?)->Unit {
  override fun invoke(void: Void?) {
    AppSettings.recordState.addFlag(64)
  }
}
