package image.load

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.ixtafen.img_loader.thread.Priority
import imageutil.BitmapLoader
import java.util.concurrent.atomic.AtomicInteger

/**
 * Binds a load to a view through the tag under BitmapLoader.uriTagId. A bitmap is shown only
 * while that tag still equals getKey(), so a view rebound to another key never shows a stale
 * result.
 */
abstract class ImageTask(private val bindView: View) : Runnable {
    companion object {
        private fun applyBitmap(task: ImageTask, bitmap: Bitmap) {
            task.deliverBitmap(bitmap)
        }

        val counter = AtomicInteger(1)
    }

    abstract fun getTaskName(): String
    abstract fun getKey(): String
    abstract fun execute()
    open fun getPriority(): Priority = Priority.LOCAL_IMG_TASK
    open fun isUrgent(): Boolean = false

    val view: View get() = bindView
    private var paused: Boolean = false

    fun deliverBitmap(bitmap: Bitmap) {
        if (isTagMatching()) {
            showBitmap(bitmap)
        }
    }

    /**
     * The old image is cleared only when the key changes, so rebinding the same key keeps the
     * bitmap already shown.
     */
    fun updateTag() {
        val key = getKey()
        if (bindView.getTag(BitmapLoader.uriTagId) != key) {
            clearImage()
            bindView.setTag(BitmapLoader.uriTagId, key)
        }
    }

    open fun isTagMatching(): Boolean {
        return bindView.getTag(BitmapLoader.uriTagId) == getKey()
    }

    protected fun loadLocal(path: String): Boolean {
        val bitmap = BitmapLoader.decodeAndCache(path)
        if (bitmap != null) {
            postToMain(bitmap)
            return true
        }
        return false
    }

    open fun showBitmap(bitmap: Bitmap) {
        if (bindView is ImageView) {
            bindView.setImageBitmap(bitmap)
        }
    }

    open fun clearImage() {
        if (bindView is ImageView) {
            bindView.setImageDrawable(null)
        }
    }

    /**
     * The tag is checked again on the main thread in deliverBitmap, because the view may be
     * rebound while decoding.
     */
    protected fun postToMain(bitmap: Bitmap) {
        BitmapLoader.mainHandler.post {
            applyBitmap(this, bitmap)
        }
    }

    fun setPaused(pause: Boolean) {
        paused = pause
    }

    override fun run() {
        if (!paused) {
            if (isTagMatching()) {
                execute()
            }
        }
        // This runs whether the task was paused, skipped or executed, and drops only this task's
        // own entry, not that of a newer task for the same key.
        BitmapLoader.memoryCache.remove(getKey(), this)
    }
}
