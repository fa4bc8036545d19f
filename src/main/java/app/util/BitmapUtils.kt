/*
 * Recolors and masks bitmaps by drawing a source through a ColorMatrixColorFilter onto a new or
 * supplied ARGB_8888 bitmap, and stores or reads images through DesBase64Codec. saveBitmap writes
 * what loadBitmap reads back, while loadBitmap also accepts plain image files. tint is
 * applyColorOffset without the extra layer.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    fun toGrayscale(bitmap: Bitmap): Bitmap {
        val bmpGrayscale = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(.6f)
        // 生成一个彩色矩阵（ColorMatrix）来调整饱和度
        val contrast = 1.3f // 对比度参数
        val translate = -38f // 亮度参数
        // Each RGB channel becomes 1.3 × value − 38, clamped to 0–255, and alpha is kept. So 100
        // gives 92 and 200 gives 222, inputs up to 29 give 0, and inputs from 226 give 255.
        val colorMatrixLight = floatArrayOf(
            contrast, 0f, 0f, 0f, translate,
            0f, contrast, 0f, 0f, translate,
            0f, 0f, contrast, 0f, translate,
            0f, 0f, 0f, 1f, 0f
        )
        // 应用彩色矩阵滤镜到画笔
        paint.colorFilter = ColorMatrixColorFilter(colorMatrixLight)
        c.drawBitmap(bitmap, Matrix(), paint)
        return bmpGrayscale
    }

    fun loadBitmap(path: String): Bitmap? {
        var result: Bitmap? = null
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(path)
            // Any exception from reading or decoding falls back to decoding the same path as a
            // plain image, including input the codec rejects. A null from decodeByteArray is
            // returned without that fallback.
            val bytes = DesBase64Codec.decryptDesStream(fis)
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, null)
        } catch (ex: Exception) {
            result = BitmapFactory.decodeFile(path)
        } finally {
            try {
                fis?.close()
            } catch (exx: IOException) {
            }
        }
        return result
    }



    /**
     * A supplied bitmap is reused, so it must be mutable for Canvas, and its size, not
     * srcBitmap's, sets the mask. srcBitmap is drawn unscaled at the origin.
     */
    fun createRoundedTintBitmap(srcBitmap: Bitmap, bitmap: Bitmap?, color: Int, radius: Float): Bitmap {
        // 创建一个与原图大小相同的新Bitmap
        val newBitmap = bitmap ?: Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, Bitmap.Config.ARGB_8888)

        // 创建一个Canvas，用于在新Bitmap上绘制
        val canvas = Canvas(newBitmap)
        // Clears any earlier contents of a reused bitmap so the mask starts fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // 设置Paint画笔样式
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND

        // 绘制四个角都为弧形的矩形
        val rect = RectF(0f, 0f, newBitmap.width.toFloat(), newBitmap.height.toFloat())
        // Paint.Style.STROKE 只描边，不填充，Paint.Style.FILL_AND_STROKE 既描边又填充
        canvas.drawRoundRect(rect, radius, radius, paint)

        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = Color.alpha(color)

        // 创建一个颜色矩阵，调整颜色通道
        val saturationBoost = 1.5f // 饱和度增加的系数
        // Scales each channel by its share of color times 1.5. Color (255, 128, 0) gives factors
        // of about 1.5, 0.75 and 0, so pixel (100, 100, 100) becomes (150, 75, 0).
        val colorMatrix = ColorMatrix(floatArrayOf(
            red / 255.0f * saturationBoost, 0f, 0f, 0f, 0f,
            0f, green / 255.0f * saturationBoost, 0f, 0f, 0f,
            0f, 0f, blue / 255.0f * saturationBoost, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        ))

        val colorFilter = ColorMatrixColorFilter(colorMatrix)
        paint.colorFilter = colorFilter
        // SRC_IN keeps source pixels only where the rounded rectangle was filled, so the corners
        // stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(srcBitmap, Matrix(), paint)
        return newBitmap
    }

    fun tint(bitmap: Bitmap, color: Int): Bitmap {
        return applyColorOffset(bitmap, color, null)
    }

    fun applyColorOffset(bitmap: Bitmap, color: Int, specular: Bitmap?): Bitmap {
        val target = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        // Adds channel − 50 to each RGB channel, clamped to 0–255. Color (80, 50, 20) shifts by
        // +30, 0 and −30, turning (200, 200, 200) into (230, 200, 170).
        var colorTransform = ColorMatrix(floatArrayOf(
            1f, 0f, 0f, 0f, (red - 50.0f),
            0f, 1f, 0f, 0f, (green - 50.0f),
            0f, 0f, 1f, 0f, (blue - 50.0f),
            0f, 0f, 0f, 1f, 0f
        ))

        val p = Paint().apply {
            colorFilter = ColorMatrixColorFilter(colorTransform)
        }

        val c = Canvas(target)
        // specular goes down first and bitmap is drawn over it with normal blending, so specular
        // shows only where bitmap is not opaque. Both pass through the same filter.
        if(specular != null) {
            c.drawBitmap(specular, 0f, 0f, p)
        }
        c.drawBitmap(bitmap, 0f, 0f, p)

        return target
    }

    /**
     * Writes a PNG to "temp" beside target, then stores that file's DES-encrypted bytes in target
     * and deletes temp. Errors are printed or ignored, so target may stay unwritten.
     */
    fun saveBitmap(bitmap: Bitmap, target: File) {
        // Saves into one directory share this temp name, so they must not overlap.
        val temp = File(target.parentFile, "temp")
        if (temp.exists()) {
            temp.delete()
        }
        var fos: FileOutputStream? = null
        var written = false
        try {
            fos = FileOutputStream(temp)
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            written = false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        if (!written) {
            temp.delete()
            return
        }
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(temp)
            // Encryption reads the PNG back from disk, and only IOException is swallowed. temp is
            // deleted either way.
            val bytes = DesBase64Codec.encryptDesStream(fis)
            DesBase64Codec.writeFile(target, bytes)
        } catch (ignore: IOException) {
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
            temp.delete()
        }
    }
}
