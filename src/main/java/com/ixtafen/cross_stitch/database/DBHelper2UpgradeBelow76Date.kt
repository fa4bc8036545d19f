/*
 * Usable as a (Cursor, Int) -> Int function; reads the indexed column of the current row.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76Date : Function2<Cursor, Int, Int> {
    override fun invoke(cursor: Cursor, index: Int): Int {
        return cursor.getInt(index)
    }
}
