/*
 * Exposes getString on the cursor's current row as a (Cursor, Int) -> String? function object.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

/**
 * 从 Cursor 读取指定列的 String。
 */
internal object ShareLinkReader : (Cursor, Int) -> String? {
    override fun invoke(cursor: Cursor, index: Int): String? {
        return cursor.getString(index)
    }
}
