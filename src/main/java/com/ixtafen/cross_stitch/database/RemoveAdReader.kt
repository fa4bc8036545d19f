/*
 * Function object returning getInt for column index of whichever row the cursor currently holds.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 Int。
 */
internal object RemoveAdReader : (Cursor, Int) -> Int {
    override fun invoke(cursor: Cursor, index: Int): Int {
        return cursor.getInt(index)
    }
}
