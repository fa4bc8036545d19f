/*
 * Opens the private "ew_analytics" preferences file, wrapped for typed reads that fall back to
 * defaults.
 */
package com.ixtafen.config.shared_preferences

import android.content.Context

internal object AnalyticsPrefsProvider {

    fun openAnalyticsPrefs(context: Context): SharedPreferencesWrapper {
        return SharedPreferencesWrapper(context.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE))
    }

}
