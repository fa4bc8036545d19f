/*
 * Usable as a (Cursor, Int) -> String? function; reads the indexed column of the current row with
 * getString.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76PurchaseTime : Function2<Cursor, Int, Long> {
    override fun invoke(cursor: Cursor, index: Int): Long {
        return cursor.getLong(index)
    }
}
