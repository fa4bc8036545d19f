/*
 * Shows a gift offer card whose coin, clear and import counts come from GiftParam, plus a store
 * price. It sets all of its text once when the holder is built, so the bound Boolean has no
 * effect.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.ItemGiftBinding
import com.ixtafen.cross_stitch.remote_config.GiftParam
import com.ixtafen.cross_stitch.util.StringUtil

class GiftHolder(private val binding: ItemGiftBinding) : BaseHolder<Boolean>(binding.root) {

    init {
        binding.giftCoin.text = StringUtil.changeIntToString(GiftParam.coins)
        binding.giftClear.text = StringUtil.changeIntToString(GiftParam.clears)
        binding.giftImport.text = StringUtil.changeIntToString(GiftParam.imports)
        // If Billing has no price for product 8, the localized "buy" text is shown instead.
        binding.giftPrice.text = Billing.getPrice(8) ?: binding.root.resources.getString(R.string.buy)
    }
    override fun onBindData(data: Boolean, vararg args: Any) {

    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        binding.giftStore.setOnClickListener(listener)
    }
}
