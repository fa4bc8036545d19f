/*
 * Shows the gem packs as a compact list, with a gift card placed first while BillingFacade.isReady
 * is false and GiftOffer.isEnabled is true. getItemCount, getItemViewType and adjust each
 * re-evaluate that same condition, so row count, row type and the row-to-pack mapping agree at any
 * moment. The adapter sends no change notifications of its own when the condition flips. Every
 * holder routes its clicks back to onClick, which reports either the gift id or the tapped pack's
 * sku to the registered listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogCoinsItemBinding
import app.binding.ItemDialogGiftBinding
import app.billing.BillingFacade
import app.config.GiftOffer
import app.ui.holder.BaseViewHolder
import app.ui.holder.CoinsCompactHolder
import app.ui.holder.PriceHolder
import app.ui.listener.ItemClickListener
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

/**
 * Compact gem-pack list with an optional leading gift card.
 */
class CoinAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private var clickListener: ItemClickListener<Int>? = null

    fun setClickListener(listener: ItemClickListener<Int>?) {
        this.clickListener = listener
    }

    /** Shifts past the gift card when it is shown. */
    private fun adjust(position: Int): Int =
        if (!BillingFacade.isReady && GiftOffer.isEnabled) position - 1 else position

    /**
     * Only pack rows are bound; the gift PriceHolder gets no data here. Example: with the gift
     * card shown, position 3 binds Coins entry 2.
     */
    fun bindItem(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CoinsCompactHolder -> holder.bind(Coins.values()[adjust(position)])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder = when (viewType) {
            TYPE_GIFT -> PriceHolder(ItemDialogGiftBinding.inflate(LayoutInflater.from(context), parent, false))
            else -> CoinsCompactHolder(DialogCoinsItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }
        // All holders, gift card included, report taps to this adapter's onClick.
        holder.setClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    override fun getItemCount(): Int =
        Coins.entries.size + if (!BillingFacade.isReady && GiftOffer.isEnabled) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (!BillingFacade.isReady && GiftOffer.isEnabled && position == 0) TYPE_GIFT
        else TYPE_DEFAULT

    /**
     * A tap inside the ClickThrottle window is dropped. The gift card is recognised by view id and
     * reported with position -1. Any other view must carry its BaseViewHolder under
     * R.id.holder_tag. A holder at NO_POSITION, such as one being removed, is ignored.
     */
    override fun onClick(v: View?) {
        if (ClickThrottle.isFastClick(0)) return
        if (v?.id == R.id.gift_store) {
            clickListener?.onItemClick(CoinStoreAdapter.ITEM_ID_GIFT, -1, v)
        } else {
            val tag = v?.getTag(R.id.holder_tag) ?: return
            if (tag is BaseViewHolder) {
                val position = tag.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The listener gets the pack's sku together with the raw adapter position,
                    // which still counts the gift card.
                    clickListener?.onItemClick(Coins.values()[adjust(position)].sku, position, v)
                }
            }
        }
    }

    companion object {
        private const val TYPE_DEFAULT = 1
        private const val TYPE_GIFT = 2
    }
}
