/*
 * Holds a gift offer whose title, SKU, reward amounts and on/off switch come from the "gift"
 * remote config string, with the values declared here kept for any key the JSON lacks. The object
 * is configured once, on first access. grantReward credits each positive reward as a purchase
 * gain, logs an event and adds a tracker flag.
 */
package app.config

import android.content.Context
import app.billing.BillingFacade
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import org.json.JSONObject

object GiftOffer {

    private var offerTitle = "Limited Gift"
    private var offerSku = "gift_1"
    private var coinReward = 4000
    private var importReward = 0
    private var clearReward = 20
    private var offerEnabled = false

    init {
        // An empty string, or text that is not a JSON object, leaves every default in place and
        // the offer disabled.
        val raw = EwConfigSDK.getString("gift", "")
        if (raw.isNotEmpty()) {
            try { applyConfig(JSONObject(raw)) } catch (_: Exception) {}
        }
    }

    private fun applyConfig(json: JSONObject) {
        try {
            offerTitle = json.optString("title", offerTitle)
            offerSku = json.optString("sku", offerSku)
            coinReward = json.optInt("coins", coinReward)
            importReward = json.optInt("imports", importReward)
            clearReward = json.optInt("clears", clearReward)
            // Only "show": 1 enables the offer; a missing key or any other value disables it.
            offerEnabled = json.optInt("show", 0) == 1
            BillingFacade.consume(offerSku)
        } catch (_: Exception) {
            offerEnabled = false
        }
    }

    val isEnabled: Boolean get() = offerEnabled

    fun grantReward(context: Context) {
        // Zero or negative amounts are skipped, so the defaults grant 4000 coins and 20 revisions
        // but no imports.
        if (coinReward > 0) Item.COIN.gain(GainLocation.PURCHASE, coinReward)
        if (clearReward > 0) Item.REVISE.gain(GainLocation.PURCHASE, clearReward)
        if (importReward > 0) Item.IMPORT.gain(GainLocation.PURCHASE, importReward)
        EwEventSDK.trackEvent("hh0ipe")
        AppSettings.instance.tracker.addFlag(8L)
    }

    val coinsReward: Int get() = coinReward
    val clearsReward: Int get() = clearReward
    val importsReward: Int get() = importReward
}
