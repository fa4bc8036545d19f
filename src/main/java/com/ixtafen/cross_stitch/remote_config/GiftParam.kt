/*
 * Holds a purchasable gift offer read from the remote config entry "gift" and grants its contents
 * once bought. Each field keeps its default when its key is missing, and show stays false unless
 * the config parses and turns it on.
 */
package com.ixtafen.cross_stitch.remote_config

import android.content.Context
import com.ixtafen.base.billing.Billing
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.event.EwEventSDK
import org.json.JSONObject

object GiftParam {

    var show = false
    var title: String = "Limited Gift"
    var sku: String = "gift_1"
    var coins = 4000
    var imports = 0
    var clears = 20


    init {
        val content = EwConfigSDK.getStringValue("gift", "")
        if (content.isNotEmpty()) {
            try {
                updateContent(JSONObject(content))
            } catch (e: Exception) {
            }
        }
    }

    private fun updateContent(jsonObject: JSONObject) {
        try {
            title = jsonObject.optString("title", title)
            sku = jsonObject.optString("sku", sku)
            coins = jsonObject.optInt("coins", coins)
            imports = jsonObject.optInt("imports", imports)
            clears = jsonObject.optInt("clears", clears)
            // Only the number 1 turns the offer on; a missing or different value hides it.
            show = jsonObject.optInt("show", 0) == 1
            Billing.updateGiftSku(sku)
        } catch (e: Exception) {
            // Reached if the billing update throws, so the other fields keep their new values
            // while the offer is hidden.
            show = false
        }
    }

    fun onPurchaseGift(context: Context) {
        // Only positive counts are granted, so a zero count in the config drops that item from the
        // gift.
        if (coins > 0) Item.COIN.gain(GainLocation.PURCHASE, coins)
        if (clears > 0) Item.REVISE.gain(GainLocation.PURCHASE, clears)
        if (imports > 0) Item.IMPORT.gain(GainLocation.PURCHASE, imports)
        EwEventSDK.trackAdjustEvent("hh0ipe")
        GlobalVar.state.addState(0x0008)
    }

}
