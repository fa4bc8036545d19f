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
     * Launch review flow and award coins on success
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
     * Grant review reward coins
     */
    private fun awardReviewCoins(result: Void?) {
        // Adds 64 coins each time the flow completes.
        AppSettings.instance.coinWallet.add(64)
    }
}
