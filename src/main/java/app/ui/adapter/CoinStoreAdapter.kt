/*
 * Builds the store list from up to three kinds of rows: a subscription card while subscribed is
 * false, a gift card while adFree is false and the gift offer is enabled, then one row per Coins
 * entry. Both flags are cached in fields and change only in refreshState. refreshState is posted
 * through MainHandler whenever either billing notifier dispatches to this adapter, which it is
 * registered for while attached to a RecyclerView. Row counting, view typing, binding and click
 * handling all skip the same leading cards, so they must keep one order: subscription card first,
 * gift card second.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CoinsItemBinding
import app.binding.ItemGiftBinding
import app.binding.SubscribeItemBinding
import app.billing.BillingFacade
import app.config.GiftOffer
import app.ui.holder.BaseViewHolder
import app.ui.holder.CardViewHolder
import app.ui.holder.CoinsHolder
import app.ui.holder.PriceCardHolder
import app.ui.listener.ItemClickListener
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R

/**
 * Store catalog: an optional subscription card at the top, an optional gift card,
 * then one gem-pack [CoinsHolder] per [Coins] entry. Observes [BillingFacade]'s
 * notifiers and notifies granular changes when its flags toggle.
 */
class CoinStoreAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, Dispatcher<Boolean> {

    private var clickListener: ItemClickListener<Int>? = null

    /** When set, the subscription card is hidden. */
    private var subscribed = BillingFacade.isPremium

    /** When set, the gift card is hidden. */
    private var adFree = BillingFacade.isReady

    fun setClickListener(listener: ItemClickListener<Int>?) {
        this.clickListener = listener
    }

    /**
     * Registration here is paired with removal of the same listener in onDetachedFromRecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        BillingFacade.inAppNotifier.addListener(this)
        BillingFacade.subsNotifier.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        BillingFacade.inAppNotifier.removeListener(this)
        BillingFacade.subsNotifier.removeListener(this)
    }

    /**
     * Snapshots the old flags, reloads both from BillingFacade, and expresses the difference as
     * granular notifications against the old layout. If neither flag changed, or only adFree
     * changed while the gift offer is disabled, nothing is notified.
     */
    private fun refreshState() {
        val isSubscribed = subscribed
        val isAdFree = adFree
        adFree = BillingFacade.isReady
        subscribed = BillingFacade.isPremium
        if (isSubscribed != subscribed) {
            if (isAdFree != adFree) {
                // Both flags changed.
                val giftRows = if (GiftOffer.isEnabled) 1 else 0
                // Both flags flipped. If both are now true, both cards were shown and are removed.
                // If both are now false, both are inserted. Otherwise one card replaces the other
                // at row 0: e.g. subscribed false to true with adFree true to false swaps the
                // subscription card for the gift card, so row 0 only changes. Without the gift
                // offer, only the subscription card matters.
                if (subscribed && adFree) notifyItemRangeRemoved(0, 1 + giftRows)
                else if (subscribed == adFree) notifyItemRangeInserted(0, 1 + giftRows)
                else if (giftRows == 1) notifyItemChanged(0)
                else if (subscribed) notifyItemRemoved(0) else notifyItemInserted(0)
            } else {
                // Only the subscription card toggles. It is always row 0, and any gift card shifts
                // along with it.
                if (subscribed) notifyItemRemoved(0) else notifyItemInserted(0)
            }
        } else if (isAdFree != adFree && GiftOffer.isEnabled) {
            // Only the gift card toggles. It sits right after the subscription card when that is
            // shown, so it is row 1 if unsubscribed and row 0 otherwise.
            val giftRow = if (subscribed) 0 else 1
            if (adFree) notifyItemRemoved(giftRow) else notifyItemInserted(giftRow)
        }
    }

    /**
     * Maps a row to its Coins entry by skipping each card currently counted. Example: unsubscribed
     * with the gift card shown, position 2 binds entry 0. Card holders are not bound here.
     */
    fun bindItem(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CoinsHolder -> {
                var pos = position
                if (!subscribed) pos--
                if (!adFree && GiftOffer.isEnabled) pos--
                holder.bind(Coins.values()[pos])
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder = when (viewType) {
            TYPE_AD -> CardViewHolder(SubscribeItemBinding.inflate(LayoutInflater.from(context), parent, false))
            TYPE_GIFT -> PriceCardHolder(ItemGiftBinding.inflate(LayoutInflater.from(context), parent, false))
            else -> CoinsHolder(CoinsItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }
        holder.setClickListener(this)
        return holder
    }

    override fun getItemCount(): Int {
        // Coins rows plus one per shown card. This count must match the offsets used in
        // getItemViewType, bindItem and onClick.
        var count = Coins.entries.size
        if (!adFree && GiftOffer.isEnabled) count++
        if (!subscribed) count++
        return count
    }

    /**
     * The subscription card takes row 0 when shown, and the gift card takes the next row. Every
     * other row gets type 3, which onCreateViewHolder turns into a CoinsHolder through its else
     * branch.
     */
    override fun getItemViewType(position: Int): Int {
        var pos = position
        if (!subscribed) {
            if (pos == 0) return TYPE_AD
            pos--
        }
        if (!adFree && GiftOffer.isEnabled && pos == 0) return TYPE_GIFT
        return 3
    }

    /** Notifier callback: refreshes the card state on the main thread. */
    fun onNotify(success: Boolean, tag: Any, vararg extras: Any?) {
        // The notifier's arguments are ignored. The posted refresh rereads BillingFacade when it
        // runs, so a repeated notification with no new change notifies nothing.
        MainHandler.post { refreshState() }
    }

    override fun dispatch(receiver: Boolean?, message: Any?, vararg args: Any?) {
        // Both receiver and message are unwrapped with !!, so a null from the notifier throws
        // NullPointerException here.
        onNotify(receiver!!, message!!, *args)
    }

    /**
     * Subscribe taps are reported at position 0 and gift taps at -1. Pack rows report their sku
     * with the raw adapter position, after the same card offsets as bindItem. Taps inside the
     * ClickThrottle window and holders at NO_POSITION are dropped.
     */
    override fun onClick(v: View?) {
        if (ClickThrottle.isFastClick(0)) return
        when (v?.id) {
            R.id.subscribe -> clickListener?.onItemClick(ITEM_ID_SUBSCRIBE, 0, v)
            R.id.gift_store -> clickListener?.onItemClick(ITEM_ID_GIFT, -1, v)
            else -> {
                val tag = v?.getTag(R.id.holder_tag)
                if (tag != null && tag is BaseViewHolder) {
                    val position = tag.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        var pos = position
                        if (!subscribed) pos--
                        if (!adFree && GiftOffer.isEnabled) pos--
                        clickListener?.onItemClick(Coins.values()[pos].sku, position, v)
                    }
                }
            }
        }
    }

    /**
     * ITEM_ID_GIFT is also reported by CoinAdapter, so a listener handles the gift card the same
     * way from either list.
     */
    companion object {
        /** Item id of the subscription card. */
        const val ITEM_ID_SUBSCRIBE = 1

        /** Item id of the gift card. */
        const val ITEM_ID_GIFT = 8

        private const val TYPE_AD = 1
        private const val TYPE_GIFT = 2
    }
}
