/*
 * Loads a group's cover into an ImageView as an ImageTask. The bitmap comes from a cover file
 * already on disk, from saving coverUri through BitmapSaver, from a legacy source_bitmap file, or
 * from a Firebase Storage download. The path fixed at construction is both the task key and the
 * file each branch fills. After a successful decode, the group gets flag 8 and that path and is
 * written back through DBHelper before the bitmap is posted to the main thread.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.AppInfo
import com.ixtafen.util.BitmapSaver
import com.ixtafen.util.FileDownloader
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R
import image.load.ImageTask
import imageutil.BitmapLoader
import java.io.File

class GroupCoverTarget(private val group: Group, imageView: ImageView,
                       private val retries: Int = 2, priority: Priority? = null) : ImageTask(imageView) {

    /**
     * An existing path is kept only when flag 8 is set and its file is still there; otherwise flag
     * 8 is dropped so execute() rebuilds the cover at a fresh path.
     */
    private val path = if (group.hasFlag(8) && File(group.coverPath).exists()) {
        group.coverPath
    } else {
        group.clearFlag(8)//封面文件不存在时清除已加载标记
        group.createCoverPath(imageView.context)
    }
    override fun getTaskName(): String = "GroupImage"
    override fun getKey(): String = path
    /**
     * Without an explicit priority, a group with neither flag 8 nor flag 2 counts as urgent and
     * gets HTTP_IMG_TASK instead of LOCAL_IMG_TASK.
     */
    private val priority: Priority = priority ?: if (isUrgent()) Priority.HTTP_IMG_TASK else Priority.LOCAL_IMG_TASK

    override fun getPriority(): Priority = priority

    override fun isUrgent(): Boolean = !group.hasFlag(8) && !group.hasFlag(2)

    /**
     * Loaded covers fill the view with CENTER_CROP, while clearImage switches back to
     * CENTER_INSIDE so the loading placeholder is not cropped.
     */
    override fun showBitmap(bitmap: Bitmap) {
        (view as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
        super.showBitmap(bitmap)
    }

    override fun clearImage() {
        val imageView = view as ImageView
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageResource(R.drawable.ic_pic_loading)
    }

    override fun execute() {
        if (group.hasFlag(8)) {
            BitmapFactory.decodeFile(path)?.also {
                postToMain(it)
            }
        } else if (group.hasFlag(2)) {
            val file = File(path)
            BitmapSaver.save(view.context, group.coverUri, file)
            // Flag 8 and the path are stored only when the saved file decodes; a null decode
            // leaves the group unchanged and shows nothing.
            BitmapFactory.decodeFile(path)?.also {
                group.setFlag(8)
                group.coverPath = path
                DBHelper.getGroupService().update(group)
                postToMain(it)
            }
        } else if (group.coverUri.isNotEmpty()) {
            if (AppInfo.firstVersionCode < 71) {
                // The legacy file is named by the last segment of coverUri, so "covers/a.png"
                // gives "a.png"; if the moved file fails to decode, the download below still runs.
                val name = group.coverUri.substring(group.coverUri.lastIndexOf('/') + 1)
                val bitmapPath = view.context.filesDir.absolutePath + File.separator + "source_bitmap" + File.separator + name
                val bitFile = File(bitmapPath)
                if (bitFile.exists()) {
                    bitFile.renameTo(File(path))
                    BitmapFactory.decodeFile(path)?.also {
                        group.setFlag(8)
                        group.coverPath = path
                        DBHelper.getGroupService().update(group)
                        postToMain(it)
                        return
                    }
                }
            }

            // Downloading into a .temp file and renaming it only on success keeps a partial
            // download from ever sitting at path.
            val temp = File("$path.temp")
            val url = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET_ID/o/" +
                    "${group.coverUri.replace("/", "%2F")}?alt=media"
            if (FileDownloader.download(url, temp, null, 1000, 1000, null)) {
                EwEventSDK.getInstance().logEvent(App.instance, "storage_http", mapOf(
                        "type" to "cover",
                        "exits" to group.hasFlag(8).toString(),
                        "size" to temp.length()
                ))

                temp.renameTo(File(path))
                BitmapFactory.decodeFile(path)?.also {
                    group.setFlag(8)
                    group.coverPath = path
                    DBHelper.getGroupService().update(group)
                    postToMain(it)
                }
            } else if (retries > 0) {
                MainHandler.post {
                    BitmapLoader.load(GroupCoverTarget(group, view as ImageView, retries - 1,
                            Priority.HTTP_TASK))
                }
            }
        }
    }

}
