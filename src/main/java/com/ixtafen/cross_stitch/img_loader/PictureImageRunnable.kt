/*
 * Loads the image for one cross-stitch picture into an ImageView and makes sure the picture's
 * source and pixel-pattern files exist locally. The constructor picks a path, task name and
 * priority from the picture's flags. When the loader runs the task, onStartLoad shows the last
 * work thumbnail or the source image, copying it from assets or downloading it first when needed,
 * and hands each decoded bitmap to postBitmap. Every successful fetch writes the local path, flags
 * and sometimes dimensions back to the picture and the database, so later loads take the cheaper
 * branches. The companion's updatePicturePath does the same fetching without a view, after
 * refreshing the picture's URIs from a JSON config.
 */
package com.ixtafen.cross_stitch.img_loader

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
import com.ixtafen.cross_stitch.util.BitmapUtil
import com.ixtafen.cross_stitch.widget.TargetSizeFrameLayout
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.runnable.BaseLoadImgRunnable
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.ixtafen.util.FileUtil
import com.ixtafen.util.HttpUtil
import com.ixtafen.util.JsonUtil
import com.ixtafen.util.LogUtil
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.VersionInfo
import java.io.File

/**
 * The picture object is read and mutated in place, and the database is updated from it. repeat is
 * how many more download retries may be queued after a failed source download. With the default of
 * 2 the chain runs at most three download attempts, because each retry is built with repeat - 1
 * and a retry is only queued while repeat > 0. When priority is null, it is derived in init from
 * isNetImg.
 */
