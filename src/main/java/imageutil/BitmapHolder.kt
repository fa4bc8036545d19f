/*
 * Wraps a bitmap and reports its memory size in whole kibibytes, rounded down.
 */
package imageutil

import android.graphics.Bitmap

open class BitmapHolder(val bitmap: Bitmap) {

    companion object

    open val byteSize: Int
        get() = if (!bitmap.isRecycled) bitmap.allocationByteCount / 1024
        else bitmap.rowBytes * bitmap.height / 1024

}
