package com.ixtafen.cross_stitch.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.binding.TutorialBinding
import app.ui.adapter.TutorialAdapter
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.inapp.cross.stitch.R

/**
 * The tutorial pages (TutorialEnum: a looping clip, a title and a message each). Opened before a
 * picture, it leads on to the stitch screen with the picture it was given and sets app flag 1, so
 * later pictures open straight away. Opened from the menu, it is only browsed and left with back.
 */
class TutorialActivity : PortraitActivity(), View.OnClickListener {

    private lateinit var binding: TutorialBinding
    private lateinit var adapter: TutorialAdapter

    /** True when a picture waits behind the tutorial; next and skip show only then. */
    private var beforePicture = false

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.indicator.setIndexAndCount(position, adapter.itemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TutorialBinding.inflate(layoutInflater)
        // setContentView makes tool_bar the action bar, with an up arrow.
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.tutorial)

        // The picture's code is passed on (a transmitted extra) to the stitch screen.
        beforePicture = getReceivedLong("picture") != null
        if (beforePicture) {
            // The way on is next or skip, not up.
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            binding.next.setOnClickListener(this)
            binding.skip.setOnClickListener(this)
        } else {
            binding.next.visibility = View.INVISIBLE
            binding.skip.visibility = View.INVISIBLE
        }

        adapter = TutorialAdapter(this)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(pageCallback)
        binding.indicator.setIndexAndCount(0, adapter.itemCount)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.viewPager.unregisterOnPageChangeCallback(pageCallback)
    }

    override fun onClick(v: View) {
        if (v == binding.next) {
            // Next on the last page leaves for the picture instead of turning the page.
            val current = binding.viewPager.currentItem
            if (current == adapter.itemCount - 1) {
                openPicture()
            } else {
                binding.viewPager.setCurrentItem(current + 1, true)
            }
        } else if (v == binding.skip) {
            openPicture()
        }
    }

    private fun openPicture() {
        AppSettings.recordState.addFlag(1)
        launchClass(OldCrossStitchActivity::class.java)
        finish()
    }
}
