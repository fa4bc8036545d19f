/*
 * Binds one Coins pack into a store row, showing its image, the coin amount with its suffix and a
 * price label; clicks go through the mask view.
 */
package app.ui.holder

import android.view.View
import com.ixtafen.cross_stitch.enums.Coins
import com.inapp.cross.stitch.R
import app.binding.CoinsItemBinding
import app.billing.BillingFacade
import app.util.ThousandsFormatter

class CoinsHolder(private val binding: CoinsItemBinding) : BaseViewHolder(binding.root) {

    init {
        // Tagging the mask with this holder lets a shared click listener find the holder from the
        // clicked view.
        binding.mask.setTag(R.id.holder_tag, this)
    }

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        bind(item as Coins, *payloads)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.mask.setOnClickListener(listener)
    }

    fun bind(data: Coins, vararg payloads: Any?) {
        // This row uses imgRes, while the compact dialog row uses imgRes2.
        binding.img.setImageResource(data.imgRes)
        binding.title.setText(
            ThousandsFormatter.formatThousands(data.coins) + binding.root.resources.getString(
                R.string.coins
            )
        )
        // When BillingFacade returns null for the pack's sku, the label falls back to the buy
        // text.
        binding.priceText.text =
            BillingFacade.getPurchaseToken(data.sku)
                ?: binding.root.resources.getString(R.string.buy)
    }
}
