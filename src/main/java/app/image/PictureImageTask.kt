/*
 * Finds, fetches and shows a cross-stitch picture's image, and records the picture's file paths,
 * dimensions and load flags in the database. Construction inspects the picture's flags and files
 * to pick a tag, which sets the cache key, the task name and the default priority. execute then
 * takes one of three routes: pictures already worked on show their recent thumbnail or source,
 * inner pictures are copied from their URIs, and all others are copied from a legacy folder or
 * downloaded. Bitmaps decoded along the way are passed to postToMain for display, and a failed
 * source download posts a new task with one fewer retry. The companion runs a similar copy or
 * download on the thread pool with paths looked up in a JSON config.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.widget.TargetSizeFrameLayout
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.AppInfo
import com.ixtafen.util.AppLogger
import com.ixtafen.util.BitmapSaver
import com.ixtafen.util.FileDownloader
import com.ixtafen.util.JsonLoader
import com.ixtafen.util.MainHandler
import image.load.ImageTask
import imageutil.BitmapLoader
import app.threadpool.ThreadPoolManager
import app.util.BitmapUtils
import java.io.File

/**
 * 图片加载类
 */
class PictureImageTask(
        private val picture: Picture,
        private val imageView: ImageView,
        private val adjustFrame: TargetSizeFrameLayout,
        private val retryCount: Int = 2,
        priority: Priority? = null
) : ImageTask(imageView) {

    /**
     * Holds the last path that a download callback reported; it starts empty and only storeNewPath
     * and storeLoadedPath write it.
     */
    private var pendingPath = ""

    /**
     * Declared before tag so that the false written by tag's initializer survives; it stays true
     * unless the recent thumbnail is the chosen image.
     */
    private var isRecent = true

    /**
     * Tests run in order: a loaded picture whose recentThn file exists gives "PictureImageUsed";
     * if that file is gone, the source test runs next; a loaded source flag with an existing
     * srcPath gives "PictureImageLoaded"; anything else gives "PictureImageEmpty".
     */
    private val tag = if (picture.hasFlag(Picture.STATE_LOADED) && fileExists(picture.recentThn)) {
        isRecent = false
        "PictureImageUsed"
    } else if (picture.hasFlag(Picture.STATE_SRC_LOADED) && fileExists(picture.srcPath)) {
        "PictureImageLoaded"
    } else {
        "PictureImageEmpty"
    }
    /**
     * Must come after tag. For the empty case it is a fresh source path from createSrcPath, which
     * is where execute copies or downloads the source.
     */
    private val filePath = when (tag) {
        "PictureImageUsed" -> picture.recentThn
        "PictureImageLoaded" -> picture.srcPath
        else -> picture.createSrcPath(imageView.context)
    }
    /**
     * An explicit priority wins; otherwise pictures that need the network (see isUrgent) get HTTP
     * image priority and the rest get local image priority.
     */
    private val priority = priority ?: if (isUrgent()) Priority.HTTP_IMG_TASK else Priority.LOCAL_IMG_TASK

    /**
     * Helpers that the background path refresh also uses, so they need no task instance.
     */
    companion object PictureHelper {
        /**
         * 判断文件是否存在
         * @param path String?
         * @return Boolean
         */
        private fun  fileExists(path: String?): Boolean = if(path!=null && path.isNotEmpty()) File(path).exists() else false

        /**
         * Returns at once; updatePicturePaths then changes the picture and the database on a pool
         * thread.
         */
        fun schedulePathUpdate(picture: Picture) {
            ThreadPoolManager.execute({
                updatePicturePaths(picture)
            }, "UpdatePicturePath", Priority.HTTP_TASK)
        }

        private fun updatePicturePaths(picture: Picture) {
            // Imported pictures are skipped, and nothing happens when the pixels file already
            // exists, even if the source file is missing.
            if (!picture.hasFlag(Picture.STATE_IMPORT_PIC)) {
                if (!fileExists(picture.pixelsPath)) {
                    val group = picture.group
                    // Only the low 8 bits of the code are kept and the JSON key is one higher, so
                    // code 300 gives 44 and key "45", and code 5 gives key "6".
                    val id = picture.code.toLong() and 0xFF
                    val configFile = File(App.instance.filesDir, "config")
                    val externalFile = File(configFile, "cross_stitch_2.json")
                    // A config file in filesDir overrides the bundled asset of the same name; a
                    // null result from loading that file leaves the picture unchanged.
                    val json = if (externalFile.exists()) {
                        JsonLoader.loadFileJson(externalFile)?.optJSONObject("groups")
                    } else {
                        JsonLoader.loadAssetJson(App.instance, "cross_stitch_2.json").optJSONObject("groups")
                    }
                    json?.optJSONObject(group.toString())
                            ?.optJSONObject((id + 1).toString())?.let {
                                // Both "path" and "srcPath" must be present in the entry, because
                                // org.json getString throws when a key is missing.
                                picture.pixelsUri = it.getString("path")
                                picture.srcUri = it.getString("srcPath")
                                // Inner pictures are copied from their URIs; all other pictures
                                // are downloaded.
                                if (picture.hasFlag(Picture.STATE_INNER)) {
                                    if (!fileExists(picture.srcPath)) {
                                        val path = picture.createSrcPath(App.instance)
                                        val file = File(path)
                                        BitmapSaver.copyFromUri(App.instance, picture.srcUri, file)
                                        // The source is marked loaded only when the copied file
                                        // decodes; otherwise flags and srcPath stay as they were,
                                        // so a later call tries again.
                                        val info = BitmapFactory.decodeFile(path)
                                        if (info != null) {
                                            picture.setFlag(Picture.STATE_SRC_LOADED)
                                            picture.srcPath = path
                                            DB.updatePicture(picture, 4, Point(info.width, info.height))
                                        }
                                    }
                                    if (!fileExists(picture.pixelsPath)) {
                                        val path = picture.createPixelPath(App.instance)
                                        val file = File(path)
                                        BitmapSaver.copyFromUri(App.instance, picture.pixelsUri, file)
                                        // Rows and columns come from the pixel bitmap's height and
                                        // width, one pattern cell per pixel.
                                        BitmapUtils.loadBitmap(path)?.let { bitmap ->
                                            picture.rows = bitmap.height
                                            picture.columns = bitmap.width
                                            picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                            picture.pixelsPath = path
                                            DB.updatePicture(picture, 2)
                                        }
                                    }

                                } else {
                                    // The download goes to a ".temp" file and is renamed only on
                                    // success, so an interrupted download never appears at the
                                    // path that fileExists checks.
                                    if (picture.srcUri.isNotEmpty() && !fileExists(picture.srcPath)) {
                                        val path = picture.createSrcPath(App.instance)
                                        val file = File("$path.temp")
                                        // Slashes in the URI are escaped as %2F so the whole URI
                                        // becomes one path segment of the storage object URL.
                                        if (FileDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + picture.srcUri.replace("/", "%2F") + "?alt=media", file)) {
                                            // The event records whether the flag was already set
                                            // and the downloaded size, read before the rename.
                                            EwEventSDK.getEventLogger().logEvent(App.instance, "storage_http", mapOf(
                                                    "type" to "src",
                                                    "exits" to picture.hasFlag(Picture.STATE_SRC_LOADED).toString(),
                                                    "size" to file.length()
                                            ))
                                            file.renameTo(File(path))
                                            val info = BitmapFactory.decodeFile(path)
                                            if (info != null) {
                                                picture.setFlag(Picture.STATE_SRC_LOADED)
                                                picture.srcPath = path
                                                DB.updatePicture(picture, 4, Point(info.width, info.height))
                                            }
                                        }
                                    }

                                    // Pixels are handled apart from the source, so one can succeed
                                    // while the other fails.
                                    if (picture.pixelsUri.isNotEmpty() && !fileExists(picture.pixelsPath)) {
                                        val path = picture.createPixelPath(App.instance)
                                        val file = File("$path.temp")
                                        if (FileDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + picture.pixelsUri.replace("/", "%2F") + "?alt=media", file)) {
                                            EwEventSDK.getEventLogger().logEvent(App.instance, "storage_http", mapOf(
                                                    "type" to "pixels",
                                                    "exits" to picture.hasFlag(Picture.STATE_PIXEL_LOADED).toString(),
                                                    "size" to file.length()
                                            ))
                                            file.renameTo(File(path))
                                            BitmapUtils.loadBitmap(path)?.let { bitmap ->
                                                picture.rows = bitmap.height
                                                picture.columns = bitmap.width
                                                picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                                picture.pixelsPath = path
                                                DB.updatePicture(picture, 2)
                                            }
                                        }
                                    }
                                }
                            }
                }
            }
        }

    }


    override fun getTaskName(): String {
        return tag
    }

    /**
     * Two tasks for the same picture in the same state produce the same key.
     */
    override fun getKey(): String {
        return filePath
    }

    override fun getPriority(): Priority {
        return priority
    }

    /**
     * True only for pictures that are neither loaded nor inner, which are the ones execute
     * downloads.
     */
    override fun isUrgent(): Boolean {
        return !picture.hasFlag(Picture.STATE_LOADED) && !picture.hasFlag(Picture.STATE_INNER)
    }

    override fun showBitmap(bitmap: Bitmap) {
        // The frame gets the bitmap's dimensions before the image is set, so the view is sized to
        // the bitmap's aspect.
        adjustFrame.setSize(bitmap.width, bitmap.height)
        // Bitmap filtering is turned off only when the recent thumbnail is not in use and the
        // picture has STATE_PIXEL, so those pixels stay sharp.
        imageView.setImageBitmap(bitmap)
        (imageView.drawable as? BitmapDrawable)?.setFilterBitmap(!isRecent || !picture.hasFlag(Picture.STATE_PIXEL))
    }


    /**
     * 主要下载代码
     */
    override fun execute() {
        // Worked-on picture: the recent thumbnail is preferred and the source is the fallback.
        if (picture.hasFlag(Picture.STATE_LOADED)) {
            if (fileExists(picture.recentThn)) {
                // When recentThn and recentPreview are the same path, the images are rebuilt from
                // the work thumbnail; if that fails, recentThn is loaded as it is.
                if (picture.recentThn == picture.recentPreview && loadFromWorkThumbnail()) {
                    return
                }
                loadLocal(picture.recentThn)
            } else {
                loadLocal(picture.srcPath)
            }
        } else if (picture.hasFlag(Picture.STATE_INNER)) {
            // Inner picture: this branch is reached only when STATE_LOADED is absent, so filePath
            // here is a fresh createSrcPath path whenever the source is not already on disk.
            if (picture.hasFlag(Picture.STATE_SRC_LOADED) && fileExists(picture.srcPath)) {
                loadLocal(picture.srcPath)
            } else {
                val file = File(filePath)
                BitmapSaver.copyFromUri(view.context, picture.srcUri, file)
                val size = Point()
                // readSize both measures the copy and posts it for display; a copy that does not
                // decode leaves the source unmarked.
                if (readSize(filePath, size)) {
                    picture.setFlag(Picture.STATE_SRC_LOADED)
                    picture.srcPath = filePath
                    DB.updatePicture(picture, 4, size)
                }
            }
            // Runs after the source step in every case. The pixels are copied again whenever the
            // flag is missing or the file is gone.
            if (!picture.hasFlag(Picture.STATE_PIXEL_LOADED) || !fileExists(picture.pixelsPath)) {
                val file = File(picture.createPixelPath(view.context))
                BitmapSaver.copyFromUri(view.context, picture.pixelsUri, file)
                BitmapUtils.loadBitmap(file.absolutePath)?.let { bitmap ->
                    picture.rows = bitmap.height
                    picture.columns = bitmap.width
                    picture.setFlag(Picture.STATE_PIXEL_LOADED)
                    picture.pixelsPath = file.absolutePath
                    DB.updatePicture(picture, 2)
                }
            }
        } else {
            // Remote picture: source first, then pixels, each taken from a legacy folder, an
            // existing file or a download.
            AppLogger.log("PictureImageRunnableTag", "onStartLoad", picture.srcUri)

            // Setup the SRC
            if (picture.hasFlag(Picture.STATE_SRC_LOADED) && fileExists(picture.srcPath)) {
                loadLocal(picture.srcPath)
            } else {
                if (picture.srcUri.isNotEmpty()) {
                    // srcPath points at filePath before any file exists there; only
                    // STATE_SRC_LOADED marks it as usable.
                    picture.srcPath = filePath

                    // Copy the file from the old source_bitmap folder if it is there
                    if (AppInfo.firstVersionCode < 71) {
                        val oldFileName = picture.srcUri.substring(picture.srcUri.lastIndexOf('/') + 1)
                        val oldFilePath = "${view.context.filesDir.absolutePath}${File.separator}source_bitmap${File.separator}$oldFileName"
                        if (File(oldFilePath).exists()) {
                            BitmapSaver.copyFile(oldFilePath, filePath)
                            val size = Point()
                            if (readSize(filePath, size)) {
                                picture.setFlag(Picture.STATE_SRC_LOADED)
                                picture.srcPath = filePath
                                DB.updatePicture(picture, 4, size)
                            } else {
                                File(filePath).delete()
                            }
                        }
                    }

                    // Still missing after the legacy step, so the source is downloaded.
                    if (!File(filePath).exists()) {
                        val file = File("$filePath.temp")
                        // On success the callback has stored the reported path in pendingPath; the
                        // file is renamed into place and decoded, which also shows it.
                        if (FileDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + picture.srcUri.replace("/", "%2F") + "?alt=media", file, callback = ::storeNewPath)) {
                            EwEventSDK.getEventLogger().logEvent(App.instance, "storage_http", mapOf(
                                    "type" to "src",
                                    "exits" to picture.hasFlag(Picture.STATE_SRC_LOADED).toString(),
                                    "size" to file.length()
                            ))
                            file.renameTo(File(filePath))
                            val size = Point()
                            if (readSize(filePath, size)) {
                                picture.setFlag(Picture.STATE_SRC_LOADED)
                                picture.srcPath = filePath
                                DB.updatePicture(picture, 4, size)
                            }
                        } else {
                            // A failed download posts a new task on the main thread with one fewer
                            // retry, so the default of 2 allows at most two more attempts.
                            if (retryCount > 0) {
                                MainHandler.post { retryLoad() }
                            }
                        }
                    } else {
                        // A file already there that cannot be decoded is deleted, so the next load
                        // downloads it again.
                        val size = Point()
                        if (readSize(filePath, size)) {
                            picture.setFlag(Picture.STATE_SRC_LOADED)
                            picture.srcPath = filePath
                            DB.updatePicture(picture, 4, size)
                        } else {
                            File(filePath).delete()
                        }
                    }
                }
            }

            // Setup the PIXELS
            val pixelsPath = picture.pixelsPath
            // The pixels step runs whether or not the source step succeeded. Pixel bitmaps are
            // only measured and recorded here, never shown.
            if (!picture.hasFlag(Picture.STATE_PIXEL_LOADED) || !fileExists(pixelsPath)) {
                if (picture.pixelsUri.isNotEmpty()) {
                    val pixelPath = picture.createPixelPath(view.context)
                    // Copy the file from the old pixels_bitmap folder if it is there
                    if (AppInfo.firstVersionCode < 71) {
                        val oldFileName = picture.pixelsUri.substring(picture.pixelsUri.lastIndexOf('/') + 1)
                        val oldFilePath = "${view.context.filesDir.absolutePath}${File.separator}pixels_bitmap${File.separator}$oldFileName"
                        val oldFile = File(oldFilePath)
                        if (oldFile.exists()) {
                            BitmapSaver.copyFile(oldFile.absolutePath, pixelPath)
                            BitmapUtils.loadBitmap(pixelPath)?.let { bitmap ->
                                picture.rows = bitmap.height
                                picture.columns = bitmap.width
                                picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                picture.pixelsPath = pixelPath
                                DB.updatePicture(picture, 2)
                            }
                        }
                    }

                    val file = File(pixelPath)
                    if (!file.exists()) {
                        val file1 = File(file.absolutePath + ".temp")
                        // Same temporary-file-then-rename pattern as the source download; the
                        // callback stores into pendingPath.
                        if (FileDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + picture.pixelsUri.replace("/", "%2F") + "?alt=media", file1, callback = ::storeLoadedPath)) {
                            EwEventSDK.getEventLogger().logEvent(App.instance, "storage_http", mapOf(
                                    "type" to "pixels",
                                    "exits" to picture.hasFlag(Picture.STATE_PIXEL_LOADED).toString(),
                                    "size" to file1.length()
                            ))
                            file1.renameTo(file)
                            val path = file.absolutePath
                            BitmapUtils.loadBitmap(path)?.let { bitmap ->
                                picture.rows = bitmap.height
                                picture.columns = bitmap.width
                                picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                picture.pixelsPath = pixelPath
                                DB.updatePicture(picture, 2)
                            }
                        }

                    } else {
                        // The file is already there and is decoded only to record rows, columns
                        // and the loaded flag.
                        BitmapUtils.loadBitmap(pixelPath)?.let { bitmap ->
                            picture.rows = bitmap.height
                            picture.columns = bitmap.width
                            picture.setFlag(Picture.STATE_PIXEL_LOADED)
                            picture.pixelsPath = pixelPath
                            DB.updatePicture(picture, 2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes through BitmapLoader's cache, writes width and height into point and posts the
     * bitmap for display. On failure point is left unchanged and nothing is shown.
     */
    private fun readSize(path: String, point: Point): Boolean {
        val bitmap = BitmapLoader.decodeAndCache(path)
        if (bitmap != null) {
            point.x = bitmap.width
            point.y = bitmap.height
            postToMain(bitmap)
            return true
        }
        return false
    }

    /**
     * Download callback for the source; keeps the reported path in pendingPath.
     */
    private fun storeNewPath(path: String) {
        pendingPath = path
    }

    private fun retryLoad() {
        // The new task gets an explicit HTTP_TASK priority, so isUrgent is not consulted. Its tag
        // and filePath are worked out again from the picture's current state.
        BitmapLoader.load(PictureImageTask(picture, imageView, adjustFrame, retryCount - 1, Priority.HTTP_TASK))
    }

    /**
     * Download callback for the pixels; keeps the reported path in pendingPath.
     */
    private fun storeLoadedPath(path: String) {
        pendingPath = path
    }

    private fun loadFromWorkThumbnail(): Boolean {
        // Needs the work row for recentId, a decodable work thumbnail and a decodable pixels file;
        // any missing piece returns false and the caller falls back to recentThn.
        val work = DB.loadWork(picture.recentId) ?: return false
        val thumbnailBitmap = BitmapLoader.decodeAndCache(work.thumbnail) ?: return false
        val pixelsPath = picture.pixelsPath
        if (fileExists(pixelsPath)) {
            val bitmap = BitmapUtils.loadBitmap(pixelsPath)
            if (bitmap != null) {
                composeThumbnails(bitmap, thumbnailBitmap, work)
                return true
            }
        }
        return false
    }

    /**
     * Locked on this task instance, so calls on different tasks can still run at the same time.
     */
    @Synchronized
    private fun composeThumbnails(bitmap: Bitmap, thumbnailBitmap: Bitmap, work: Work) {
        // Each cell is the screen width divided by rows, plus one. With widthPixels 1080, 40 rows
        // and 30 columns: radius 1080/40+1 = 28, and the preview is 840×1120.
        val radius = view.resources.displayMetrics.widthPixels / (picture.rows) + 1
        val preview = Bitmap.createBitmap(radius * picture.columns, radius * picture.rows, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(preview)
        canvas.drawColor(0xFFEBEBEB.toInt()) // 背景色
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val rect = Rect()
        rect.set(0, 0, preview.width, preview.height)

        val paint = Paint()
        paint.isFilterBitmap = true
        // The pixel pattern is drawn partly transparent, stretched to the whole preview, as a
        // faint layer under the thumbnail.
        paint.alpha = 51

        val src = Rect(0, 0, bitmap.width, bitmap.height)
        canvas.drawBitmap(bitmap, src, rect, paint)

        src.set(0, 0, thumbnailBitmap.width, thumbnailBitmap.height)
        // The thumbnail is drawn over the same full rectangle at full opacity, so the pattern
        // shows through only where the thumbnail is transparent.
        canvas.drawBitmap(thumbnailBitmap, src, rect, null)

        // Both images get new paths from createThnPath, and the two flags are cleared before the
        // files are saved.
        work.thumbnail = work.createThnPath(view.context)
        work.preview = work.createThnPath(view.context)
        work.clearFlag(1024)
        work.clearFlag(2048)
        BitmapSaver.saveBitmap(preview, File(work.preview))
        // The stored thumbnail is half the preview in each dimension: 840×1120 gives 420×560.
        val thn = Bitmap.createScaledBitmap(preview, preview.width / 2, preview.height / 2, true)
        BitmapSaver.saveBitmap(thn, File(work.thumbnail))

        // The picture's recent paths change only when its recentId matches this work's timestamp;
        // the work is updated in every case.
        if (picture.recentId == work.timestamp) {
            picture.recentThn = work.thumbnail
            picture.recentPreview = work.preview
            DB.updatePicture(picture, 1)
        }
        DBHelper.getWorkService().update(work)
        // The half-size thumbnail is posted for display, not the full preview.
        postToMain(thn)
    }
}
