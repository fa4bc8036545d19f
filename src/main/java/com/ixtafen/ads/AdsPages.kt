package com.ixtafen.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.inapp.cross.stitch.R
import com.ixtafen.policy.dialog.PolicyDialog
import com.ixtafen.util.MarketUtil

/* The pages and dialogs the SDK opens for the app: the policy dialog, the policy and terms pages, the rating prompt. */

/** Shows the privacy-policy dialog on [activity]. */
internal fun showPolicyDialog(dialog: PolicyDialog, activity: Activity) {
    activity.runOnUiThread { dialog.show() }
}

/** Opens the privacy policy ([privacy]) or the terms of service (sdkX_policy_url, sdkX_terms_url). */
internal fun showPolicyPage(activity: Activity, privacy: Boolean) {
    val url = getConfigString(if (privacy) "sdkX_policy_url" else "sdkX_terms_url")
    if (!url.isValidText()) {
        logWarning("miss ${if (privacy) "sdkX_policy_url" else "sdkX_terms_url"}")
        return
    }
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (intent.resolveActivity(activity.packageManager) != null) {
        activity.startActivity(intent)
    }
}

/**
 * Sends the user to the app's store page to rate it, after asking first when [showDialog].
 * [rating] is the rating the app has already taken from the user (-1: none).
 */
internal fun showRateDialog(activity: Activity, showDialog: Boolean, rating: Int) {
    logDebug("showRateDialog showDialog:$showDialog rating:$rating")
    if (!showDialog) {
        MarketUtil.open(activity, activity.packageName)
        return
    }
    activity.runOnUiThread {
        AlertDialog.Builder(activity)
            .setTitle(R.string.sdkx_rate_title)
            .setMessage(R.string.sdkx_rate_msg)
            .setPositiveButton(R.string.sdkx_rate_ok) { _, _ -> MarketUtil.open(activity, activity.packageName) }
            .setNegativeButton(R.string.sdkx_rate_later, null)
            .show()
    }
}
