/*
 * Opens the cross_stitch database through DaoMaster.OpenHelper, passing no cursor factory.
 */
package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.dao.DaoMaster

class DBHelper3OpenHelper(app:App):DaoMaster.OpenHelper(app,"cross_stitch",null)
