/*
 * Works on t_user. It loads users by raw SQL through the inherited load(sql), which returns the
 * first matching row or null, and it clears one state bit on every user.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.cross_stitch.database.dao.UserDao
import com.ixtafen.cross_stitch.database.model.User

class UserService(daoSession: DaoSession) :
	BaseService<User,UserDao>(daoSession) {

    fun clearCoinsEventFlag() {
		// -257 清除第256位标志
		val sb = StringBuilder()
		// In two's complement, -257 has every bit set except 256. With no where clause, the AND
		// applies to all rows.
		sb.append("update t_user set state=state&").append(-257)
		mDao.getDatabase()?.execSQL(sb.toString())
	}

	/**
	 * 读取本地用户
	 * 本地用户为state&1=1的记录，取第一条
	 */
	fun loadLocalUser(): User? {
		val sb = StringBuilder()
		sb.append("select * from t_user where ")
			.apply {
				val select = "state&1=1"
				append(select)
			}.append(" limit 1")

		return load(sb.toString())
	}

	/**
	 * 根据uuid读取用户信息
	 */
	fun loadUser(uuid: String): User? {
		val sql = "select * from t_user where uuid=? limit 1"
		return load(sql, uuid)
	}

	override fun readEntity(cursor: Cursor, index: Int): User {
		return mDao.readEntity(cursor, index)
	}

}
