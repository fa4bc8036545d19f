/*
 * Holds bit flags and state for feedback and debug reporting, plus the entry point for uploading
 * the app's two database files. uploadDB builds both file paths and hands each to uploadData. Only
 * the second call passes a callback, and that callback records FlAG_UPGRADE_DB in debugState.
 */
package com.ixtafen.cross_stitch.helper

import android.content.Context
import com.ixtafen.sp_state_notifier.SpState
import com.ixtafen.sp_state_notifier.state.StaticState
import java.io.File
import org.json.JSONObject

object FeedbackHelper {

    const val FlAG_SYNC_COINS = 0x01L
    const val FlAG_SYNC_UPLOAD = 0x02L
    const val FlAG_SAMSUNG_IMPORT = 0x04L
    const val FlAG_SAMSUNG_IMPORT_COMPENSATE = 0x08L
    const val FlAG_UPGRADE_EMPTY_CONTENT = 0x10L
    const val FlAG_UPGRADE_STOP = 0x20L
    const val FlAG_UPGRADE_DB = 0x40L

    const val version = 5

    const val isFeedback = false
    //是否主动检测错误
    var debugState = SpState("feedback_state", 0L)
    //记录本地数据
    var collectState = StaticState()

    fun uploadDB(context: Context) {
        val separator: String = File.separator
        // The parent of filesDir is the app's data folder; both database files sit in its
        // databases subfolder.
        val oldFile = File(context.filesDir.parentFile.absolutePath
                + separator + "databases" + separator + "cross_stitch")
        val ewFile = File(context.filesDir.parentFile.absolutePath
                + separator + "databases" + separator + "cross_stitch_2")

        uploadData(oldFile)
        // FlAG_UPGRADE_DB is set only when uploadData calls this callback for the second file.
        uploadData(ewFile) {
            //回报备份完毕
            debugState.addState(FlAG_UPGRADE_DB)
        }
    }

    fun uploadData(file: File, call: (() -> Unit)? = null) {
    }

    fun uploadMsg(msg: String? = null, msgCall: ((JSONObject) -> Unit)? = null, call: (() -> Unit)? = null){
    }
}
