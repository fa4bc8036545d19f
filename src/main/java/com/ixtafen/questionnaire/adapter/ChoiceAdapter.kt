/*
 * Shows an array of Choice objects in a RecyclerView, where each choice supplies its own layout
 * resource, draws itself into the inflated row and gets per-position margins from a replaceable
 * offset callback. While a row is attached to the window, its view carries its Choice under the
 * holder_tag tag, and detaching or recycling clears it.
 */
package com.ixtafen.questionnaire.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.choice.Choice
import app.ui.ItemViewHolder as EmptyHolder
import core.ChoiceListener as MarginGainer

internal class ChoiceAdapter : RecyclerView.Adapter<EmptyHolder>() {

    /**
     * 选择适配数据
     */
    var choices: Array<Choice> = arrayOf()
        set(value) {
            field = value
            // Any new array redraws the whole list, because no per-item diff is computed.
            notifyDataSetChanged()
        }

    /**
     * 选项布局参数
     */
    var invokeItemMargin: MarginGainer = object : MarginGainer {
        override fun getItemOffset(context: Context, pos: Int): Rect {
            // The default gives an empty Rect, so every row gets zero margins until a caller
            // replaces it.
            return Rect()
        }
    }

    override fun getItemCount(): Int {
        return choices.size
    }

    override fun getItemViewType(position: Int): Int {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
        // directly.
        return choices[position].getLayoutRes()
    }

    override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
        // 应用布局参数
        val r = invokeItemMargin.getItemOffset(holder.itemView.context, position)
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).run {
            setMargins(r.left, r.top, r.right, r.bottom)
        }
        choices[position].attachView(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return EmptyHolder(inflate)
    }

    override fun onViewDetachedFromWindow(holder: EmptyHolder) {
        holder.itemView.setTag(R.id.holder_tag, null)
    }

    override fun onViewRecycled(holder: EmptyHolder) {
        holder.itemView.setTag(R.id.holder_tag, null)
    }

    override fun onViewAttachedToWindow(holder: EmptyHolder) {
        val i = holder.bindingAdapterPosition
        // bindingAdapterPosition can be NO_POSITION (-1), so out-of-range positions leave the tag
        // unset.
        if (i >= 0 && i < choices.size) {
            holder.itemView.setTag(R.id.holder_tag, choices[i])
        }
    }
}
