/*
 * Wraps the inflated goals-page binding as a RecyclerView view holder rooted at its layout.
 */
package com.ixtafen.cross_stitch.festivity

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.cross_stitch.databinding.FestivalGoalsPagerBinding

class GoalsHolder(private val binding: FestivalGoalsPagerBinding) : RecyclerView.ViewHolder(binding.root)
