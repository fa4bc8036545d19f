package com.ixtafen.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Writes the app's picture files: a bitmap as PNG, or a copy of another file, an asset or a URI.
 * Each write goes to a ".temp" file beside the target, renamed over it when complete, so a failed
 * write never leaves half a file at the target. Every call returns false when it failed.
 */
object BitmapSaver {

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean = write(file) { out ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    }

    @JvmStatic
    fun save(bitmap: Bitmap, file: File): Boolean = saveBitmap(bitmap, file)

    @JvmStatic
    fun copyFile(sourcePath: String, targetPath: String): Boolean =
        copy({ File(sourcePath).inputStream() }, File(targetPath))

    /** Copies the asset at assetPath (e.g. "language.json" or "inner/1.png"). */
    @JvmStatic
    fun copyAsset(context: Context, assetPath: String, file: File): Boolean =
        copy({ context.assets.open(assetPath) }, file)

    @JvmStatic
    fun save(context: Context, assetPath: String, file: File): Boolean = copyAsset(context, assetPath, file)

    /**
     * A web address is downloaded; a uri with another scheme (content:, file:, android.resource:)
     * is read through the content resolver; a plain path is an asset path.
     */
    @JvmStatic
    fun copyFromUri(context: Context, uri: String, file: File): Boolean {
        val parsed = Uri.parse(uri)
        return if (parsed.scheme.isNullOrEmpty()) {
            copyAsset(context, uri, file)
        } else if (parsed.scheme == "http" || parsed.scheme == "https") {
            val downloaded = File(file.path + ".download")
            val ok = FileDownloader.download(uri, downloaded) && copy({ downloaded.inputStream() }, file)
            downloaded.delete()
            ok
        } else {
            copy({ context.contentResolver.openInputStream(parsed) ?: throw java.io.FileNotFoundException(uri) }, file)
        }
    }

    private fun copy(open: () -> InputStream, file: File): Boolean = write(file) { out ->
        open().use { it.copyTo(out) }
        true
    }

    @Synchronized
    private fun write(file: File, writeTo: (FileOutputStream) -> Boolean): Boolean {
        val temp = File(file.path + ".temp")
        try {
            file.absoluteFile.parentFile?.mkdirs()
            val written = FileOutputStream(temp).use { writeTo(it) }
            if (written && (temp.renameTo(file) || (file.delete() && temp.renameTo(file)))) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        temp.delete()
        return false
    }
}
