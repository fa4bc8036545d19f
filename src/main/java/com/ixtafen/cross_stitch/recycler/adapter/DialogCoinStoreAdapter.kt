/*
 * Lists the coin packs from Coins, with an optional gift row in front at position 0. The gift row
 * appears only when Billing.isGifted is false and GiftParam.show is true. The same check runs
 * again in getItemCount, getItemViewType, onBindViewHolder and onClick to shift positions by one.
 * If either flag changes without a data refresh, positions and packs can go out of step. All
 * holder clicks come back to onClick. The gift_store view reports 8 with position -1, and any
 * other view reports the sku of its pack.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.ItemDialogCoinsBinding
import com.ixtafen.cross_stitch.databinding.ItemDialogGiftBinding
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.holder.BaseHolder
import com.ixtafen.cross_stitch.recycler.holder.DialogCoinsHolder
import com.ixtafen.cross_stitch.recycler.holder.DialogGiftHolder
import com.ixtafen.cross_stitch.remote_config.GiftParam
import com.ixtafen.util.ClickUtil

class DialogCoinStoreAdapter(private val context: Context) : RecyclerView.Adapter<BaseHolder<*>>()
        , View.OnClickListener {

    companion object {
        const val TYPE_COINS = 1
        const val TYPE_GIFT = 2
    }

    var clickListener: OnItemClickListener<Int>? = null

    override fun getItemCount(): Int {
        val coinsSize = Coins.values().size
        // If Coins had four values, showing the gift row would give five rows.
        return if (Billing.isGifted || !GiftParam.show) {
            coinsSize
        } else {
            coinsSize + 1
        }
    }

    /**
     * Only position 0 becomes the gift row, and only while the gift condition holds.
     */
    override fun getItemViewType(position: Int) = if (Billing.isGifted || !GiftParam.show || position != 0) TYPE_COINS else TYPE_GIFT

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        // The gift holder gets no data, so only coin rows are bound.
        if (holder is DialogCoinsHolder) {
            val correctPosition = if (Billing.isGifted || !GiftParam.show) position else position - 1
            holder.onBindData(Coins.values()[correctPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        val holder: BaseHolder<*>
        if (viewType == TYPE_GIFT) {
            val binding = ItemDialogGiftBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = DialogGiftHolder(binding)
        } else {
            val binding = ItemDialogCoinsBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = DialogCoinsHolder(binding)
        }
        holder.setOnClickListener(this)
        return holder
    }

    override fun onClick(v: View?) {
        // The click is dropped whenever ClickUtil.isInterceptClick(0) returns true.
        if (ClickUtil.isInterceptClick(0)) return

        when (v?.id) {
            R.id.gift_store -> {
                clickListener?.onItemClick(8, -1, v)
            }
            else -> {
                // A view without a holder stored under holder_tag is ignored.
                val holder = v?.getTag(R.id.holder_tag) ?: return
                if (holder is BaseHolder<*>) {
                    val position = holder.adapterPosition
                    // Skips holders whose adapter position is -1, which can happen while layout is
                    // pending or the holder is detached.
                    if (position != -1) {
                        // Removes the one-row offset so that, with the gift row shown, position 1
                        // maps to the first Coins value.
                        val coins = if (Billing.isGifted || !GiftParam.show) {
                            Coins.values()[position]
                        } else {
                            Coins.values()[position - 1]
                        }
                        clickListener?.onItemClick(coins.sku, position, v)
                    }
                }
            }
        }
    }

}
