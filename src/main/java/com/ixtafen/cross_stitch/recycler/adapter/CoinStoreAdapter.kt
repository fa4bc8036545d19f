/*
 * A coin store list that shows an optional subscribe row, then an optional gift row, then one row
 * per Coins value. The optional rows depend on the cached isSubscribeUser and isGifted flags plus
 * GiftParam.show. Item count, view type, binding and clicks all subtract the rows present to find
 * a Coins index. While attached, it listens to two Billing notifiers and, on any change, refreshes
 * the cached flags and turns the difference into insert, remove or change notifications. Clicks on
 * the subscribe view, the gift_store view and coin rows reach clickListener with different data
 * values.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.ItemCoinsBinding
import com.ixtafen.cross_stitch.databinding.ItemGiftBinding
import com.ixtafen.cross_stitch.databinding.ItemSubscribeBinding
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.holder.BaseHolder
import com.ixtafen.cross_stitch.recycler.holder.CoinsHolder
import com.ixtafen.cross_stitch.recycler.holder.GiftHolder
import com.ixtafen.cross_stitch.recycler.holder.SubscribeHolder
import com.ixtafen.cross_stitch.remote_config.GiftParam
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.ClickUtil
import com.ixtafen.util.MemoryHandler

class CoinStoreAdapter(private val context: Context):
    RecyclerView.Adapter<BaseHolder<*>>(), View.OnClickListener, OnValueChangeListener<Boolean> {

    companion object {
        const val TYPE_SUBSCRIBE = 1
        const val TYPE_GIFT = 2
        const val TYPE_COINS = 3
    }

    var clickListener: OnItemClickListener<Int>? = null

    /**
     * These are cached copies of the Billing flags. The row layout follows them, not Billing
     * directly, until onValueChange refreshes them, so the notifications it sends match the layout
     * change.
     */
    var isSubscribeUser = Billing.isSubscribeUser
    var isGifted = Billing.isGifted

    /**
     * The value and tag are ignored; both Billing flags are reread and compared against the old
     * cached values, which are captured before being overwritten.
     */
    override fun onValueChange(value: Boolean, tag: Any, vararg extras: Any) {
        MemoryHandler.post {
            val isGifted = isGifted
            val isSubscribeUser = isSubscribeUser
            this.isGifted = Billing.isGifted
            this.isSubscribeUser = Billing.isSubscribeUser
            if (isSubscribeUser != this.isSubscribeUser) {
                if (isGifted != this.isGifted) {
                    when {
                        // Both rows were shown and both now leave: two rows are removed when the
                        // gift row is enabled, otherwise one.
                        this.isSubscribeUser && this.isGifted -> {
                            notifyItemRangeRemoved(0, if (GiftParam.show) 2 else 1)
                        }
                        this.isSubscribeUser -> {
                            // Here subscription turned on and gifted turned off, so the subscribe
                            // row leaves and the gift row takes row 0; with the gift row hidden it
                            // only leaves.
                            if (GiftParam.show) notifyItemChanged(0) else notifyItemRemoved(0)
                        }
                        this.isGifted -> {
                            // Subscription turned off and gifted turned on, so the subscribe row
                            // enters at row 0 and the gift row leaves.
                            if (GiftParam.show) notifyItemChanged(0) else notifyItemInserted(0)
                        }
                        else -> {
                            // Both flags turned off, so the subscribe row and, if enabled, the
                            // gift row return at the top.
                            notifyItemRangeInserted(0, if (GiftParam.show) 2 else 1)
                        }
                    }
                } else {
                    // Only the subscription changed, so only row 0 comes or goes.
                    if (this.isSubscribeUser) {
                        notifyItemRemoved(0)
                    } else {
                        notifyItemInserted(0)
                    }
                }
            } else {
                if (isGifted != this.isGifted && GiftParam.show) {
                    // The gift row sits after the subscribe row whenever that row is shown; for
                    // example, an unsubscribed user becoming gifted removes row 1.
                    val giftPosition = if (this.isSubscribeUser) 0 else 1
                    if (this.isGifted) {
                        notifyItemRemoved(giftPosition)
                    } else {
                        notifyItemInserted(giftPosition)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, with N Coins values, an unsubscribed, ungifted user with GiftParam.show
        // true gets N + 2 rows.
        return Coins.values().size.let {
            if (!isGifted && GiftParam.show) it + 1 else it
        }.let {
            if (!isSubscribeUser) it + 1 else it
        }
    }

    override fun getItemViewType(position: Int): Int {
        var p = position
        // Skipping the subscribe row makes p count from the gift row onward.
        if (!isSubscribeUser) {
            if (p == 0) return TYPE_SUBSCRIBE
            p--
        }
        if (!isGifted && GiftParam.show) {
            if (p == 0) return TYPE_GIFT
        }
        return TYPE_COINS
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        Billing.noAdNotifier.addListener(this)
        Billing.subscribingNotifier.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        Billing.noAdNotifier.removeListener(this)
        Billing.subscribingNotifier.removeListener(this)
    }

    /**
     * Only coin rows are bound with data; subscribe and gift holders get nothing here. For
     * example, an unsubscribed user with the gift row shown has position 2 mapped to Coins index
     * 0.
     */
    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        when (holder) {
            is CoinsHolder -> {
                var p = position
                if (!isSubscribeUser) {
                    p--
                }
                if (!isGifted && GiftParam.show) {
                    p--
                }
                holder.onBindData(Coins.values()[p])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        val holder = when (viewType) {
            TYPE_SUBSCRIBE -> {
                val binding =
                    ItemSubscribeBinding.inflate(LayoutInflater.from(context), parent, false)
                SubscribeHolder(binding)
            }
            TYPE_GIFT -> {
                val binding =
                    ItemGiftBinding.inflate(LayoutInflater.from(context), parent, false)
                GiftHolder(binding)
            }
            else -> {
                val binding =
                    ItemCoinsBinding.inflate(LayoutInflater.from(context), parent, false)
                CoinsHolder(binding)
            }
        }
        // Routes each holder's clicks to this adapter's onClick.
        holder.setOnClickListener(this)
        return holder
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isInterceptClick(0)) return
        // The subscribe and gift_store views report fixed values, with positions 0 and -1, instead
        // of a Coins entry.
        val id = v?.id
        if (id == R.id.subscribe) {
            clickListener?.onItemClick(1, 0, v)
            return
        }
        if (id == R.id.gift_store) {
            clickListener?.onItemClick(8, -1, v)
            return
        }

        val holder = v?.getTag(R.id.holder_tag) ?: return
        if (holder is BaseHolder<*>) {
            val p = holder.adapterPosition
            if (p != RecyclerView.NO_POSITION) {
                var p1 = p
                if (!isSubscribeUser) {
                    p1--
                }
                if (!isGifted && GiftParam.show) {
                    p1--
                }
                // Coin rows pass the entry's sku as data and the raw adapter position, not the
                // Coins index.
                clickListener?.onItemClick(Coins.values()[p1].sku, p, v)
            }
        }
    }

}
