/*
 * Pages through every TutorialEnum constant in declaration order, one TutorialViewHolder per page,
 * and stops a page's video when its view leaves the window.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TutorialPagerItemBinding
import app.ui.holder.TutorialViewHolder
import com.ixtafen.cross_stitch.enums.TutorialEnum

class TutorialAdapter(
        private val context: Context
) : ClickableListAdapter() {

    /**
     * Count and items both come from TutorialEnum.values(), so position n is the nth declared
     * constant.
     */
    override fun getItemCount(): Int {
        return TutorialEnum.values().size
    }

    override fun getItem(position: Int): TutorialEnum {
        return TutorialEnum.values()[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        val binding = TutorialPagerItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return TutorialViewHolder(context, binding)
    }

    fun releaseHolder(holder: TutorialViewHolder) {
        holder.stopPlayback()
    }

    /**
     * The cast holds because onCreateViewHolder creates only TutorialViewHolder; stopping here
     * keeps off-screen pages from playing.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        releaseHolder(holder as TutorialViewHolder)
    }

}
