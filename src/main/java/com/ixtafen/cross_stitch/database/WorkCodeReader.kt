/*
 * Exposes getLong on the cursor's current row as a (Cursor, Int) -> Long function object.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 Long。
 */
internal object WorkCodeReader : (Cursor, Int) -> Long {
    override fun invoke(cursor: Cursor, index: Int): Long {
        return cursor.getLong(index)
    }
}
