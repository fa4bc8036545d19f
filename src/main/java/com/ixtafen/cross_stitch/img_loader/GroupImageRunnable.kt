/*
 * Loads a group's cover into an ImageView as a job for the image loader, picking the source from
 * the group's flags: a file already stored, a copy from the app assets, a file left in an older
 * install's folder, or a download from Firebase Storage. The constructor fixes the target path and
 * priority, and onStartLoad fills that path and passes the decoded bitmap to postBitmap. Whenever
 * a bitmap decodes from a freshly placed file, flag 8 and coverPath are saved through the group
 * service. A failed download queues a new runnable with one fewer retry.
 */
package com.ixtafen.cross_stitch.img_loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.runnable.BaseLoadImgRunnable
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.FileUtil
import com.ixtafen.util.HttpUtil
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.VersionInfo
import java.io.File

/**
 * repeat is the number of retries left after a failed download, and a null priority means the
 * priority is derived from the source.
 */
class GroupImageRunnable(private val group: Group, imageView: ImageView, private val repeat: Int = 2, priority: Priority? = null) : BaseLoadImgRunnable(imageView) {

    private val path: String
    private val priority: Priority

    init {
        // Flag 8: the cover is already stored at coverPath
        path = if (group.hasFlag(8) && File(group.coverPath).exists()) {
            group.coverPath
        } else {
            // Clearing flag 8 when the stored file is missing lets the isNetImg call below see the
            // real source. It also sends onStartLoad to the asset or download branch, which writes
            // to the new path.
            group.clearFlag(8)
            group.createCoverPath(imageView.context)
        }
        this.priority = priority ?: if (isNetImg) Priority.HTTP_IMG_TASK else Priority.LOCAL_IMG_TASK
    }


    override fun getName(): String {
        return "GroupImage"
    }

    override fun getPath(): String {
        return path
    }

    override fun getPriority(): Priority {
        return priority
    }

    override fun isNetImg(): Boolean {
        // This is true only when the cover is neither stored (flag 8) nor bundled (flag 2), so
        // only the download branch counts as a network load.
        return !group.hasFlag(8) && !group.hasFlag(2)
    }

    override fun onBindBitmap(bitmap: Bitmap) {
        (bindView as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
        super.onBindBitmap(bitmap)
    }

    override fun onRemoveCache() {
        (bindView as ImageView).run {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ic_pic_loading)
        }
    }

    override fun onStartLoad() {
        if (group.hasFlag(8)) {
            // If the stored file fails to decode, nothing is posted.
            BitmapFactory.decodeFile(path)?.let {
                postBitmap(it)
            }
        } else if (group.hasFlag(2)) {
            // Flag 2: the cover ships in the assets
            val file = File(path)
            FileUtil.copyAssetsFile(bindView.context, group.coverUri, file)
            BitmapFactory.decodeFile(path)?.let {
                // Saving flag 8 and the path lets later runnables decode the file directly instead
                // of copying the asset again.
                group.setFlag(8)
                group.coverPath = path
                DBHelper.getGroupService().update(group)
                postBitmap(it)
            }
        } else {
            if (group.coverUri.isNotEmpty()) {

                // Installs older than version 71 may still keep the cover in the old source_bitmap folder
                if (VersionInfo.getFirstVersion() < 71) {
                    // The old file name is the part of coverUri after its last slash, so a
                    // coverUri of "covers/a.png" looks for filesDir/source_bitmap/a.png.
                    val oldPath = "${bindView.context.filesDir.absolutePath}${File.separator}source_bitmap${File.separator}${group.coverUri.substring(group.coverUri.lastIndexOf('/') + 1)}"
                    val oldFile = File(oldPath)
                    if (oldFile.exists()) {
                        oldFile.renameTo(File(path))
                        BitmapFactory.decodeFile(path)?.let { bitmap ->
                            group.setFlag(8)
                            group.coverPath = path
                            DBHelper.getGroupService().update(group)
                            postBitmap(bitmap)
                            // Returning skips the download. If the moved file does not decode, the
                            // code falls through and downloads the cover to the same path.
                            return
                        }

                    }
                }

                // The download goes to a ".temp" file that is renamed only after getFile reports
                // success, so path never holds a failed download.
                val cacheFile = File("$path.temp")
                // Slashes in coverUri are encoded as %2F so the whole storage object path sits in
                // a single URL segment.
                if (HttpUtil.getFile("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/${group.coverUri.replace("/", "%2F")}?alt=media", cacheFile, null, 1000, 1000, null)) {
                    EwEventSDK.FIREBASE.logEvent(App.instance, "storage_http", mapOf(
                            Pair("type", "cover"),
                            Pair("exits", group.hasFlag(8).toString()),
                            Pair("size", cacheFile.length())
                    ))

                    cacheFile.renameTo(File(path))
                    val bmp = BitmapFactory.decodeFile(path)
                    if (bmp != null) {
                        group.setFlag(8)
                        group.coverPath = path
                        DBHelper.getGroupService().update(group)
                        postBitmap(bmp)
                    }
                } else if (repeat > 0) {
                    // With the default repeat of 2, a failing cover is tried three times in total
                    // (2, 1, 0). Retries use HTTP_TASK priority and are posted through
                    // MemoryHandler rather than run inline.
                    MemoryHandler.post {
                        ImageLoader.bindBitmap(GroupImageRunnable(group, bindView as ImageView, repeat - 1, Priority.HTTP_TASK))
                    }
                }
            }
        }
    }
}
