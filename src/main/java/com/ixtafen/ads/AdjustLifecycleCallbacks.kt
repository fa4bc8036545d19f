/*
 * Forwards every activity pause and resume to Adjust.onPause and Adjust.onResume; all other
 * lifecycle callbacks do nothing.
 */
package com.ixtafen.ads

import android.app.Activity
import com.adjust.sdk.Adjust

class AdjustLifecycleCallbacks: ActivityLifecycleAdapter() {
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }
}
