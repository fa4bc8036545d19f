/*
 * Feeds a fixed two-page list with a goals page and a rewards page; the position doubles as the
 * view type, so onCreateViewHolder picks the layout and holder straight from it.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FestivalGoalsPagerBinding
import app.binding.FestivalRewardsPagerBinding

class ItemAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * 返回当前位置的视图类型
     */
    override fun getItemViewType(position: Int): Int {
        // Position is returned as it is, so page 0 gets type 0 and page 1 gets type 1.
        return position
    }

    /**
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // Only type 0 is matched; any other type, here only 1, inflates the rewards page.
        return when (viewType) {
            0 -> {
                // 根据第一种视图类型绑定不同的布局
                val binding = FestivalGoalsPagerBinding.inflate(layoutInflater, parent, false)
                FirstViewHolder(binding)
            }
            else -> {
                // 根据第二种视图类型绑定不同的布局
                val binding = FestivalRewardsPagerBinding.inflate(layoutInflater, parent, false)
                SecondViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
