/*
 * Function object returning getString for column index; the cursor must already sit on a row.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 String。
 */
internal object PixelsBitmapReader1 : (Cursor, Int) -> String? {
    override fun invoke(cursor: Cursor, index: Int): String? {
        return cursor.getString(index)
    }
}
