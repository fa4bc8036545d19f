/*
 * Shows an array of Choice items in a RecyclerView, with each choice supplying its own layout and
 * binding itself to the inflated view. A pluggable provider returns margins per position; the
 * default provider returns zero margins. While a row is attached, its Choice is kept in the item
 * view's holder_tag, and the tag is cleared on detach and recycle.
 */
package questionnaire.ui

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemViewHolder
import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.choice.Choice
import core.ChoiceListener

class ChoiceAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    private var choices: Array<Choice> = arrayOf()
    private var marginProvider: ChoiceListener = DefaultMarginProvider()

    class DefaultMarginProvider : ChoiceListener {
        override fun getItemOffset(context: Context, position: Int): Rect {
            return Rect()
        }
    }

    fun setChoices(choices: Array<Choice>) {
        this.choices = choices
        notifyDataSetChanged()
    }

    fun setMarginProvider(provider: ChoiceListener) {
        this.marginProvider = provider
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder inflates viewType
     * directly and choices with the same layout share recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        return choices[position].getLayoutRes()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ItemViewHolder(view)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.itemView.setTag(R.id.holder_tag, null)
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        holder.itemView.setTag(R.id.holder_tag, null)
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        val adapterPosition = holder.bindingAdapterPosition
        // bindingAdapterPosition can be NO_POSITION (-1) or out of range after the array is
        // replaced, so the tag is set only for a valid index.
        if (adapterPosition in choices.indices) {
            holder.itemView.setTag(R.id.holder_tag, choices[adapterPosition])
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val margin = marginProvider.getItemOffset(holder.itemView.context, position)
        // Margins are reapplied on every bind, because a recycled view keeps the layout params
        // from its previous position.
        with(holder.itemView.layoutParams as RecyclerView.LayoutParams) {
            setMargins(margin.left, margin.top, margin.right, margin.bottom)
        }
        choices[position].attachView(holder.itemView)
    }

    override fun getItemCount(): Int = choices.size
}
