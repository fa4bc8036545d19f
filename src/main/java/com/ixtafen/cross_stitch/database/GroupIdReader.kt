/*
 * Reads column index of the cursor's current row as a Long through getLong.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 Long。
 */
internal object GroupIdReader : (Cursor, Int) -> Long {
    override fun invoke(cursor: Cursor, index: Int): Long {
        return cursor.getLong(index)
    }
}
