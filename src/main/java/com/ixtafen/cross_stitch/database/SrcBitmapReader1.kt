/*
 * Reads column index of the cursor's current row as a String; position the cursor before calling.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 String。
 */
internal object SrcBitmapReader1 : (Cursor, Int) -> String? {
    override fun invoke(cursor: Cursor, index: Int): String? {
        return cursor.getString(index)
    }
}
