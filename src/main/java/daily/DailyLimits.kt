package daily

import com.ixtafen.shared_preferences.SharedPrefValue

/** Today's use of the limited daily rewards; App resets it on each new day. */
object DailyLimits {
    val usedCount = SharedPrefValue("daily_used_count", 0)
}
