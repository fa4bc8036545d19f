/*
 * Reads column index of the cursor's current row as an Int through getInt.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 Int。
 */
internal object GroupCodeReader : (Cursor, Int) -> Int {
    override fun invoke(cursor: Cursor, index: Int): Int {
        return cursor.getInt(index)
    }
}
