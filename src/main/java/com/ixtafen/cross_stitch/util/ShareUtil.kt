/*
 * Builds ACTION_SEND intents for an image, a video or text, optionally limited to one target app,
 * and shows them through the system chooser. shareClick maps a share type to a package hint and
 * hands everything to shareIntent. shareDB sends a single file with no package filter. Files are
 * exposed through the app's FileProvider authority, which must match the provider declared in the
 * manifest.
 */
package com.ixtafen.cross_stitch.util

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.content.FileProvider

import com.ixtafen.cross_stitch.R

import java.io.File

object ShareUtil {

    const val SHARE_TYPE_DOWNLOAD = 1
    const val SHARE_TYPE_INS = 2
    const val SHARE_TYPE_TWI = 3
    const val SHARE_TYPE_FB = 4
    const val SHARE_TYPE_MORE = 5

    /**
     * SHARE_TYPE_DOWNLOAD and any unknown type return false without doing anything. The three app
     * types all pass the same not-installed message.
     */
    fun shareClick(type: Int, context: Context, imgPath: String? = null, videoPath: String? = null, text: String? = null, shareTitle: Int = R.string.share_work_to): Boolean {
        when (type) {
            SHARE_TYPE_INS -> return shareIntent("com.instagram.android", R.string.ins_not_install, context, imgPath, videoPath, text, shareTitle)
            SHARE_TYPE_TWI -> return shareIntent("com.twitter.android", R.string.ins_not_install, context, imgPath, videoPath, text, shareTitle)
            SHARE_TYPE_FB -> return shareIntent("com.facebook.katana", R.string.ins_not_install, context, imgPath, videoPath, text, shareTitle)
            SHARE_TYPE_MORE -> return shareIntent(null, 0, context, imgPath, videoPath, text, shareTitle)
        }
        return false
    }

    fun shareIntent(pkg: String?, resId: Int, context: Context, imgPath: String?, videoPath: String?, text: String?, shareTitle: Int):Boolean {
        val intent = Intent(Intent.ACTION_SEND)
        // A video takes precedence over an image when both paths are given, both for the MIME type
        // and for the attached stream.
        if(imgPath == null && videoPath == null) {
            intent.type = "text/plain"
        }else if (text == null) {
            intent.type = if(videoPath != null) "video/mp4" else "image/png"
        } else {
            intent.type = if(videoPath != null) "video/mp4;text/plain" else "image/png;text/plain"
        }

        if(videoPath != null || imgPath != null) {
            val uri = FileProvider.getUriForFile(context, "com.ixtafen.cross.stitch.fileprovider", File(videoPath ?: imgPath!!))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }

        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }

        // pkg is matched as a substring of each handler's lowercased package or activity name, and
        // the first match wins. With no match, a toast shows resId and false is returned.
        if (pkg != null) {
            val resInfoList = context.packageManager.queryIntentActivities(intent, 0)
            if (!resInfoList.isNullOrEmpty()) {
                for (resInfo in resInfoList) {
                    val name: String = resInfo.activityInfo.packageName.lowercase()
                    if (name.contains(pkg) || resInfo.activityInfo.name.lowercase().contains(pkg)) {
                        intent.setPackage(resInfo.activityInfo.packageName)
                        // No new-task flag is set, so context needs to be an Activity.
                        context.startActivity(Intent.createChooser(intent, context.getString(shareTitle)))
                        return true
                    }
                }
            }
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
            return false
        }

        context.startActivity(Intent.createChooser(intent, context.getString(shareTitle)))
        return true
    }

    /**
     * Always returns true. The file is attached as text/plain whatever its content.
     */
    fun shareDB(context: Context, file: File): Boolean {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        val uri = FileProvider.getUriForFile(context, "com.ixtafen.cross.stitch.fileprovider", file)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(intent, "share DB:"))
        return true
    }
}
