package com.ixtafen.cross_stitch.database

import org.greenrobot.greendao.database.Database

/**
 * Checks on the old "cross_stitch" database before DBHelper migrates from it.
 */
object MigrationHelper {

    /**
     * True when the database holds a table of that name.
     */
    fun checkTable(db: Database, tableName: String): Boolean {
        val cursor = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?", arrayOf(tableName))
        var exists = false
        if (cursor.moveToNext()) {
            exists = cursor.getInt(0) > 0
        }
        cursor.close()
        return exists
    }
}
