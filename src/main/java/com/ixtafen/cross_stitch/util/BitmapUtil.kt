/*
 * Bitmap helpers: storing PNGs through Base64DesUtil and loading them back, reading image sizes
 * without decoding pixels, and recoloring with color-matrix filters. saveEncodeBitmapToFile and
 * decodeBitmap form a pair, and decodeBitmap falls back to a plain decode when the Base64DesUtil
 * path throws, so both kinds of file load. getBitmapModel builds a template bitmap whose special
 * pixels carry alpha 0xFB. changeBitmapColor with isSpecial redraws such pixels opaque over its
 * tint. No method keeps state between calls.
 */
package com.ixtafen.cross_stitch.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Environment

import com.ixtafen.util.FileUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {

    /**
     * Compresses to a PNG named temp beside the target, passes that file through
     * Base64DesUtil.encryptIsToBytes into the target, then deletes temp. If compression fails or
     * throws, the target is not touched. Calls writing into the same directory share this temp
     * file, so they must not overlap.
     */
    fun saveEncodeBitmapToFile(bitmap: Bitmap, file: File) {
        val temp = File(file.parentFile, "temp")
        if (temp.exists()) {
            temp.delete()
        }
        var fos: FileOutputStream? = null
        var written = false
        try {
            fos = FileOutputStream(temp)
            // compress reports false instead of throwing when the bitmap cannot be encoded, which
            // leads to the early return below.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                fos?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            written = false
        }
        if (!written) {
            temp.delete()
            return
        }
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(temp)
            // Exceptions from this step are swallowed, so the caller cannot tell whether the
            // target was written.
            Base64DesUtil.writeBytes(file, Base64DesUtil.encryptIsToBytes(fis))
        } catch (e: IOException) {
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
            }
            temp.delete()
        }
    }

    /**
     * Tries the Base64DesUtil format first. When the file cannot be opened, or decryption or
     * decoding throws, the same path is decoded as an ordinary image. A null from decodeByteArray
     * without an exception is returned as is.
     */
    fun decodeBitmap(path: String): Bitmap? {
        val fis: FileInputStream = try {
            FileInputStream(path)
        } catch (e: Exception) {
            return BitmapFactory.decodeFile(path)
        }
        return try {
            val deBytes = Base64DesUtil.decryptIsToBytes(fis)
            BitmapFactory.decodeByteArray(deBytes, 0, deBytes.size, null)
        } catch (e: Exception) {
            BitmapFactory.decodeFile(path)
        } finally {
            try {
                fis.close()
            } catch (e: IOException) {
            }
        }
    }

    @Throws(IOException::class)
    fun getBitmapBound(path: String, out: Point): Boolean {
        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        val stream = FileInputStream(path)
        BitmapFactory.decodeFileDescriptor(stream.fd, null, opt)
        try {
            stream.close()
        } catch (e: Exception) {
        }

        return if (opt.outWidth == 0 || opt.outHeight == 0) {
            false
        } else {
            out.x = opt.outWidth
            out.y = opt.outHeight
            true
        }
    }

    /**
     * Same header-only read for an asset, but any exception, including a missing asset, yields
     * false.
     */
    fun getAssetsBitmapBound(context: Context, name: String, out: Point): Boolean {
        try {
            val opt = BitmapFactory.Options()
            opt.inJustDecodeBounds = true
            val stream = context.assets.open(name)
            BitmapFactory.decodeStream(stream, null, opt)
            stream.close()
            return if (opt.outWidth == 0 || opt.outHeight == 0) {
                false
            } else {
                out.x = opt.outWidth
                out.y = opt.outHeight
                true
            }
        } catch (e: Exception) {
            return false
        }
    }

    fun getRgbBitmap(bitmap: Bitmap, color: Int): Bitmap {
        return getRgbBitmap(bitmap, color, null)
    }

    /**
     * Each RGB channel is shifted by the matching channel of color minus 50, with alpha untouched.
     * For example, a color with red 200 adds 150 to every red value (clamped at 255), while red 20
     * subtracts 30. The background is drawn first with the same filter at the origin, unscaled,
     * and the output takes the size of bitmap.
     */
    fun getRgbBitmap(bitmap: Bitmap, color: Int, bgBitmap: Bitmap?): Bitmap {
        val newBit = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val colorMatrix = ColorMatrix()
        //颜色处理矩阵,RGBA对于值，RR,RG,RB,RA,RE 红色输出值 对于原始RGBA值。。。EE是0~1，1是原始颜色
        colorMatrix.set(floatArrayOf(
            1f, 0f, 0f, 0f, (Color.red(color) - 50).toFloat(),
            0f, 1f, 0f, 0f, (Color.green(color) - 50).toFloat(),
            0f, 0f, 1f, 0f, (Color.blue(color) - 50).toFloat(),
            0f, 0f, 0f, 1f, 0f
        ))
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        val canvas = Canvas(newBit)
        if(bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, 0F, 0F, paint)
        }
        canvas.drawBitmap(bitmap, 0F, 0F, paint)
        return newBit
    }

    fun getAlphaBitmap(
        srcBitmap: Bitmap,
        dstBitmap: Bitmap?,
        color: Int,
        radius: Float
    ): Bitmap? {
        var dstBitmap = dstBitmap
        if (dstBitmap == null) {
            dstBitmap = Bitmap.createBitmap(
                srcBitmap.width, srcBitmap.height,
                Bitmap.Config.ARGB_8888
            )
        }
        // Clearing matters when a caller reuses dstBitmap, since old pixels would otherwise show
        // through.
        val canvas = Canvas(dstBitmap)
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        val rectF = RectF(0f, 0f, dstBitmap.width.toFloat(), dstBitmap.height.toFloat())
        // This black rounded rectangle acts only as a mask. With SRC_IN below, source pixels
        // survive only where it was drawn, so the corners come out transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // Each channel is scaled by its share of color times 1.5. A channel value of 170 gives a
        // factor of exactly 1.0, and 255 gives 1.5, with results clamped at 255.
        val r = Color.red(color) / 255f * 1.5f
        val g = Color.green(color) / 255f * 1.5f
        val b = Color.blue(color) / 255f * 1.5f
        val a = Color.alpha(color) / 255f
        val colorMatrix = ColorMatrix()
        //颜色处理矩阵,RGBA对于值，RR,RG,RB,RA,RE 红色输出值 对于原始RGBA值。。。EE是0~1，1是原始颜色
        val array = floatArrayOf(
            r, 0f, 0f, 0f, 0f,
            0f, g, 0f, 0f, 0f,
            0f, 0f, b, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )
        colorMatrix.set(array)
        paint.colorFilter = ColorMatrixColorFilter(array)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(srcBitmap, Matrix(), paint)
        return dstBitmap
    }

    /**
     * Turns each pixel into an opaque template pixel. Red holds the processed blue level, green a
     * value from the red-to-blue relation, and blue the original alpha. Pixels where specialArea
     * is fully opaque are copied from it instead.
     */
    fun getBitmapModel(redBitmap: Bitmap, specialArea: Bitmap? = null): Bitmap {
        val newBit = Bitmap.createBitmap(
            redBitmap.width, redBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        for (x in 0 until redBitmap.width) {
            for (y in 0 until redBitmap.height) {
                val color = redBitmap.getPixel(x, y)
                var r = Color.red(color)
                var b = Color.blue(color)

                val newColor: Int
                val a: Int = Color.alpha(color)
                if (specialArea != null && Color.alpha(specialArea.getPixel(x, y)) == 0xFF) {
                    // special pixels are copied with bit 2 of the alpha channel cleared
                    newColor = specialArea.getPixel(x, y) and 0xFBFFFFFF.toInt()
                } else {
                    // Averaging keeps r at least b, so offsetR never exceeds offset and relPer
                    // stays in 0..255.
                    if (r < b) {
                        r = (r + b) / 2
                        b = r
                    }
                    // Fully transparent pixels get r=b=0, so red, green and blue all come out 0.
                    if (a <= 0) {
                        r = 0
                        b = 0
                    }
                    // For example, r=200 and b=100 give offset 155, offsetR 55, relPer 255-90=165
                    // and green 155*165/255=100, so the pixel becomes (255, 100, 100, alpha). A b
                    // of 255 gives offset 0, and relPer is set to 0 to avoid dividing by zero.
                    val offset = 0xFF - b
                    val offsetR = 0xFF - r
                    val relPer = if (offset != 0) 0xFF - (offsetR * 0xFF) / offset else 0
                    newColor = Color.argb(0xFF, 0xFF - offset, (offset * relPer) / 0xFF, a)
                }

                newBit.setPixel(x, y, newColor)
            }
        }
        // As a side effect, each call also writes a timestamped PNG copy into a fixed folder under
        // external storage, creating the folder if needed.
        val file = File(Environment.getExternalStorageDirectory(), "Dukto")
        if (!file.exists()) {
            file.mkdirs()
        }
        FileUtil.saveBitmapToFile(newBit, File(file, "pattern_" + System.currentTimeMillis() + ".png"))
        return newBit
    }

    /**
     * Each output channel is source red plus source green times the matching channel of color over
     * 255, and alpha passes through. So a source pixel (0, 255) takes exactly color's RGB, (255,
     * 0) turns white and (0, 0) black.
     */
    fun changeBitmapColor(
        bitmap: Bitmap,
        color: Int,
        dstBitmap: Bitmap? = null,
        isSpecial: Boolean = false
    ): Bitmap {
        var mDst = dstBitmap
        if (mDst == null) {
            mDst = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ARGB_8888
            )
        }
        val cm = ColorMatrix()
        val arr = floatArrayOf(
            1f, Color.red(color) / 255f, 0f, 0f, 0f,
            1f, Color.green(color) / 255f, 0f, 0f, 0f,
            1f, Color.blue(color) / 255f, 0f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )
        cm.set(arr)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(cm)
        val canvas = Canvas(mDst)
        // Cleared because a passed-in dstBitmap may still hold an earlier result.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // This pass sets alpha to 64*(255-a), clamped to 0..255. Opaque pixels become invisible
        // and alpha 254 gives 64. Alpha 251 or lower, including fully transparent pixels, gives
        // 255. So pixels stored by getBitmapModel with alpha 0xFB (251) are redrawn opaque in
        // their own colors over the tint.
        if (isSpecial) {
            val cm = ColorMatrix()
            val arr = floatArrayOf(
                1f, 0f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f, 0f,
                0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, -64f, 16320f
            )
            cm.set(arr)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(cm)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
        }
        return mDst
    }

    /**
     * 调整bitmap的对比
     */
    fun changeBitmapContrast(bitmap: Bitmap): Bitmap {
        // Maps each channel c to 1.3*c-38, keeping alpha, which spreads values away from about
        // 127. For example, 128 becomes 128.4, values up to 29 clamp to 0, and values from 226
        // clamp to 255.
        val contrast = 1.3f
        val translate = -38f
        val ret = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(ret)
        val paint = Paint()
        ColorMatrix().setSaturation(0.6f) //设置饱和度
        paint.colorFilter = ColorMatrixColorFilter(
            floatArrayOf(
                contrast, 0f, 0f, 0f, translate,
                0f, contrast, 0f, 0f, translate,
                0f, 0f, contrast, 0f, translate,
                0f, 0f, 0f, 1.0f, 0f
            )
        )
        canvas.drawBitmap(bitmap, Matrix(), paint)
        return ret
    }
}
