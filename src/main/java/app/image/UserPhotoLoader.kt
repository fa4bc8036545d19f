/*
 * Loads a user's photo into an ImageView as a circular drawable. The constructor settles the local
 * file path and whether the photo must come from the cloud, and that flag sets urgency and
 * priority. execute fills the file from an asset or a download when needed, records the path in
 * the database, and then decodes and posts the bitmap.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.BitmapSaver
import com.ixtafen.util.FileDownloader
import image.load.ImageTask
import imageutil.BitmapLoader
import java.io.File

class UserPhotoLoader(
    private val user: User,
    imgView: ImageView,
) : ImageTask(imgView) {

    private val filePath: String
    private var fromCloud = false

    /**
     * With no stored path, default users get user/default_photo.png and others get their uuid
     * file, which needs a download.
     */
    init {
        when (val photoPath = user.photoPath) {
            null -> {
                val dir = File(imgView.context.filesDir, "user")
                if (!dir.exists()) dir.mkdirs()
                if (user.isDefault) {
                    filePath = File(dir, "default_photo.png").absolutePath
                } else {
                    filePath = File(dir, user.uuid + ".png").absolutePath
                    fromCloud = true
                }
            }
            else -> {
                // If the photo is not loaded yet, removeBitmap is called with this path, and
                // non-default users are marked for a cloud fetch.
                if (!user.isPhotoLoaded) {
                    BitmapLoader.removeBitmap(photoPath)
                    if (!user.isDefault) {
                        fromCloud = true
                    }
                }
                filePath = photoPath
            }
        }
    }

    override fun getTaskName(): String {
        return "UserPhoto"
    }

    override fun getKey(): String {
        return filePath
    }

    override fun getPriority(): Priority {
        return if (isUrgent()) Priority.FIREBASE_TASK else Priority.LOCAL_IMG_TASK
    }

    override fun isUrgent(): Boolean {
        return fromCloud
    }

    override fun showBitmap(bitmap: Bitmap) {
        val drawable = RoundedBitmapDrawableFactory.create(view.resources, bitmap)
        drawable.isCircular = true
        (view as ImageView).setImageDrawable(drawable)
    }

    override fun execute() {
        val file = File(filePath)
        // The file is refreshed when the user is not marked loaded or the file is missing;
        // otherwise the existing file is decoded as is.
        if (!user.isPhotoLoaded || !file.exists()) {

            if (user.isDefault) {
                BitmapSaver.copyAsset(view.context, "default_photo.png", file)
            } else if (!FileDownloader.download(user.photoUri, file, view.context)) {
                // Download failed: show the default photo instead
                val bitmap = BitmapFactory.decodeFile(
                    "${view.context.filesDir.absolutePath}/user/default_photo.png"
                ) ?: return
                // The user record is left unchanged, so a later run tries the download again; if
                // the default file cannot be decoded, nothing is posted.
                postToMain(bitmap)
                return
            }

            user.photoPath = filePath
            user.setFlag(8)
            DBHelper.userService.update(user)
        }
        val bitmap = BitmapFactory.decodeFile(filePath) ?: return
        postToMain(bitmap)
    }
}
