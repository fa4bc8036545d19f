package display

import android.content.res.Resources

/**
 * Sizes of the device screen that layouts pad for.
 */
object ScreenInfo {

    /** Height in pixels of the system status bar, or 0 where the system declares none. */
    fun statusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
