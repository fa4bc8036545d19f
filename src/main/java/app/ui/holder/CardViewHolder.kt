/*
 * Holder for a SubscribeItemBinding row: bound data is cast to Boolean and handed to bindFlag, and
 * clicks go to the subscribe view instead of the whole item.
 */
package app.ui.holder

import android.view.View
import app.binding.SubscribeItemBinding

class CardViewHolder(private val binding: SubscribeItemBinding) : BaseViewHolder(binding.root) {
    override fun bindItem(data: Any?, vararg params: Any?) {
       bindFlag(data as Boolean,*params)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.subscribe.setOnClickListener(listener)
    }

    fun bindFlag(pic: Boolean, vararg params: Any?){

    }

}
