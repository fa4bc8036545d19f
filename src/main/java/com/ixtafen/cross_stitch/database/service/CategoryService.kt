/*
 * Category service: besides the inherited CRUD, checkHasData reports whether t_category holds any
 * row by reading at most one, and readEntity uses the generated DAO's column mapping.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import com.ixtafen.cross_stitch.database.dao.CategoryDao
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.cross_stitch.database.model.Category

class CategoryService(daoSession: DaoSession) :
	BaseService<Category,CategoryDao>(daoSession) {
	
	fun checkHasData():Boolean {
		val rawQuery = mDao.database.rawQuery("select * from t_category limit 1", arrayOf())
		val b = rawQuery.moveToNext()
		rawQuery.close()
		return b
	}
	
	override fun readEntity(cursor: Cursor, index: Int): Category {
		return mDao.readEntity(cursor, index)
	}
}
