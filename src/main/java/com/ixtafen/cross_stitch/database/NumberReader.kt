/*
 * Exposes getInt on the cursor's current row as a (Cursor, Int) -> Int function object.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 Int。
 */
internal object NumberReader : (Cursor, Int) -> Int {
    override fun invoke(cursor: Cursor, index: Int): Int {
        return cursor.getInt(index)
    }
}
