/*
 * Row holding only a subscribe button: clicks go to that button, and binding leaves the view
 * unchanged whatever Boolean is passed.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View

import com.ixtafen.cross_stitch.databinding.ItemSubscribeBinding

class SubscribeHolder(
    private val binding: ItemSubscribeBinding
) : BaseHolder<Boolean>(binding.root) {
    override fun setOnClickListener(listener: View.OnClickListener) {
        binding.subscribe.setOnClickListener(listener)
    }

    override fun onBindData(data: Boolean,  vararg args: Any) {
    }

}
