/*
 * Usable as a (Cursor, Int) -> String? function; reads the indexed column of the current row with
 * getString.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76OnlyNewChange2 : Function2<Cursor, Int, String?> {
    override fun invoke(cursor: Cursor, index: Int): String? {
        return cursor.getString(index)
    }
}
