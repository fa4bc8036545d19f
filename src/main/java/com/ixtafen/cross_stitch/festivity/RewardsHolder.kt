/*
 * Wraps the inflated rewards-page binding as a RecyclerView view holder rooted at its layout.
 */
package com.ixtafen.cross_stitch.festivity

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.cross_stitch.databinding.FestivalRewardsPagerBinding

class RewardsHolder(private val binding: FestivalRewardsPagerBinding) : RecyclerView.ViewHolder(binding.root)
