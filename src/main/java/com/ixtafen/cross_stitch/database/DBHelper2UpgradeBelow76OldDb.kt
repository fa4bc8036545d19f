package com.ixtafen.cross_stitch.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.ixtafen.cross_stitch.database.dao.DaoMaster

/**
 * Adds nothing to DaoMaster.OpenHelper; name picks the database file, and a null factory means
 * default cursors.
 */
class DBHelper2UpgradeBelow76OldDb internal constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) : DaoMaster.OpenHelper(context, name, factory)
