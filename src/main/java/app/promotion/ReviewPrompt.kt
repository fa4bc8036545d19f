package app.promotion

import android.app.Activity
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.shared_preferences.SharedPrefValue
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewPrompt {
    private val rateCounter = SharedPrefValue("rate_counter", 0)

    /**
     * Request and launch in-app review flow
     */
    fun requestReview(activity: Activity) {
        // If the request fails, no listener runs and no prompt appears.
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        request.addOnSuccessListener { reviewInfo ->
            launchReviewFlow(reviewManager, activity, reviewInfo)
        }
    }

    /**
     * Launch review flow and record on success that the user was asked to rate on Google Play
     */
    private fun launchReviewFlow(
        reviewManager: ReviewManager,
        activity: Activity,
        reviewInfo: ReviewInfo
    ) {
        val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
        // Play Core reports success when the flow finishes, whether or not a review was submitted.
        flow.addOnSuccessListener { awardReviewCoins(it) }
    }

    /**
     * Records the Google Play rating: record_state flag 64, which KeyValueStore "googleRated"
     * reads and which keeps the rate dialog from being shown again.
     */
    private fun awardReviewCoins(result: Void?) {
        AppSettings.instance.recordState.addFlag(64)
    }
}
