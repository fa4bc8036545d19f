/*
 * Usable as a (Cursor, Int) -> String? function; reads the indexed column of the cursor's current
 * row with getString.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76OnlyNewChangeDate : Function2<Cursor, Int, Int> {
    override fun invoke(cursor: Cursor, index: Int): Int {
        return cursor.getInt(index)
    }
}
