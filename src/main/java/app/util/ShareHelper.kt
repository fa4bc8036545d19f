/*
 * Starts a share chooser for text, an image or a video, optionally limited to one app. shareToApp
 * maps a numeric target to a fixed package name, or to none, and hands everything to shareIntent.
 * shareIntent sets the MIME type, attaches a FileProvider URI and text, then looks up a matching
 * app or shows a toast when none is found.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import com.inapp.cross.stitch.R
import java.io.File
import java.util.Locale

object ShareHelper {
    /**
     * 分享到App
     * @param target 目标
     */
    fun shareToApp(
        target: Int,
        context: Context,
        file: String? = null,
        videoFile: String? = null,
        content: String? = null,
        title: Int = R.string.share_work_to
    ): Boolean {
        // Targets 2 to 4 pin a package and 5 opens an unrestricted chooser. Any other value starts
        // nothing and returns false.
        when (target) {
            2 -> {
                return shareIntent(
                    "com.instagram.android",
                    R.string.ins_not_install,
                    context,
                    file,
                    videoFile,
                    content,
                    title
                )
            }
            3 -> {
                return shareIntent(
                    "com.twitter.android",
                    R.string.ins_not_install,
                    context,
                    file,
                    videoFile,
                    content,
                    title
                )
            }
            4 -> {
                return shareIntent(
                    "com.facebook.katana",
                    R.string.ins_not_install,
                    context,
                    file,
                    videoFile,
                    content,
                    title
                )
            }
            5 -> {
                return shareIntent(null, 0, context, file, videoFile, content, title)
            }
        }
        return false
    }

    fun shareIntent(
        packageName: String?,
        tips: Int,
        context: Context,
        file: String?,
        videoFile: String?,
        content: String?,
        title: Int
    ): Boolean {
        // With no files the type is text/plain, a video wins over an image, and content appends
        // ;text/plain. So a file plus content gives image/png;text/plain.
        val intent = Intent(Intent.ACTION_SEND)
        // 添加图片和文字的分享数据
        if (file == null && videoFile == null) {
            intent.type = "text/plain"
        } else if (content == null) {
            if (videoFile != null) {
                intent.type = "video/mp4"
            } else {
                intent.type = "image/png"
            }
        } else {
            if (videoFile != null) {
                intent.type = "video/mp4;text/plain"
            } else {
                intent.type = "image/png;text/plain"
            }
        }
        // videoFile also wins for the stream. getUriForFile throws IllegalArgumentException if the
        // path lies outside the provider's configured roots.
        val sf = videoFile ?: file
        if (sf != null) {
            val uri = FileProvider.getUriForFile(
                context,
                "com.ixtafen.cross.stitch.fileprovider",
                File(sf)
            )
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        if(content != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content)
        }
        if (packageName != null) {
            val resInfoList = context.packageManager.queryIntentActivities(
                intent, 0
            )
            if (!resInfoList.isEmpty()) {
                for (resInfo in resInfoList) {
                    // Matches by substring against the lowercased package or activity name, so
                    // packageName must be lowercase. The first match pins the chooser to that
                    // package.
                    if (resInfo.activityInfo.packageName.lowercase(Locale.ROOT).contains(packageName) || resInfo.activityInfo.name.lowercase(
                            Locale.ROOT
                        ).contains(packageName)
                    ) {
                        intent.setPackage(resInfo.activityInfo.packageName)
                        context.startActivity(Intent.createChooser(intent, context.getString(title)))
                        return true
                    }
                }
            }
            // Reached when no resolved activity matches, including an empty list, so the caller
            // gets false and nothing is started.
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show()
            return false
        } else {
            context.startActivity(Intent.createChooser(intent, context.getString(title)))
            return true
        }
    }
}
