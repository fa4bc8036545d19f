/*
 * Opens the same cross_stitch database file through DaoMaster.OpenHelper, with a null cursor
 * factory.
 */
package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.dao.DaoMaster

class DBHelper3UpgradeBelow76OldDbOpenHelper(app:App):
	DaoMaster.OpenHelper(app,"cross_stitch",null)
