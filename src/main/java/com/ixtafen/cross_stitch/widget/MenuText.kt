package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A drawer entry: plain text, shown bold while it is the selected page.
 */
class MenuText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) setTypeface(typeface, Typeface.BOLD)
        else setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL)
    }
}
