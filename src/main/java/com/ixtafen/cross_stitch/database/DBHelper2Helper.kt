/*
 * Declares a database open helper that adds nothing to DaoMaster.OpenHelper; its internal
 * constructor forwards all three arguments unchanged.
 */
package com.ixtafen.cross_stitch.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.ixtafen.cross_stitch.database.dao.DaoMaster

class DBHelper2Helper internal constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) : DaoMaster.OpenHelper(context, name, factory)
