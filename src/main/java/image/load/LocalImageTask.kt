/*
 * Loads a local file into an ImageView, keyed by its path. The constructor tags the view with the
 * path at once, so the base task's tag check passes unless the view is rebound first.
 */
package image.load

import android.widget.ImageView
import com.ixtafen.img_loader.thread.Priority
import imageutil.BitmapLoader

class LocalImageTask(private val path: String, imgView: ImageView) : ImageTask(imgView) {
    init {
        imgView.setTag(BitmapLoader.uriTagId, path)
    }

    override fun getTaskName() = "LocalImgRunnable${ImageTask.counter.getAndIncrement()}"
    override fun getKey(): String = path
    override fun getPriority(): Priority {
        return Priority.LOCAL_IMG_TASK
    }
    override fun isUrgent(): Boolean = false

    override fun execute() {
        loadLocal(getKey())
    }
}
