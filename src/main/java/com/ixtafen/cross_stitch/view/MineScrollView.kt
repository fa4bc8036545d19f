package com.ixtafen.cross_stitch.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * The "my work" page: a banner row above the works list, the list as tall as the page. While a
 * banner is shown, scrolling the list first scrolls the banner out of sight; without one the
 * page stays put and only the list scrolls.
 */
class MineScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private var hasBanner = false

    fun setHasBanner(hasBanner: Boolean) {
        this.hasBanner = hasBanner
        if (!hasBanner) scrollTo(0, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = hasBanner && super.onInterceptTouchEvent(ev)

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean =
        hasBanner && super.onStartNestedScroll(child, target, axes, type)

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Scrolling up the list hides the banner before the list itself moves.
        if (hasBanner && dy > 0 && canScrollVertically(1)) {
            val before = scrollY
            scrollBy(0, dy)
            consumed[1] = scrollY - before
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }
}
