/*
 * Loads a work's thumbnail, posts it to an ImageView and sizes the surrounding frame to the
 * bitmap. When the work carries flag 1024 and its picture's pixel file loads, the thumbnail is
 * redrawn over faded pixels. The result is saved as a full-size preview and a half-size thumbnail.
 * The work, and possibly its picture, are updated before the new bitmap is posted.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.widget.ImageView
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.widget.TargetSizeFrameLayout
import com.ixtafen.util.BitmapSaver
import app.util.BitmapUtils
import image.load.ImageTask
import imageutil.BitmapLoader
import java.io.File

class WorkImageLoader(
    private val work: Work,
    private val imageView: ImageView,
    private val adjustFrame: TargetSizeFrameLayout,
) : ImageTask(imageView) {

    /**
     * This path is captured at construction, so the task key stays the old path even after execute
     * assigns a new thumbnail.
     */
    private val thumbnailPath = work.thumbnail

    override fun getTaskName(): String {
        return "WorkImage"
    }

    override fun getKey(): String {
        return thumbnailPath
    }

    override fun showBitmap(bitmap: Bitmap) {
        adjustFrame.setSize(bitmap.width, bitmap.height)
        imageView.setImageBitmap(bitmap)
    }

    override fun execute() {
        val path = work.thumbnail
        val thn = BitmapLoader.decodeAndCache(path) ?: return
        // Redraw the thumbnail over a faded copy of the picture's pixels and save the result
        if (work.hasFlag(1024)) {
            val picture = DB.loadPicture(work.picture)
            val picturePath = picture?.pixelsPath
            if (picture != null && picturePath != null && File(picturePath).exists()) {
                val bitmap = BitmapUtils.loadBitmap(picturePath)
                if (bitmap != null) {
                    // Cell size is the screen width divided by rows, plus one. For example, 1080
                    // and 50 rows give 21 + 1 = 22, so 40 columns make an 880 by 1100 bitmap.
                    val act = view.resources.displayMetrics.widthPixels / picture.rows + 1
                    val newBitmap = Bitmap.createBitmap(
                        act * picture.columns, act * picture.rows, Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(newBitmap)
                    canvas.drawColor(Color.rgb(235, 235, 235))
                    canvas.drawFilter = PaintFlagsDrawFilter(
                        0,
                        Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG
                    )
                    val dst = Rect(0, 0, newBitmap.width, newBitmap.height)
                    val paint = Paint()
                    paint.isFilterBitmap = true
                    // 0x33 is 51 of 255, about 20% opacity, so the pixels show faintly under the
                    // thumbnail.
                    paint.alpha = 0x33
                    val src = Rect(0, 0, bitmap.width, bitmap.height)
                    canvas.drawBitmap(bitmap, src, dst, paint)
                    // The Kotlin indexed set calls Rect.set, reusing src as the thumbnail's full
                    // bounds; the thumbnail is then stretched over the whole canvas.
                    src[0, 0, thn.width] = thn.height
                    canvas.drawBitmap(thn, src, dst, null)
                    work.thumbnail = work.createThnPath(view.context)
                    work.preview = work.createThnPath(view.context)
                    work.clearFlag(1024)
                    work.clearFlag(2048)
                    BitmapSaver.saveBitmap(newBitmap, File(work.preview))
                    // The thumbnail is half the preview, so 880 by 1100 becomes 440 by 550.
                    val result = Bitmap.createScaledBitmap(
                        newBitmap, newBitmap.width / 2, newBitmap.height / 2, true
                    )
                    BitmapSaver.saveBitmap(result, File(work.thumbnail))
                    val recentId = picture.recentId
                    val timestamp = work.timestamp
                    // The picture's recent images are updated only when its recentId equals this
                    // work's timestamp.
                    if (recentId != null && recentId == timestamp) {
                        picture.recentThn = work.thumbnail
                        picture.recentPreview = work.preview
                        DB.updatePicture(picture, 1)
                    }
                    DBHelper.workService.update(work)
                    postToMain(result)
                    return
                }
            }
        }
        // This line is reached when the flag is absent or when the picture, its pixel file or the
        // decoded pixels are missing.
        postToMain(thn)
    }
}
