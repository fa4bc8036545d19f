package imageutil

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The app's in-memory bitmap cache, keyed by string (BitmapLoader keys files by the MD5 of their
 * path). Its budget is an eighth of the heap; the least recently used bitmaps go first.
 */
object BitmapCache {

    @JvmField
    val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
    }

    @JvmStatic
    fun put(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    @JvmStatic
    fun get(key: String): Bitmap? = cache.get(key)

    @JvmStatic
    fun putBitmap(key: String, bitmap: Bitmap) = put(key, bitmap)

    @JvmStatic
    fun getBitmap(key: String): Bitmap? = get(key)

    @JvmStatic
    fun remove(key: String) {
        cache.remove(key)
    }

    /**
     * Called after a large allocation: drops the least recently used bitmaps until the cache holds
     * at most half its budget, so the heap has room again.
     */
    @JvmStatic
    fun trim() {
        cache.trimToSize(cache.maxSize() / 2)
    }
}
