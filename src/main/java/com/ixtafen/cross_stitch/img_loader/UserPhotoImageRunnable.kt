/*
 * Loads a user's photo into an ImageView and shows it as a circle. The constructor picks a path
 * under filesDir/user, or keeps the stored path, and decides whether the photo must come from the
 * network. onStartLoad fills a missing or not-yet-loaded file, either from the bundled default
 * photo or by downloading getPhotoUri. It then records the path and flag 8 through the user
 * service and posts the decoded file.
 */
package com.ixtafen.cross_stitch.img_loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.runnable.BaseLoadImgRunnable
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.FileUtil
import com.ixtafen.util.HttpUtil
import java.io.File

class UserPhotoImageRunnable(private val user: User, imgView: ImageView) : BaseLoadImgRunnable(imgView) {

    private val path: String
    private var loadFromNet: Boolean = false

    init {
        val p = user.getPhotoPath()
        if (p == null) {
            // The user folder is created here so the later asset copy or download has a directory
            // to write into.
            val dir = File(imgView.context.filesDir, "user")
            if (!dir.exists()) dir.mkdirs()
            if (user.isDefault()) {
                path = File(dir, "default_photo.png").absolutePath
            } else {
                path = File(dir, "${user.uuid}.png").absolutePath
                loadFromNet = true
            }
        } else {
            if (!user.isPhotoLoaded()) {
                // A stored path that is not marked loaded may have a stale cached bitmap, so that
                // entry is dropped before this load runs.
                ImageLoader.removeCache(p)
                if (!user.isDefault()) {
                    loadFromNet = true
                }
            }
            path = p
        }
    }

    override fun getName(): String {
        return "UserPhoto"
    }

    override fun getPath(): String {
        return path
    }

    override fun getPriority(): Priority {
        // Network photos are queued as FIREBASE_TASK, and all others as LOCAL_IMG_TASK.
        return if (isNetImg) Priority.FIREBASE_TASK else Priority.LOCAL_IMG_TASK
    }

    override fun isNetImg(): Boolean {
        return loadFromNet
    }

    override fun onBindBitmap(bitmap: Bitmap) {
        RoundedBitmapDrawableFactory.create(bindView.resources, bitmap).run {
            isCircular = true
            (bindView as ImageView).setImageDrawable(this)
        }
    }

    override fun onStartLoad() {
        val file = File(path)
        // A photo marked loaded is fetched again if its file has been deleted.
        if (!user.isPhotoLoaded() || !file.exists()) {
            if (user.isDefault()) {
                FileUtil.copyAssetsFile(bindView.context, "default_photo.png", file)
            } else {
                if (!HttpUtil.getFile(user.getPhotoUri(), file, bindView.context)) {
                    // Download failed: show the default photo instead
                    val p = "${bindView.context.filesDir.absolutePath}${File.separator}user${File.separator}default_photo.png"
                    val bmp = BitmapFactory.decodeFile(p)
                    bmp?.let {
                        postBitmap(it)
                    }
                    // Returning here leaves the user record unchanged, so the next load tries the
                    // download again.
                    return
                }
            }
            user.setPhotoPath(path)
            user.setFlag(8)
            DBHelper.getUserService().update(user)
        }
        val bmp = BitmapFactory.decodeFile(path)
        bmp?.let {
            postBitmap(it)
        }
    }

}
