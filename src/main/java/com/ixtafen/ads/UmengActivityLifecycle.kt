/*
 * Reports each activity's resume and pause to the Umeng MobclickAgent; every other lifecycle
 * callback keeps the adapter's behavior.
 */
package com.ixtafen.ads

import android.app.Activity
import com.umeng.analytics.MobclickAgent

class UmengActivityLifecycle : ActivityLifecycleAdapter() {

    override fun onActivityResumed(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        MobclickAgent.onPause(activity)
    }
}
