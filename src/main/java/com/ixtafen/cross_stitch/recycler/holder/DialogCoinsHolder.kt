/*
 * Dialog version of a Coins row: it shows imgRes2 as the level image, the formatted coin count
 * with the coins label, and Billing's price for the sku, or the buy label when Billing returns
 * null.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.ItemDialogCoinsBinding
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.cross_stitch.util.StringUtil

class DialogCoinsHolder(private val binding: ItemDialogCoinsBinding) : BaseHolder<Coins>(binding.root) {

    init {
        // Tagging the mask lets a click listener on the mask find this holder from the clicked
        // view.
        binding.mask.setTag(R.id.holder_tag, this)
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        binding.mask.setOnClickListener(listener)
    }

    override fun onBindData(data: Coins, vararg args: Any) {
        binding.level.setImageResource(data.imgRes2)
        binding.coins.text = "${StringUtil.changeIntToString(data.coins)}${binding.root.resources.getString(R.string.coins)}"
        binding.price.text = Billing.getPrice(data.sku) ?: binding.root.resources.getString(R.string.buy)
    }
}
