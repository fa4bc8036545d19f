/*
 * Loads a work's thumbnail into an ImageView and resizes a TargetSizeFrameLayout to the bitmap's
 * dimensions. When the work has flag 1024, the thumbnail is drawn over the pattern's pixel image
 * at low opacity. The result is saved as a new full-size preview and a half-size thumbnail, the
 * flags are cleared and the work is saved, and the picture's recent images are also updated when
 * this work is the picture's recent one. Any missing input falls back to posting the plain
 * thumbnail.
 */
package com.ixtafen.cross_stitch.img_loader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.widget.ImageView
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.util.BitmapUtil
import com.ixtafen.cross_stitch.widget.TargetSizeFrameLayout
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.runnable.BaseLoadImgRunnable
import com.ixtafen.util.FileUtil
import java.io.File

class WorkImageRunnable(private val work: Work, private val imageView: ImageView, private val adjustFrame: TargetSizeFrameLayout) : BaseLoadImgRunnable(imageView) {

    /**
     * The path is taken once, at construction, even though onStartLoad may later assign the work a
     * new thumbnail.
     */
    private val path = work.thumbnail

    override fun getName(): String {
        return "WorkImage"
    }

    override fun getPath(): String {
        return path
    }

    override fun onBindBitmap(bitmap: Bitmap) {
        // The frame is resized before the bitmap is set so the view gets the image's aspect.
        adjustFrame.setSize(bitmap.width, bitmap.height)
        imageView.setImageBitmap(bitmap)
    }

    override fun onStartLoad() {
        val thumbPath = work.thumbnail
        val thumbBmp = ImageLoader.loadBitmap(thumbPath)
        // If the thumbnail cannot be loaded, nothing is posted.
        if (thumbBmp != null) {
            // Flag 1024: the thumbnail must be redrawn over the faded pattern pixels
            if (work.hasFlag(1024)) {
                val picture = DB.loadPicture(work.picture)
                val pixelsPath = picture?.pixelsPath
                if (picture == null || pixelsPath == null || !File(pixelsPath).exists()) {
                    postBitmap(thumbBmp)
                    return
                }
                val workBmp = BitmapUtil.decodeBitmap(pixelsPath)
                if (workBmp != null) {
                    // This evaluates as (widthPixels / rows) + 1. For example, 1080 / 50 rows = 21
                    // plus 1 gives 22-pixel cells, and 40 columns then make an 880x1100 canvas.
                    val cellSize = bindView.resources.displayMetrics.widthPixels / picture.rows + 1
                    val bmp = Bitmap.createBitmap(picture.columns * cellSize, picture.rows * cellSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bmp)
                    canvas.drawColor(-1315861)
                    canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
                    val dstRect = Rect().apply {
                        set(0, 0, bmp.width, bmp.height)
                    }
                    val paint = Paint().apply {
                        isFilterBitmap = true
                        // Alpha 51 of 255 draws the pattern at 20% opacity, and the thumbnail is
                        // drawn over it at full opacity on the same rectangle.
                        alpha = 51
                    }
                    val srcRect = Rect(0, 0, workBmp.width, workBmp.height)
                    canvas.drawBitmap(workBmp, srcRect, dstRect, paint)

                    srcRect.set(0, 0, thumbBmp.width, thumbBmp.height)
                    canvas.drawBitmap(thumbBmp, srcRect, dstRect, null)

                    work.thumbnail = work.createThnPath(bindView.context)
                    work.preview = work.createThnPath(bindView.context)
                    work.clearFlag(1024)
                    work.clearFlag(2048)
                    FileUtil.saveBitmapToFile(bmp, File(work.preview))
                    // The preview keeps full size, while the thumbnail is halved, so an 880x1100
                    // canvas saves a 440x550 thumbnail.
                    val saveBmp = Bitmap.createScaledBitmap(bmp, bmp.width / 2, bmp.height / 2, true)
                    FileUtil.saveBitmapToFile(saveBmp, File(work.thumbnail))
                    // The picture's recent images are repointed only when this work is the
                    // picture's recent entry.
                    if (picture.recentId != null && picture.recentId == work.timestamp) {
                        picture.recentThn = work.thumbnail
                        picture.recentPreview = work.preview
                        DB.updatePicture(picture, 1)
                    }
                    DBHelper.getWorkService().update(work)
                    // The half-size bitmap is posted, the same one just written to work.thumbnail.
                    postBitmap(saveBmp)
                } else {
                    postBitmap(thumbBmp)
                }
            } else {
                postBitmap(thumbBmp)
            }
        }
    }
}
