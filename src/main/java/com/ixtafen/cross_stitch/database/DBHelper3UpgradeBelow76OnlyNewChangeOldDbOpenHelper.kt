/*
 * Opens the cross_stitch database through DaoMaster.OpenHelper with a null factory and no
 * overrides.
 */
package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.dao.DaoMaster

class DBHelper3UpgradeBelow76OnlyNewChangeOldDbOpenHelper(app:App):
	DaoMaster.OpenHelper(app,"cross_stitch",null)
