/*
 * Usable as a (Cursor, Int) -> Long function; reads the indexed column of the current row with
 * getLong.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76Id : Function2<Cursor, Int, Long> {
    override fun invoke(cursor: Cursor, index: Int): Long {
        return cursor.getLong(index)
    }
}
