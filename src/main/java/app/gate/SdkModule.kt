/*
 * Installs the Google billing proxy when the object is first loaded; initialize opens the app's
 * own store listing.
 */
package app.gate

import android.content.Context
import app.billing.BillingFacade
import app.billing.GoogleBillingProxy
import com.ixtafen.util.AppInfo
import com.ixtafen.util.MarketUtil

object SdkModule : GateInterface {
    override fun getVersion() = "1.32.11"

    init {
        BillingFacade.setProxy(GoogleBillingProxy())
    }

    override fun initialize(context: Context) {
        MarketUtil.open(context, AppInfo.APPLICATION_ID)
    }
}
