package com.ixtafen.cross_stitch.festivity

import android.os.Bundle
import android.view.View
import app.adapter.ItemAdapter
import databinding.Settings2
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.util.ClickThrottle

class FestivalActivity : PortraitActivity(), View.OnClickListener {

    private lateinit var binding: Settings2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Settings2.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pager.adapter = ItemAdapter(this)
        binding.tab1.setOnClickListener(this)
        binding.tab2.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Clicks inside the throttle window are dropped, so a quick double tap switches only once.
        if (ClickThrottle.isThrottled(0)) return
        when(view) {
            binding.tab1 -> {
                // Changes page without animation; the tab that is selected always matches the page
                // index, 0 or 1.
                binding.pager.setCurrentItem(0, false)
                binding.tab2.isSelected = false
                binding.tab1.isSelected = true
            }
            binding.tab2 -> {
                binding.pager.setCurrentItem(1, false)
                binding.tab2.isSelected = true
                binding.tab1.isSelected = false
            }
        }

    }

}
