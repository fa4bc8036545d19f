/*
 * Shows the gift offer from GiftParam: coin, clear and import amounts plus Billing's price for 8,
 * or the buy label.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.ItemDialogGiftBinding
import com.ixtafen.cross_stitch.remote_config.GiftParam
import com.ixtafen.cross_stitch.util.StringUtil

class DialogGiftHolder(private val binding: ItemDialogGiftBinding) : BaseHolder<Any>(binding.root) {
    init {
        // Filled once at construction, so later binds leave these texts as they were then.
        GiftParam.apply {
            binding.giftCoin.text = StringUtil.changeIntToString(coins)
            binding.giftClear.text = StringUtil.changeIntToString(clears)
            binding.giftImport.text = StringUtil.changeIntToString(imports)
            binding.giftPrice.text = Billing.getPrice(8) ?: binding.root.resources.getString(R.string.buy)
        }
    }

    /**
     * data must be a Boolean for the cast; the overload then changes nothing.
     */
    override fun onBindData(data: Any, vararg args: Any) = onBindData(data as Boolean, *args)

    fun onBindData(data: Boolean, vararg args: Any) {
    }

    /**
     * Only the giftStore view receives clicks, not the whole item.
     */
    override fun setOnClickListener(listener: View.OnClickListener) {
        binding.giftStore.setOnClickListener(listener)
    }
}
