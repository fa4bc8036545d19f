/*
 * Wraps the inflated rewards page layout as the holder for the adapter's second page.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.FestivalRewardsPagerBinding

class SecondViewHolder(private val binding: FestivalRewardsPagerBinding) :
    RecyclerView.ViewHolder(binding.root)
