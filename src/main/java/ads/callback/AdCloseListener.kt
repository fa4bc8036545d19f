package ads.callback

import com.ixtafen.ad.base.AdType

/** Hears that an ad of [adType] has been filled and can be shown. */
interface AdCloseListener {
    fun onAdReady(adType: AdType)
}
