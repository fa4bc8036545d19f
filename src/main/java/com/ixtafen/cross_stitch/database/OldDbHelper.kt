package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.dao.DaoMaster

/**
 * Opens the database file named cross_stitch, null cursor factory, with the old schema (12) that
 * DBHelper's upgrade queries: an install without that file gets its tables empty.
 */
class OldDbHelper(app:App):DaoMaster.OpenHelper(app,"cross_stitch",null)
