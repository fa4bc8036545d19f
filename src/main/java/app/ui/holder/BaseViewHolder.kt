/*
 * Base for list holders: it stores itself as the item view's tag and defines the full bind,
 * partial bind and click wiring.
 */
package app.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.inapp.cross.stitch.R

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // Storing the holder under R.id.holder_tag lets a click listener get the holder back from
        // the clicked view.
        itemView.setTag(R.id.holder_tag, this)
    }

    fun hasFlag2(flag: Int, options: Int): Boolean {
        // True only when every bit of options is set in flag; e.g. flag 6 with options 2 is true,
        // with options 1 false.
        return flag and options == options
    }

    abstract fun bindItem(data: Any?, vararg params: Any?)

    /**
     * By default code is ignored and the item is rebound fully.
     */
    open fun bindPartial(data: Any?, code: Int, vararg params: Any?) {
        bindItem(data, *params)
    }

    open fun setClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }
}
