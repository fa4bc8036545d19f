/*
 * Function object returning the indexed column of the cursor's current row as an Int through
 * getInt.
 */
package com.ixtafen.cross_stitch.database

import android.database.Cursor

internal object DBHelper2UpgradeBelow76Path : Function2<Cursor, Int, String?> {
    override fun invoke(cursor: Cursor, index: Int): String? {
        return cursor.getString(index)
    }
}
