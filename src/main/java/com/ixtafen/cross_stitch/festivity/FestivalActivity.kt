/*
 * Shows a two-page pager with a goals tab and a rewards tab. Tapping a tab jumps to its page
 * without animation and marks only that tab as selected.
 */
package com.ixtafen.cross_stitch.festivity

import android.os.Bundle
import android.view.View
import app.adapter.ItemAdapter
import com.ixtafen.cross_stitch.databinding.ActivityFestivalBinding
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.util.ClickThrottle

class FestivalActivity : PortraitActivity(), View.OnClickListener {

    private lateinit var binding: ActivityFestivalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFestivalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pager.adapter = ItemAdapter(this)
        binding.goals.setOnClickListener(this)
        binding.rewards.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // ClickThrottle drops taps that follow too quickly, which prevents repeated page switches.
        if (ClickThrottle.isFastClick(0)) return
        when(view) {
            binding.goals -> {
                // Page 0 is goals and page 1 is rewards, in the order that ItemAdapter supplies
                // them.
                binding.pager.setCurrentItem(0, false)
                binding.rewards.isSelected = false
                binding.goals.isSelected = true
            }
            binding.rewards -> {
                binding.pager.setCurrentItem(1, false)
                binding.rewards.isSelected = true
                binding.goals.isSelected = false
            }
        }

    }

}
