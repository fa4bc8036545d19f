package com.ixtafen.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Puts picture files in place: from the app's assets, from a download address, from another file,
 * or from a bitmap as a plain PNG. Each returns whether the file was written.
 */
object BitmapSaver {

    @JvmStatic
    fun copyAsset(context: Context, assetName: String, file: File): Boolean = try {
        file.parentFile?.mkdirs()
        context.assets.open(assetName).use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        true
    } catch (e: Exception) {
        false
    }

    /** [uri] is a web address to download, or else a path inside the app's assets. */
    @JvmStatic
    fun copyFromUri(context: Context, uri: String, file: File): Boolean =
        if (uri.startsWith("http://") || uri.startsWith("https://")) FileDownloader.download(uri, file)
        else copyAsset(context, uri, file)

    @JvmStatic
    fun save(context: Context, uri: String, file: File) = copyFromUri(context, uri, file)

    @JvmStatic
    fun copyFile(srcPath: String, dstPath: String): Boolean = try {
        File(srcPath).copyTo(File(dstPath), true)
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean = try {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun save(bitmap: Bitmap, file: File) = saveBitmap(bitmap, file)
}