class PictureImageRunnable(
    private val picture: Picture,
    private val imageView: ImageView,
    private val adjustFrame: TargetSizeFrameLayout,
    private val repeat: Int = 2,
    priority: Priority? = null,
) : BaseLoadImgRunnable(imageView) {

    /**
     * Receives the error text from HttpUtil's error listener when a download fails.
     */
    private var errorMsg = ""

    /**
     * Cleared only when the recent work thumbnail is shown; onBindBitmap uses it to decide bitmap
     * filtering.
     */
    private var showSrc = true

    private val tName: String
    private val path: String
    private val priority: Priority

    /**
     * The path is chosen in this order: the saved work thumbnail, then the downloaded source, then
     * a fresh source path from createSrcPath that onStartLoad fills by copying or downloading. The
     * task name tags which case applied.
     */
    init {
        if (picture.hasFlag(Picture.STATE_LOADED) && existsFile(picture.recentThn)) {
            tName = "PictureImageUsed"
            showSrc = false
            path = picture.recentThn
        } else if (picture.hasFlag(Picture.STATE_SRC_LOADED) && existsFile(picture.srcPath)) {
            tName = "PictureImageLoaded"
            path = picture.srcPath
        } else {
            tName = "PictureImageEmpty"
            path = picture.createSrcPath(imageView.context)
        }
        // Any picture that is neither loaded nor bundled counts as a network image, so it gets the
        // HTTP priority unless the caller passed one.
        this.priority = priority ?: if (isNetImg()) Priority.HTTP_IMG_TASK else Priority.LOCAL_IMG_TASK
    }

    /**
     * Returns false when decoding fails, so callers can delete a broken file instead of flagging
     * it as loaded. outSize receives the decoded width and height, which callers pass on to
     * DB.updatePicture.
     */
    private fun loadBitmap(path: String = this.path, outSize: Point = Point()): Boolean {
        val bitmap = ImageLoader.loadBitmap(path)
        return if (bitmap == null) {
            false
        } else {
            outSize.x = bitmap.width
            outSize.y = bitmap.height
            postBitmap(bitmap)
            true
        }
    }

    // Redraws the work's thumbnail over a faded copy of the pixel pattern and stores it as new thumbnail/preview
    private fun transferWork(): Boolean {
        val work = DB.loadWork(picture.recentId) ?: return false
        val thnBitmap = ImageLoader.loadBitmap(work.thumbnail) ?: return false
        val pixelsPath = picture.pixelsPath
        if (!existsFile(pixelsPath)) return false
        val pixelBitmap = BitmapUtil.decodeBitmap(pixelsPath) ?: return false
        synchronized(this) {
            // One cell per pattern pixel, sized from the screen width divided by the row count
            // plus one. For example, a width of 1080 with 50 rows and 40 columns gives 1080/50+1 =
            // 22, so the canvas is 880 x 1100.
            val cellSize = bindView.resources.displayMetrics.widthPixels / picture.rows +1
            val newBitmap = Bitmap.createBitmap(picture.columns * cellSize, picture.rows * cellSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            canvas.drawColor(0xFFEBEBEB.toInt())
            // Clears the anti-alias and filter flags on every draw, so scaled pattern pixels keep
            // hard edges.
            canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

            val dstRect = Rect().apply { set(0, 0, newBitmap.width, newBitmap.height) }
            val paint = Paint().apply {
                isFilterBitmap = true
                // 255 * 0.2 truncates to 51, so the pattern is drawn faintly under the thumbnail.
                alpha = (255 * 0.2f).toInt()
            }
            val srcRect = Rect(0, 0, pixelBitmap.width, pixelBitmap.height)
            canvas.drawBitmap(pixelBitmap, srcRect, dstRect, paint)

            srcRect.set(0, 0, thnBitmap.width, thnBitmap.height)
            // The thumbnail is stretched over the same rectangle at full opacity, on top of the
            // faded pattern.
            canvas.drawBitmap(thnBitmap, srcRect, dstRect, null)

            work.thumbnail = work.createThnPath(bindView.context)
            work.preview = work.createThnPath(bindView.context)
            work.clearFlag(1024)
            work.clearFlag(2048)

            // The full-size canvas becomes the preview, and a half-size copy becomes the
            // thumbnail. For example, an 880 x 1100 canvas is saved as a 440 x 550 thumbnail.
            FileUtil.saveBitmapToFile(newBitmap, File(work.preview))
            val thnNewBitmap = Bitmap.createScaledBitmap(newBitmap, newBitmap.width / 2, newBitmap.height / 2, true)
            FileUtil.saveBitmapToFile(thnNewBitmap, File(work.thumbnail))

            // The picture's own paths are repointed only when its recent work is the one just
            // redrawn.
            if (picture.recentId != null && picture.recentId == work.timestamp) {
                picture.recentThn = work.thumbnail
                picture.recentPreview = work.preview
                DB.updatePicture(picture, 1)
            }
            DBHelper.getWorkService().update(work)
            postBitmap(thnNewBitmap)
        }
        return true
    }

    override fun getName(): String {
        return tName
    }

    override fun getPath(): String {
        return path
    }

    override fun getPriority(): Priority {
        return priority
    }

    override fun isNetImg(): Boolean {
        // Pictures already played, or bundled in assets, never need the network for their main
        // image.
        return !(picture.hasFlag(Picture.STATE_LOADED) || picture.hasFlag(Picture.STATE_INNER))
    }

    override fun onBindBitmap(bitmap: Bitmap) {
        adjustFrame.setSize(bitmap.width, bitmap.height)
        imageView.setImageBitmap(bitmap)
        val drawable = imageView.drawable as? BitmapDrawable ?: return
        // Filtering is turned off only when a pixel-style picture's source is shown. This keeps
        // its blocks crisp when the view scales it. Work thumbnails are always filtered.
        drawable.isFilterBitmap = !showSrc || !picture.hasFlag(Picture.STATE_PIXEL)
    }

    override fun onStartLoad() {
        if (picture.hasFlag(Picture.STATE_LOADED)) {
            if (existsFile(picture.recentThn)) {
                // The redraw through transferWork is attempted only when thumbnail and preview
                // point to the same file. If the paths differ, or the redraw returns false at any
                // step, the existing thumbnail is shown as is.
                if (picture.recentThn != picture.recentPreview || !transferWork()) {
                    loadBitmap(picture.recentThn)
                }
            } else {
                loadBitmap(picture.srcPath)
            }
        } else {
            // Bundled pictures are copied from assets instead of downloaded. The source image is
            // shown first, then the pixel pattern file is prepared.
            if (picture.hasFlag(Picture.STATE_INNER)) {
                if (picture.hasFlag(Picture.STATE_SRC_LOADED) && existsFile(picture.srcPath)) {
                    loadBitmap(picture.srcPath)
                } else {
                    // Copies into the fresh path chosen in init. The picture is flagged and saved
                    // only if the copy decodes, with its size recorded.
                    val file = File(path)
                    FileUtil.copyAssetsFile(bindView.context, picture.srcUri, file)
                    val point = Point()
                    if (loadBitmap(path, point)) {
                        picture.setFlag(Picture.STATE_SRC_LOADED)
                        picture.srcPath = path
                        DB.updatePicture(picture, 4, point)
                    }
                }

                // The pattern's height and width become the picture's rows and columns.
                // transferWork relies on these for its cell grid.
                if (!picture.hasFlag(Picture.STATE_PIXEL_LOADED) || !existsFile(picture.pixelsPath)) {
                    val file = File(picture.createPixelPath(bindView.context))
                    FileUtil.copyAssetsFile(bindView.context, picture.pixelsUri, file)
                    val pixelsBitmap = BitmapUtil.decodeBitmap(file.absolutePath)
                    if (pixelsBitmap != null) {
                        picture.rows = pixelsBitmap.height
                        picture.columns = pixelsBitmap.width
                        picture.setFlag(Picture.STATE_PIXEL_LOADED)
                        picture.pixelsPath = file.absolutePath
                        DB.updatePicture(picture, 2)
                    }
                }
            } else {
                LogUtil.info("PictureImageRunnableTag", "onStartLoad", picture.srcUri)
                if (picture.hasFlag(Picture.STATE_SRC_LOADED) && existsFile(picture.srcPath)) {
                    loadBitmap(picture.srcPath)
                } else if (picture.srcUri.isNotEmpty()) {
                    // path here is the fresh source path from init, since the earlier branch did
                    // not apply.
                    picture.srcPath = path

                    // Installs that started on an older version may still keep the bitmap in the legacy folder
                    if (VersionInfo.getFirstVersion() < 71) {
                        // The legacy file name is the part of srcUri after its last slash, so
                        // "a/b/c.png" looks for "c.png". A copy that fails to decode is deleted,
                        // so the download step below still runs.
                        val srcFilePath = bindView.context.filesDir.absolutePath + File.separator +
                                "source_bitmap" + File.separator + picture.srcUri.substring(picture.srcUri.lastIndexOf('/') + 1)
                        val srcFile = File(srcFilePath)
                        if (srcFile.exists()) {
                            FileUtil.copyFile(srcFilePath, path)
                            val point = Point()
                            if (loadBitmap(path, point)) {
                                picture.setFlag(Picture.STATE_SRC_LOADED)
                                picture.srcPath = path
                                DB.updatePicture(picture, 4, point)
                            } else {
                                File(path).delete()
                            }
                        }
                    }
                    if (!File(path).exists()) {
                        // The download goes to a .temp file and is renamed only on success. This
                        // way a partial download never sits at path, where the exists check and a
                        // later load would take it for a finished image.
                        val tempFile = File("$path.temp")
                        val uri = picture.srcUri
                        // The storage object path is embedded as one URL segment, so each slash in
                        // the URI is percent-encoded as %2F.
                        val url = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/" +
                                uri.replace("/", "%2F") + "?alt=media"
                        val download = HttpUtil.getFile(url, tempFile, errorListener = { errorMsg = it })
                        if (download) {
                            // "exits" records whether the source flag was already set before this
                            // download, and "size" records the downloaded byte count.
                            EwEventSDK.getFIREBASE().logEvent(App.instance, "storage_http", mapOf(
                                "type" to "src",
                                "exits" to picture.hasFlag(Picture.STATE_SRC_LOADED).toString(),
                                "size" to tempFile.length(),
                            ))
                            tempFile.renameTo(File(path))
                            val point = Point()
                            if (loadBitmap(path, point)) {
                                picture.setFlag(Picture.STATE_SRC_LOADED)
                                picture.srcPath = path
                                DB.updatePicture(picture, 4, point)
                            }
                        } else if (repeat > 0){
                            MemoryHandler.post {
                                ImageLoader.bindBitmap(PictureImageRunnable(picture, imageView, adjustFrame, repeat - 1, Priority.HTTP_TASK))
                            }
                        }
                    } else {
                        // A file already at path is decoded and flagged. If it fails to decode, it
                        // is deleted, so the next load downloads it again.
                        val point = Point()
                        if (loadBitmap(path, point)) {
                            picture.setFlag(Picture.STATE_SRC_LOADED)
                            picture.srcPath = path
                            DB.updatePicture(picture, 4, point)
                        } else {
                            File(path).delete()
                        }
                    }
                }

                if (!picture.hasFlag(Picture.STATE_PIXEL_LOADED) || !existsFile(picture.pixelsPath)) {
                    if (picture.pixelsUri.isNotEmpty()) {
                        // This local path shadows the field. The pixel pattern gets its own file
                        // from createPixelPath.
                        val path = picture.createPixelPath(bindView.context)
                        if (VersionInfo.getFirstVersion() < 71) {
                            // The same legacy lookup as the source image, in the pixels folder,
                            // keyed by the last segment of pixelsUri.
                            val pixelFilePath = bindView.context.filesDir.absolutePath + File.separator +
                                    "pixels_bitmap" + File.separator + picture.pixelsUri.substring(picture.pixelsUri.lastIndexOf('/') + 1)
                            val pixelFile = File(pixelFilePath)
                            if (pixelFile.exists()) {
                                FileUtil.copyFile(pixelFile.absolutePath, path)
                                val pixelsBitmap = BitmapUtil.decodeBitmap(path)
                                if (pixelsBitmap != null) {
                                    picture.rows = pixelsBitmap.height
                                    picture.columns = pixelsBitmap.width
                                    picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                    picture.pixelsPath = path
                                    DB.updatePicture(picture, 2)
                                }
                            }
                        }
                        if (!File(path).exists()) {
                            // Again a temp file renamed only after a successful download, so path
                            // exists only for complete files.
                            val file = File("${File(path).absolutePath}.temp")
                            val uri = picture.pixelsUri
                            val url = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/" +
                                    uri.replace("/", "%2F") + "?alt=media"
                            val download = HttpUtil.getFile(url, file, errorListener = { errorMsg = it })
                            if (download) {
                                EwEventSDK.getFIREBASE().logEvent(App.instance, "storage_http", mapOf(
                                    "type" to "pixels",
                                    "exits" to picture.hasFlag(Picture.STATE_PIXEL_LOADED).toString(),
                                    "size" to file.length(),
                                ))
                                file.renameTo(File(path))
                                val pixelsBitmap = BitmapUtil.decodeBitmap(File(path).absolutePath)
                                if (pixelsBitmap != null) {
                                    picture.rows = pixelsBitmap.height
                                    picture.columns = pixelsBitmap.width
                                    picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                    picture.pixelsPath = path
                                    DB.updatePicture(picture, 2)
                                }
                            }
                        } else {
                            // A pattern file already present is decoded just to read rows and
                            // columns and to record the flag and path.
                            val pixelsBitmap = BitmapUtil.decodeBitmap(path)
                            if (pixelsBitmap != null) {
                                picture.rows = pixelsBitmap.height
                                picture.columns = pixelsBitmap.width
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

    companion object {

        /**
         * Null, empty and missing paths all count as absent, so unset path fields fall through to
         * a fetch.
         */
        private fun existsFile(path: String?): Boolean {
            return path != null && path.isNotEmpty() && File(path).exists()
        }

        /**
         * Runs as a network-priority pool task and needs no view. It returns early for imported
         * pictures and for pictures whose pixel file already exists.
         */
        fun updatePicturePath(picture: Picture) {
            ThreadPoolHelper.executeNetTask({
                if (picture.hasFlag(Picture.STATE_IMPORT_PIC)) return@executeNetTask
                if (existsFile(picture.pixelsPath)) return@executeNetTask

                val group = picture.group.toString()
                // Only the low byte of code is used, plus one, as the key within the group. For
                // example, code 0x1203 gives 3 + 1 = 4, so the entry under "4" is read.
                val code = (picture.code and 0xFF.toLong()) + 1

                val file = File(App.instance.filesDir, "config")
                val f = File(file, "cross_stitch_2.json")
                // A config saved under filesDir/config takes precedence over the copy read through
                // the app context.
                val jObjNet = if (f.exists()) {
                    JsonUtil.readJson(f)
                } else {
                    JsonUtil.readJson(App.instance, "cross_stitch_2.json")
                }
                // A missing config, group or code entry ends the task without changes.
                val jObj = jObjNet?.optJSONObject("groups")?.optJSONObject(group)?.optJSONObject(code.toString())
                    ?: return@executeNetTask

                // getString throws if a key is absent, so an entry has to carry both "path" and
                // "srcPath".
                picture.pixelsUri = jObj.getString("path")
                picture.srcUri = jObj.getString("srcPath")
                if (picture.hasFlag(Picture.STATE_INNER)) {
                    if (!existsFile(picture.srcPath)) {
                        val path = picture.createSrcPath(App.instance)
                        val srcFile = File(path)
                        FileUtil.copyAssetsFile(App.instance, picture.srcUri, srcFile)
                        // The decoded source is used only for its dimensions, which are stored
                        // with the database update.
                        val bitmap = BitmapFactory.decodeFile(path)
                        if (bitmap != null) {
                            picture.setFlag(Picture.STATE_SRC_LOADED)
                            picture.srcPath = path
                            DB.updatePicture(picture, 4, Point(bitmap.width, bitmap.height))
                        }
                    }
                    if (!existsFile(picture.pixelsPath)) {
                        val path = picture.createPixelPath(App.instance)
                        val pixelFile = File(path)
                        FileUtil.copyAssetsFile(App.instance, picture.pixelsUri, pixelFile)
                        val pixelsBitmap = BitmapUtil.decodeBitmap(path)
                        if (pixelsBitmap != null) {
                            picture.rows = pixelsBitmap.height
                            picture.columns = pixelsBitmap.width
                            picture.setFlag(Picture.STATE_PIXEL_LOADED)
                            picture.pixelsPath = path
                            DB.updatePicture(picture, 2)
                        }
                    }
                } else {
                    if (picture.srcUri.isNotEmpty() && !existsFile(picture.srcPath)) {
                        val url = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/" +
                                picture.srcUri.replace("/", "%2F") + "?alt=media"
                        val path = picture.createSrcPath(App.instance)
                        // Same temp-then-rename download as in onStartLoad, but without an error
                        // listener, since no instance field is available here.
                        val tempFile = File("$path.temp")
                        val download = HttpUtil.getFile(url, tempFile)
                        if (download) {
                            EwEventSDK.getFIREBASE().logEvent(App.instance, "storage_http", mapOf(
                                "type" to "src",
                                "exits" to picture.hasFlag(Picture.STATE_SRC_LOADED).toString(),
                                "size" to tempFile.length(),
                            ))
                            tempFile.renameTo(File(path))
                            val bitmap = BitmapFactory.decodeFile(path)
                            if (bitmap != null) {
                                picture.setFlag(Picture.STATE_SRC_LOADED)
                                picture.srcPath = path
                                DB.updatePicture(picture, 4, Point(bitmap.width, bitmap.height))
                            }
                        }
                    }

                    // The pixel pattern is checked independently, so a failed source download does
                    // not stop it.
                    if (picture.pixelsUri.isNotEmpty() && !existsFile(picture.pixelsPath)) {
                        val path = picture.createPixelPath(App.instance)
                        val file = File("$path.temp")
                        val download = HttpUtil.getFile("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/" +
                                picture.pixelsUri.replace("/", "%2F") + "?alt=media", file)
                        if (download) {
                            EwEventSDK.getFIREBASE().logEvent(App.instance, "storage_http", mapOf(
                                "type" to "pixels",
                                "exits" to picture.hasFlag(Picture.STATE_PIXEL_LOADED).toString(),
                                "size" to file.length(),
                            ))
                            file.renameTo(File(path))
                            val pixelsBitmap = BitmapUtil.decodeBitmap(path)
                            if (pixelsBitmap != null) {
                                picture.rows = pixelsBitmap.height
                                picture.columns = pixelsBitmap.width
                                picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                picture.pixelsPath = path
                                DB.updatePicture(picture, 2)
                            }
                        }
                    }
                }
            }, "UpdatePicturePath", Priority.HTTP_TASK)
        }
    }
}
