/*
 * Loads and caches bitmaps for image tasks. Paths and task keys are hashed to MD5 hex strings
 * before use as BitmapCache keys, so save, read and remove calls must pass the same unhashed
 * string. load first tries the cache. On a miss it schedules the task on ThreadPoolManager and
 * records it in memoryCache, so a later request for the same key can be dropped or can pause the
 * earlier one.
 */
package imageutil

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import app.threadpool.ThreadPoolManager
import image.load.ImageTask
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap

object BitmapLoader {

    @JvmStatic
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmStatic
    val uriTagId = com.ixtafen.glibrary.common.R.id.imageloader_uri
    /** Pending tasks by key; pool threads remove their own, so it is a concurrent map. */
    @JvmStatic
    val memoryCache: ConcurrentHashMap<String, ImageTask> = ConcurrentHashMap()

    /**
     * Writes only when BitmapCache has no entry for this already-hashed key, so an existing bitmap
     * is kept.
     */
    private fun putIfAbsent(key: String, bitmap: Bitmap) {
        val cache = readDiskCache(key)
        if (cache == null) {
            BitmapCache.putBitmap(key, bitmap)
        }
    }

    @JvmStatic
    fun loadFromMemory(task: ImageTask): Boolean {
        val bitmapHolder = getCachedBitmap(task.getKey()) ?: return false
        task.deliverBitmap(bitmapHolder)
        return true
    }

    @JvmStatic
    fun load(task: ImageTask, checkMemory: Boolean = true) {
        task.updateTag()
        if (checkMemory && loadFromMemory(task)) return
        val itemTask = memoryCache[task.getKey()]
        if (itemTask != null) {
            // The same view already has this key pending, so nothing new is scheduled; a task for
            // a different view is paused and replaced in memoryCache.
            if (itemTask.view == task.view) return
            itemTask.setPaused(true)
        }
        if (task.isUrgent()) {
            ThreadPoolManager.executeOnQueue(task, task.getTaskName(), task.getPriority())
        } else {
            ThreadPoolManager.execute(task, task.getTaskName(), task.getPriority())
        }
        memoryCache[task.getKey()] = task
    }

    private fun readDiskCache(key: String): Bitmap? {
        return BitmapCache.getBitmap(key)
    }

    @JvmStatic
    fun getCachedBitmap(url: String?): Bitmap? {
        if (url == null) return null
        val key = hashKey(url)
        return readDiskCache(key)
    }

    private fun hashKey(key: String): String {
        return try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            digest.update(key.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            toHex(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // The fallback key is the decimal String.hashCode, unlike the 32-character hex keys.
            key.hashCode().toString()
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (aByte in bytes) {
            // Masking keeps the byte unsigned, and single digits are padded: byte 0x0A gives "a",
            // written as "0a".
            var hex = Integer.toHexString(0xFF and aByte.toInt())
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString()
    }

    @JvmStatic
    fun decodeAndCache(url: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(url)
        if (bitmap != null) {
            putIfAbsent(hashKey(url), bitmap)
        }
        return bitmap
    }

    @JvmStatic
    fun saveBitmap(path: String, bitmap: Bitmap) {
        val hasKey = hashKey(path)
        BitmapCache.putBitmap(hasKey, bitmap)
    }

    @JvmStatic
    fun removeBitmap(path: String) {
        val hasKey = hashKey(path)
        BitmapCache.remove(hasKey)
    }

}
