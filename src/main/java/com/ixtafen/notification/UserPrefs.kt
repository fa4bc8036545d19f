/*
 * Holds the notification channel name, icon and last-active time in a private preferences file,
 * and each setter writes its value only when it changes; channelId comes from the application
 * label and is not stored.
 */
package com.ixtafen.notification

import android.content.Context
import androidx.core.content.edit
import kotlin.math.roundToInt

class UserPrefs(context: Context) {
    private val pref = context.getSharedPreferences(".ew_notification_user", Context.MODE_PRIVATE)
    var channelId: String = getApplicationName(context)

    var channelName: String = pref.getString("channel_name", channelId)!!
        set(name) {
            if (field != name) {
                pref.edit {
                    putString("channel_name", name)
                }
                field = name
            }
        }

    private var iconResId: Int = pref.getInt("channel_icon", R.drawable.notification_default_icon)

    var icon: Int
        get() = iconResId
        set(value) {
            if (iconResId != value) {
                pref.edit {
                    putInt("channel_icon", value)
                }
                iconResId = value
            }
        }

    val inActiveDays: Int
        get() {
            val now = System.currentTimeMillis()
            val last = pref.getLong("last_active_time", now)
            // Days since the stored time, rounded: 36 hours gives 2, while no stored time or a
            // clock set back gives 0.
            return if (now > last) ((now - last) / 86_400_000f).roundToInt() else 0
        }

    init {
        // getResourceName throws for an unknown id, so a stale stored icon falls back to the
        // default, in memory only.
        safeRun({
            iconResId = R.drawable.notification_default_icon
        }, {
            // 检查该icon id是否可用
            context.resources.getResourceName(iconResId)
        })
    }

    fun updateActiveTime() {
        pref.edit {
            putLong("last_active_time", System.currentTimeMillis())
        }
    }

    companion object {
        fun setToken(context: Context, token: String) {
            // Builds a full UserPrefs, which also runs the icon check, just to write the token.
            UserPrefs(context).pref.edit {
                putString("token", token)
            }
        }
    }
}
