package imageutil

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The decoded bitmaps BitmapLoader keeps in memory, by key, up to an eighth of the heap; the least
 * recently used go first.
 */
object BitmapCache {

    private val cache = object : LruCache<String, BitmapHolder>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        // Sized in KB, as BitmapHolder counts.
        override fun sizeOf(key: String, value: BitmapHolder): Int = value.byteSize
    }

    fun getBitmap(key: String): Bitmap? = cache.get(key)?.bitmap?.takeUnless { it.isRecycled }

    fun putBitmap(key: String, bitmap: Bitmap) {
        cache.put(key, BitmapHolder(bitmap))
    }

    fun remove(key: String) {
        cache.remove(key)
    }
}
