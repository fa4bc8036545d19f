/*
 * Shows the fixed gift offer inside a dialog with its coin, clear and import rewards and the store
 * price. All of it is set once at construction from GiftOffer and BillingFacade, so bind has
 * nothing to do.
 */
package app.ui.holder

import android.view.View
import com.inapp.cross.stitch.R
import app.binding.ItemDialogGiftBinding
import app.billing.BillingFacade
import app.config.GiftOffer
import app.util.ThousandsFormatter

class PriceHolder(private val binding: ItemDialogGiftBinding) : BaseViewHolder(binding.root) {

    init {
        binding.giftCoin.text = ThousandsFormatter.formatThousands(GiftOffer.coinsReward)
        binding.giftClear.text = ThousandsFormatter.formatThousands(GiftOffer.clearsReward)
        binding.giftImport.text = ThousandsFormatter.formatThousands(GiftOffer.importsReward)
        // When BillingFacade returns null for id 8, the label falls back to the buy text.
        binding.giftPrice.text = BillingFacade.getPurchaseToken(8)
            ?: binding.root.resources.getString(R.string.buy)
    }

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        bind(item as Boolean, *payloads)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        // Only the store button takes clicks, not the whole item.
        binding.giftStore.setOnClickListener(listener)
    }

    fun bind(data: Boolean, vararg payloads: Any?) {
        // 此 holder 无需额外绑定，构造时已完成
    }
}
