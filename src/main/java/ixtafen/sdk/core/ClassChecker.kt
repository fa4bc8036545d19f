package ixtafen.sdk.core

import android.content.res.Resources

object ClassChecker {

    /**
     * Height of the system status bar in pixels, read from the platform dimension; 0 when the
     * platform has none.
     */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
