/*
 * Queries t_picture rows using state bit masks taken from Picture constants. Queries return either
 * full entities through the inherited list(sql) or bare sets of codes read from column 0.
 * listFreeIds and listInvisibleFreePicture select on group_=0. Every mask is pasted into the SQL
 * text rather than bound as a parameter.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.cross_stitch.database.dao.PictureDao
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.util.OptList

class PictureService(daoSession: DaoSession) :
	BaseService<Picture, PictureDao>(daoSession) {

	/**
	 * 获取某个分组下的图片列表
	 */
	fun list(group: Group): OptList<Picture> {
		// In debug show-all mode, pictures with STATE_INVISIBLE set are returned too. Both forms
		// sort by pos.
		val sql = if (DebugItems.getShowAll()) {
			"select * from t_picture where group_=?" +
				" order by pos"
		} else {
			"select * from t_picture where group_=?" +
				" and state&${Picture.STATE_INVISIBLE}=0" +
				" order by pos"
		}

		return list(sql, group.getCode().toString())
	}

	/**
	 * 获取图片当分组code为0的图片
	 */
	fun listFreeIds(): Set<Long> {
		val rawQuery = mDao.database.rawQuery("select code from t_picture where group_=0", arrayOf())

		val result = HashSet<Long>(if (rawQuery == null) 0 else rawQuery.count)
		while (rawQuery.moveToNext()) {
			result.add(rawQuery.getLong(0))
		}

		rawQuery.close()

		return result
	}

	/**
	 * 读取图片库内显示的图片列表
	 */
	fun listInGallery(): OptList<Picture> {
		// Matches only pictures that have every bit of STATE_SHOW_IN_GALLERY set, with the latest
		// finish_time first.
		val sql = "select * from t_picture where state&${Picture
			.STATE_SHOW_IN_GALLERY}=${Picture.STATE_SHOW_IN_GALLERY}" +
			" order by finish_time desc"
		return list(sql)
	}

	/**
	 * 读取不隶属于任何组并且不可见的图片列表
	 */
	fun listInvisibleFreePicture(): OptList<Picture> {
		val sql = "select * from t_picture where group_=0 and state&${Picture.STATE_INVISIBLE}=${Picture.STATE_INVISIBLE}"
		return list(sql)
	}

	/**
	 * 读取服务端已拥有的图片ID
	 */
	fun listSyncedIds(): Set<Long> {
		val sb = StringBuilder()
		// Uses the same all-bits test as listInGallery, applied to STATE_ENABLE.
		sb.append("state&").append(Picture.STATE_ENABLE)
			.append('=').append(Picture.STATE_ENABLE)
		val rawQuery = mDao.database.rawQuery("select code from t_picture where $sb", arrayOf())

		val result = HashSet<Long>(if (rawQuery == null) 0 else rawQuery.count)
		while (rawQuery.moveToNext()) {
			result.add(rawQuery.getLong(0))
		}

		rawQuery.close()

		return result
	}

	/**
	 * 读取未分游戏源的图片列表
	 */
	fun listUnAttachPicture(): OptList<Picture> {
		val sb = StringBuilder()
		sb.append("state&").append(Picture.STATE_OLD_VERSION_UNLOAD)
			.append('=').append(Picture.STATE_OLD_VERSION_UNLOAD)
		return list("select * from t_picture where $sb")
	}

	override fun readEntity(cursor: Cursor, index: Int): Picture {
		return mDao.readEntity(cursor, index)
	}
}
