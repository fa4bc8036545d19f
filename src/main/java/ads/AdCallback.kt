package ads

import com.ixtafen.ad.base.AdType

/** Hears that a full-screen ad has ended; [shown] tells whether it ran to its end (rewarded). */
interface AdCallback {
    fun onAdFinished(adType: AdType, shown: Boolean)
}
