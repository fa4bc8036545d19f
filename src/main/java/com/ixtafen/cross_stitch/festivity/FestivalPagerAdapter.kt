/*
 * Supplies a two-page RecyclerView adapter: position 0 inflates the goals page and position 1 the
 * rewards page. Each position is its own view type, so the two layouts never share a recycled
 * holder.
 */
package com.ixtafen.cross_stitch.festivity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.cross_stitch.databinding.FestivalGoalsPagerBinding
import com.ixtafen.cross_stitch.databinding.FestivalRewardsPagerBinding

class FestivalPagerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returning the position as the view type is what lets onCreateViewHolder choose the layout by
     * page.
     */
    override fun getItemViewType(position: Int) = position

    override fun getItemCount(): Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) GoalsHolder(FestivalGoalsPagerBinding.inflate(LayoutInflater.from(context), parent, false)) else RewardsHolder(FestivalRewardsPagerBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
