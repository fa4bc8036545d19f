/*
 * A holder whose view needs no data, so binding leaves it unchanged.
 */
package app.ui.holder

import android.view.View

class EmptyHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        // Nothing to bind.
    }
}
