/*
 * Defines four fixed coin packs, each carrying a sku number, a coin amount, two drawable
 * resources, a default price string and the string resource of an event token. onBuyCoins credits
 * the pack's coins to the COIN item with the PURCHASE location. It then reports the event named by
 * the resolved token string and adds flag 8 to the app's tracker. The Context is needed only to
 * turn the token resource into a string.
 */
package com.ixtafen.cross_stitch.enums

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.event.EwEventSDK
import com.inapp.cross.stitch.R

enum class Coins(
        val sku: Int,
        val coins: Int,
        @DrawableRes val imgRes: Int,
        @DrawableRes val imgRes2: Int,
        val defaultPrice: String,
        @StringRes val eventToken: Int
) {
    /**
     * The packs grow from 3500 to 40000 coins, and their skus run 4 to 7 in the same order.
     */
    Coins1(
            sku = 4,
            coins = 3500,
            imgRes = R.drawable.ic_store_coins_1,
            imgRes2 = R.drawable.ic_nec_coins_1,
            defaultPrice = "",
            eventToken = R.string.adjust_coins_1_token
    ),
    Coins2(
            sku = 5,
            coins = 7500,
            imgRes = R.drawable.ic_store_coins_2,
            imgRes2 = R.drawable.ic_nec_coins_2,
            defaultPrice = "",
            eventToken = R.string.adjust_coins_2_token
    ),
    Coins3(
            sku = 6,
            coins = 18000,
            imgRes = R.drawable.ic_store_coins_3,
            imgRes2 = R.drawable.ic_nec_coins_3,
            defaultPrice = "",
            eventToken = R.string.adjust_coins_3_token
    ),
    Coins4(
            sku = 7,
            coins = 40000,
            imgRes = R.drawable.ic_store_coins_4,
            imgRes2 = R.drawable.ic_nec_coins_4,
            defaultPrice = "",
            eventToken = R.string.adjust_coins_4_token
    );

    /**
     * The coin credit, the event report and the tracker flag happen together on each call, so
     * calling this twice grants the pack twice.
     */
    fun onBuyCoins(context: Context) {
        Item.COIN.gain(GainLocation.PURCHASE, coins)
        EwEventSDK.trackEvent(context.getString(eventToken))
        AppSettings.instance.tracker.addFlag(8L)
    }
}
