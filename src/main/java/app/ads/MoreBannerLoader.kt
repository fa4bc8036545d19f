package app.ads

import android.content.Context
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.MainHandler

/**
 * The "more games" banner (the SDK's ad card of the maker's other games): tells on the main
 * thread whether there is a card to show, so the banner row shows or hides.
 */
object MoreBannerLoader {

    fun load(context: Context?, onResult: (Boolean) -> Unit) {
        MainHandler.post { onResult(sdkX.hasAdCard()) }
    }
}
