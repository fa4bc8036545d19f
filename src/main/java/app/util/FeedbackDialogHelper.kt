/*
 * Shows a feedback flow while interstitial ads are suppressed through App. When FeedbackState is
 * enabled, a FeedbackDialog comes first and its callback opens a TaskRunner dialog; otherwise the
 * TaskRunner dialog is shown directly. Ads are allowed again when the first dialog shown is
 * dismissed.
 */
package app.util

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.feedback.FeedbackDialog
import app.feedback.Settings2
import app.feedback.TaskRunner
import com.ixtafen.cross_stitch.App
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.feedback.internal.FeedbackState
import com.ixtafen.pool.KeyValueStore
import java.util.Objects

object FeedbackDialogHelper {
    private const val gameName = "tic_tac_toe"

    private fun showDialogIfAlive(activity: FragmentActivity, verName: String, appId: String, settingsFinal: Settings2.Options, callback: Settings2.Callback?, view: View) {
        // The callback may fire after the activity is gone, so no dialog is shown onto a finishing
        // or destroyed activity.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val feedbackDialog = TaskRunner(activity, verName, appId, KeyValueStore.getString("IxtafenSecret", ""), settingsFinal,Settings2.getSettings(activity), callback)
            DialogCreator.show(feedbackDialog, activity.supportFragmentManager)
        }
    }

    private fun onDialogDismissed(di: DialogInterface) {
        App.allowInterstitialAds()
    }

    private fun onDialogDismissedAlt(di: DialogInterface) {
        App.allowInterstitialAds()
    }

    fun isTablet(context: Context): Boolean {
        // Masks the size class out of screenLayout, so large and extra-large screens count; this
        // is the same test as ViewUtils.isLargeScreen.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun showFeedbackDialog(activity: FragmentActivity, verName: String, appId: String, settings: Settings2.Options? = null,callback: Settings2.Callback? = null) {
        Objects.requireNonNull(activity, "Activity must be non-null.")
        var settings = settings
        if (settings == null)
            settings = Settings2.Options()
        // A missing settings falls back to default Options. The deferred lambda below captures
        // this non-null val copy.
        val settingsFinal: Settings2.Options = settings
        if (FeedbackState.getInstance().isEnabled()) {
            App.suppressInterstitialAds()
            // The TaskRunner opened from this dialog's callback gets no dismiss listener here.
            // Only this dialog's dismissal allows ads again.
            val feedbackDialog = FeedbackDialog(activity, settings) { view -> showDialogIfAlive(activity, verName, appId, settingsFinal, callback, view) }
            feedbackDialog.setOnDismissListener { di -> FeedbackDialogHelper.onDialogDismissed(di) }
            DialogCreator.show(feedbackDialog, activity.supportFragmentManager)
        } else {
            App.suppressInterstitialAds()
            val feedbackAlternativeDialog = TaskRunner(activity, verName, appId, KeyValueStore.getString("IxtafenSecret", ""), settings, Settings2.getSettings(activity), callback)
            feedbackAlternativeDialog.setOnDismissListener { di -> FeedbackDialogHelper.onDialogDismissedAlt(di) }
            DialogCreator.show(feedbackAlternativeDialog, activity.supportFragmentManager)
        }
    }
}
