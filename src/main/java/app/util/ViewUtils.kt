/*
 * Screen-geometry checks for touch hit-testing and screen size or aspect.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View

object ViewUtils {

    fun isTouchInside(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0].toFloat()
        val y = location[1].toFloat()
        // Edges are exclusive and size is scaled, so a 100-pixel-wide view at scaleX 0.5 accepts
        // rawX only strictly between x and x + 50.
        return ev.rawX > x && ev.rawX < x + view.width * view.scaleX && ev.rawY > y && ev.rawY < y + view.height * view.scaleY
    }

    /** True for the large and extra-large screen size classes (tablets). */
    fun isLargeScreen(context: Context): Boolean {
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isTallScreen(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        // Cross-multiplied test of height/width > 16/9. 1080 × 2400 passes, while 1080 × 1920 sits
        // exactly at 16:9 and fails.
        return displayMetrics.heightPixels * 9 > displayMetrics.widthPixels * 16
    }
}
