package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The backdrop laid behind a screen's banner ad. Screens show it while ads apply and hide it once
 * they are removed; its look comes from the layout's background.
 */
class AdBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
