/*
 * Shows one Coins pack as image, formatted coin count plus the coins label, and Billing's price
 * for its sku, or the buy label when none.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.ItemCoinsBinding
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.cross_stitch.util.StringUtil

class CoinsHolder(private val binding: ItemCoinsBinding) : BaseHolder<Coins>(binding.root) {

	init {
		// The mask carries the holder tag too, because clicks are taken from the mask rather than
		// the root.
		binding.mask.setTag(R.id.holder_tag, this)
	}

	override fun setOnClickListener(listener: View.OnClickListener) {
		binding.mask.setOnClickListener(listener)
	}

	override fun onBindData(data: Coins, vararg args: Any) {
		binding.img.setImageResource(data.imgRes)
		binding.title.text = "${StringUtil.changeIntToString(data.coins)}${binding.root.resources.getString(R.string.coins)}"
		binding.priceText.text = Billing.getPrice(data.sku) ?: binding.root.resources.getString(R.string.buy)
	}
}
