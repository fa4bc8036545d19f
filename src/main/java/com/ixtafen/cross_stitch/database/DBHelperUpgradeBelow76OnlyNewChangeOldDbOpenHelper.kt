/*
 * Opens the same cross_stitch database through DaoMaster.OpenHelper, with no overrides and a null
 * factory.
 */
package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.dao.DaoMaster

class DBHelperUpgradeBelow76OnlyNewChangeOldDbOpenHelper(app: App) : DaoMaster.OpenHelper(app,"cross_stitch",null)
