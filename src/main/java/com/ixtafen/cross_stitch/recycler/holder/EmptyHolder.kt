/*
 * Holder for any data type whose binding leaves its view unchanged.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View

class EmptyHolder<T>(itemView: View) : BaseHolder<T>(itemView) {
    override fun onBindData(data: T, vararg args: Any) {
    }
}
