/*
 * Prompts the user to rate the app, either through a counter-gated dialog or through the Play
 * in-app review flow. showRateDialog raises a stored counter on each call and shows a dialog when
 * the counter equals 3 shl i for some i from 0 to 8. Either answer button sets the counter to -1,
 * which ends later prompts, and passes a code to the listener. showGoogleRate requests review
 * info, ReviewFlowLauncher then launches the flow, and RateRecordCallback records a flag when that
 * flow succeeds.
 */
package com.ixtafen.cross_stitch.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.dialog.OnDialogClickListener
import com.ixtafen.shared_preferences.SpValue
import com.google.android.play.core.review.ReviewManagerFactory
import prefs.PrefsStore

object RateHelper {

  val rateCounter = SpValue("rate_counter", 0)

  fun showGoogleRate(activity: Activity) {
    val manager = ReviewManagerFactory.create(activity)
    val request = manager.requestReviewFlow()
    request.addOnSuccessListener(ReviewFlowLauncher(manager, activity))
  }

  fun showFeedbackRate(activity: Activity): Boolean {
    PrefsStore.getInt("feedback_version", 0)
    return false
  }

  /**
   * 显示评分弹窗
   * @return true if is showed
   */
  fun showRateDialog(
    activity: Activity,
    onDialogClickListener: OnDialogClickListener
  ): Boolean {
    val counter = rateCounter.value
    // A counter of -1 (already answered) or one above 1000 is not counted, so no dialog can
    // appear.
    if (counter in 0..1000) {
      rateCounter.value = rateCounter.value + 1
      // show the dialog when the counter reaches 3, 6, 12, ... (3 << i)
      for (i in 0..8) {
        // For example, a stored 11 becomes 12, which equals 3 shl 2, so the dialog shows; a stored
        // 12 becomes 13, which matches no i.
        if (rateCounter.value == 3 shl i) {
          // Cancel leaves the counter as it is, so the dialog comes back at the next threshold.
          val dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.like_it_msg_1)
            .setPositiveButton(R.string.like_it) { _, _ ->
              rateCounter.value = -1
              onDialogClickListener.onDialogClick(15)
            }
            .setNegativeButton(R.string.like_feedback) { _, _ ->
              rateCounter.value = -1
              onDialogClickListener.onDialogClick(16)
            }
            .setNeutralButton(R.string.cancel, null)
            .show()
          // The buttons exist only after show(), so they can only be coloured here.
          dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setTextColor(activity.resources.getColor(R.color.dialog_posi))
          }
          dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setTextColor(activity.resources.getColor(R.color.black))
          }
          dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.apply {
            setTextColor(activity.resources.getColor(R.color.black))
          }
          return true
        }
      }
    }
    return false
  }
}
