/*
 * Shows one pager page per TutorialEnum constant, in declaration order, inflating a new pager item
 * per holder and calling the holder's release whenever its view is detached from the window.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtafen.cross_stitch.databinding.ItemTutorialPagerBinding
import com.ixtafen.cross_stitch.enums.TutorialEnum
import com.ixtafen.cross_stitch.recycler.holder.TutorialHolder

class TutorialAdapter(private val context: Context) : BaseAdapter<TutorialEnum, TutorialHolder>() {

	override fun getItemCount(): Int {
		return TutorialEnum.values().size
	}

	/**
	 * Position must lie in 0 until the constant count, or the array lookup throws.
	 */
	override fun getPositionData(position: Int): TutorialEnum {
		return TutorialEnum.values()[position]
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialHolder {
		return TutorialHolder(context, ItemTutorialPagerBinding.inflate(LayoutInflater.from(context), parent, false))
	}

	override fun onViewDetachedFromWindow(holder: TutorialHolder) {
		holder.release()
	}

}
