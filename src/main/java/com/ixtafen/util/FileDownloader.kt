package com.ixtafen.util

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Downloads a URL to a file, on the calling thread (a worker thread: it blocks). Firebase Storage
 * download addresses (https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<path>?alt=media) are
 * read through FirebaseStorage; any other URL over HTTP(S). The file is written only when the
 * download succeeds; a failed download leaves no file behind.
 */
object FileDownloader {

    private const val STORAGE_HOST = "firebasestorage.googleapis.com"

    /**
     * True when the whole body was saved to file. timeOut limits connecting, readTimeOut each read;
     * callback, when given, is told why a download failed. The context is the caller's and is not
     * needed to download.
     */
    @JvmStatic
    @JvmOverloads
    fun download(
        url: String,
        file: File,
        context: Context? = null,
        timeOut: Int = 10000,
        readTimeOut: Int = 15000,
        callback: ((String) -> Unit)? = null
    ): Boolean {
        return try {
            val bytes = if (Uri.parse(url).host == STORAGE_HOST) {
                readStorage(url, timeOut.toLong() + readTimeOut)
            } else {
                readHttp(url, timeOut, readTimeOut)
            }
            file.absoluteFile.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(bytes) }
            true
        } catch (e: Exception) {
            file.delete()
            callback?.invoke(e.message ?: e.javaClass.name)
            false
        }
    }

    private fun readStorage(url: String, timeoutMillis: Long): ByteArray {
        val task = FirebaseStorage.getInstance().getReferenceFromUrl(url).getBytes(Long.MAX_VALUE)
        // A finished task is read at once (Tasks.await refuses the main thread even then).
        return if (task.isComplete) task.result else Tasks.await(task, timeoutMillis, TimeUnit.MILLISECONDS)
    }

    private fun readHttp(url: String, timeOut: Int, readTimeOut: Int): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeOut
            connection.readTimeout = readTimeOut
            connection.instanceFollowRedirects = true
            val code = connection.responseCode
            if (code !in 200..299) {
                throw java.io.IOException("HTTP $code for $url")
            }
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }
}
