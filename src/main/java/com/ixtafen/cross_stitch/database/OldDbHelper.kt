package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.dao.DaoMaster

/**
 * Opens the database file named cross_stitch, null cursor factory.
 */
class OldDbHelper(app:App):DaoMaster.OpenHelper(app,"cross_stitch",null)
