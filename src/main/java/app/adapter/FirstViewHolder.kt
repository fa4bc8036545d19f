/*
 * Wraps the inflated goals page layout as the holder for the adapter's first page.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.FestivalGoalsPagerBinding

class FirstViewHolder(private val binding: FestivalGoalsPagerBinding) :
    RecyclerView.ViewHolder(binding.root)
