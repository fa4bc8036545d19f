/*
 * Binds the shared BaseService operations to CrossStitch rows, mapping each cursor row through the
 * generated DAO's readEntity.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import com.ixtafen.cross_stitch.database.dao.CrossStitchDao
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.cross_stitch.database.model.CrossStitch

class CrossStitchService(daoSession: DaoSession) :
	BaseService<CrossStitch,CrossStitchDao>(daoSession) {

    override fun readEntity(cursor: Cursor, index: Int): CrossStitch {
		return mDao.readEntity(cursor, index)
	}

}
