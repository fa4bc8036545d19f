/*
 * Subclasses DaoMaster.OpenHelper without adding behaviour, forwarding context, name and factory;
 * the internal constructor restricts creation to this module.
 */
package com.ixtafen.cross_stitch.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.ixtafen.cross_stitch.database.dao.DaoMaster

class OldDbOpenHelper internal constructor(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory?) : DaoMaster.OpenHelper(context, name, factory) {
}
