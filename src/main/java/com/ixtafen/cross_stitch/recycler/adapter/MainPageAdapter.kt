/*
 * Supplies ViewPager2 with a fragment per page: createFragment builds GalleryFragment for 1,
 * PurchasedFragment for 2 and HomeFragment for any other position, while getItemCount fixes the
 * count at three.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ixtafen.cross_stitch.fragment.GalleryFragment
import com.ixtafen.cross_stitch.fragment.HomeFragment
import com.ixtafen.cross_stitch.fragment.PurchasedFragment

/**
 * 主页的页面管理，有三个页面：首页、画廊、已购买
 */
class MainPageAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> GalleryFragment()
            2 -> PurchasedFragment()
            else -> HomeFragment()
        }
    }
}
