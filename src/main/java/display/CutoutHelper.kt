package display

import android.os.Build
import android.view.WindowManager

/**
 * Lets a window draw into the display cutout (the notch).
 */
object CutoutHelper {

    /** Sets how [attrs] lays out around the cutout; the mode exists from Android P on. */
    fun setCutoutMode(attrs: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = mode
        }
    }
}
