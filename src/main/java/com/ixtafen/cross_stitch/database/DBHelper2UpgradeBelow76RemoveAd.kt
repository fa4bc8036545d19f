/*
 * Function object returning the indexed column of the cursor's current row as a Long through
 * getLong.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76RemoveAd : Function2<Cursor, Int, Int> {
    override fun invoke(cursor: Cursor, index: Int): Int {
        return cursor.getInt(index)
    }
}
