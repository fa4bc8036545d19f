/*
 * Function object returning getLong for column index; the cursor must already sit on a row.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 Long。
 */
internal object PurchaseTimeReader : (Cursor, Int) -> Long {
    override fun invoke(cursor: Cursor, index: Int): Long {
        return cursor.getLong(index)
    }
}
