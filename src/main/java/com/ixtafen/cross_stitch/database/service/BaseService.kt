/*
 * Gives each entity service a shared layer over one greenDAO DAO. The constructor works out the
 * entity class from the subclass's type arguments and fetches the matching DAO from the session.
 * Plain CRUD calls go straight to that DAO, while the raw-SQL helpers run a query on the DAO's
 * database and turn rows into entities through the subclass's readEntity(cursor, index). Because
 * readEntity is called with index 0 here, those queries must return the entity's columns in table
 * order from the first column, as "select *" does.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.util.OptList
import org.greenrobot.greendao.AbstractDao
import java.lang.reflect.ParameterizedType

abstract class BaseService<T:Any, DAO:AbstractDao<T, Long>>(daoSession: DaoSession) {
    protected val mDao: DAO

    init {
        // tClass is a getter, not a stored field, so reading it in init works even though it is
        // declared below.
        mDao = daoSession.getDao(this.tClass) as DAO
    }

    private val tClass: Class<T> get() {
		// Works only when the concrete class extends BaseService directly with concrete type
		// arguments: for CategoryService the first argument is Category.
		return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
	}

    /**
     * 删除
     */
    open fun delete(entry: T) {
        mDao.delete(entry)
    }

    open fun deleteById(id: Long) {
        mDao.deleteByKey(id)
    }

    /**
     * 导出CSV数据
     */
    fun exportCSV(): String {
        // Despite the name, this builds one SQL insert statement per row rather than CSV. It uses
        // select * so that column i lines up with property i.
        val sql = "select * from " + mDao.tablename
        val cursor = mDao.database.rawQuery(sql, arrayOf())

        val sb = StringBuilder()
        while (cursor.moveToNext()) {
            val properties = mDao.properties

            sb.append("insert into ").append(mDao.tablename).append(" values( ")
            for (index in properties.indices) {
                // Column 0 is written as a long with no null check, so the key is expected in that
                // column.
                if (index == 0) {
                    sb.append(cursor.getLong(index))
                    continue
                }
                sb.append(',')

                if (cursor.isNull(index)) {
                    sb.append("null")
                    continue
                }

                val property = properties[index]
                // Only int, string and long properties are copied, and any other property type is
                // written as null. Example: the row (5, a"b, null) gives insert into T values(
                // 5,"a""b",null );
                if (property.type == Integer.TYPE || property.type == Int::class.javaObjectType) {
                    sb.append(cursor.getInt(index))
                } else if (property.type == String::class.java) {
                    sb.append('"')
                    sb.append(cursor.getString(index).replace("\"", "\"\""))
                    sb.append('"')
                } else if (property.type == java.lang.Long.TYPE || property.type == java.lang.Long.TYPE || property.type.simpleName.equals("Long", ignoreCase = true)) {
                    sb.append(cursor.getLong(index))
                } else {
                    sb.append("null")
                }
            }
            sb.append(" );")
            sb.append("\n")
        }

        cursor.close()
        return sb.toString()
    }

    /**
     * 插入或更新
     */
    fun insert(entry: T): Long {
        // insertOrReplace overwrites a row with the same key instead of failing, and returns that
        // row's id.
        return mDao.insertOrReplace(entry)
    }

    fun insertInTx(entities: Iterable<T>) {
        mDao.insertInTx(entities)
    }

    fun insertOrReplaceInTx(entities: Iterable<T>) {
        mDao.insertOrReplaceInTx(entities)
    }

    /**
     * 查询全部数据. 需要表中未存在大量数据的情况下查询
     */
    open fun list(): List<T> {
        return mDao.queryBuilder().list()
    }

    /**
     * 通过ID查询实体
     */
    fun load(id: Long): T? {
        return mDao.load(id)
    }

    /**
     * 读取实体数据
     */
    protected abstract fun readEntity(cursor: Cursor, index: Int): T?

    /**
     * 读取实体数据
     */
    fun readEntity(sql: String, vararg args: String): T? {
        // Only the first row is read and any further rows are ignored, the same as the protected
        // load below. An empty result gives null.
        val cursor = mDao.database.rawQuery(sql, args)
        if (cursor == null) {
            return null
        }

        val list = cursor.moveToNext()
        val result = if (list) readEntity(cursor, 0) else null
        cursor.close()
        return result
    }

    /**
     * 更新
     */
    fun update(entry: T) {
        mDao.update(entry)
    }

    fun updateInTx(entities: Iterable<T>) {
        mDao.updateInTx(entities)
    }

    protected fun list(sql: String, vararg args: String): OptList<T> {
        val cursor = mDao.database.rawQuery(sql, args)
        if (cursor == null) {
            return OptList()
        }

        // Capacity is the row count, but rows for which readEntity returns null are skipped, so
        // the list can be shorter.
        val result = OptList<T>(cursor.count)
        while (cursor.moveToNext()) {
            val entity = readEntity(cursor, 0)
            if (entity != null) {
                result.add(entity)
            }
        }

        cursor.close()
        return result
    }

    protected fun load(sql: String, vararg args: String): T? {
        val cursor = mDao.database.rawQuery(sql, args)
        if (cursor == null) {
            return null
        }

        val list = cursor.moveToNext()
        val result = if (list) readEntity(cursor, 0) else null
        cursor.close()
        return result
    }
}
