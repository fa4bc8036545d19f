/*
 * Receives review info when requestReviewFlow succeeds and launches the in-app review for the held
 * activity, registering RateRecordCallback to run if the flow succeeds.
 */
package com.ixtafen.cross_stitch.helper

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

internal class ReviewFlowLauncher(
  private val manager: ReviewManager,
  private val activity: Activity
) : (ReviewInfo) -> Unit {
  override fun invoke(reviewInfo: ReviewInfo) {
    val flow = manager.launchReviewFlow(activity, reviewInfo)
    flow.addOnSuccessListener(RateRecordCallback)
  }
}
