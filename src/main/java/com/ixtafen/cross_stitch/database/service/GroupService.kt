/*
 * Reads and updates t_group rows, whose state column is tested bit by bit and whose uuid column
 * holds a user id. The id queries return plain sets of codes. unlockByUser sets bit 1 on existing
 * rows that have no uuid and inserts rows for codes not yet in the table. updateOwnUser gives
 * groups with bit 1 set but no uuid to a user. list() selects groups newest first and, for long
 * lists, moves some of them to the front with later visible dates. It writes each moved group back
 * through update(), so a read can change stored rows.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import android.util.Log
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.cross_stitch.database.dao.GroupDao
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.util.OptList

class GroupService(daoSession: DaoSession) :
    BaseService<Group, GroupDao>(daoSession) {

    /**
     * 将位于groupIndex位置的组的可见时间改为type，并重新插入到列表起始处显示
     */
    private fun transferGroupVisibleData(list: OptList<Group>, groupIndex: Int, type: Int) {
        // An out-of-range index is ignored. Otherwise the group is removed, given the new date,
        // has clearFlag(256) applied, is saved and is put at position 0.
        if (groupIndex >= list.size) {
            return
        }

        val group = list.removeAt(groupIndex)
        group.setVisibleDate(type)
        group.clearFlag(256)
        update(group)
        list.add(0, group)
    }

    /**
     * 读取全部分组
     */
    fun listAll(): List<Group> {
        return super.list()
    }

    /**
     * 只读取分组的ID列表
     */
    fun listAllIds(): Set<Long> {
        val rawQuery = mDao.database.rawQuery("select code from t_group", arrayOf())

        val result = HashSet<Long>(if (rawQuery == null) 0 else rawQuery.count)
        while (rawQuery.moveToNext()) {
            result.add(rawQuery.getLong(0))
        }

        rawQuery.close()

        return result
    }

    /**
     * 读取未拥有的分组ID
     */
    fun listNotOwnedIds(uuid: String): Set<Long> {
        // Selects groups whose bit 1 is clear or whose uuid differs from the given one. In SQL,
        // uuid!=? is not true when uuid is null, so a group with bit 1 set and no uuid falls in
        // neither this set nor listOwnedIds.
        val sb = StringBuilder()
        sb.append("select code from t_group where ")
            .append("state&1=0")
            .append(" or uuid!=?")
        val rawQuery = mDao.database.rawQuery(sb.toString(), arrayOf(uuid))

        val result = HashSet<Long>(if (rawQuery == null) 0 else rawQuery.count)
        while (rawQuery.moveToNext()) {
            result.add(rawQuery.getLong(0))
        }

        rawQuery.close()

        return result
    }

    /**
     * 本地拥有的分组数据
     */
    fun listOwnedIds(uuid: String): Set<Long> {
        // state&5 = 1 needs bit 1 set and bit 4 clear. For example, state 17 gives 17&5 = 1 and is
        // counted, while state 5 gives 5 and is not.
        val sb = StringBuilder()
        sb.append("select code from t_group where ")
            .append("state&5 = 1")
            .append(" and uuid=?")
        val rawQuery = mDao.database.rawQuery(sb.toString(), arrayOf(uuid))

        val result = HashSet<Long>(if (rawQuery == null) 0 else rawQuery.count)
        while (rawQuery.moveToNext()) {
            result.add(rawQuery.getLong(0))
        }

        rawQuery.close()

        return result
    }

    /**
     * 读取未分游戏源的分组列表
     */
    fun listUnAttach(): OptList<Group> {
        // 144 is 128 plus 16, so a group matches when either bit is set. Rows that unlockByUser
        // inserts with state 17 match through bit 16.
        val sql = "select * from t_group where state&144>0"
        return list(sql)
    }

    /**
     * 解锁的游戏分组更新到数据库
     */
    fun unlockByUser(codes: ArrayList<Long>, uuid: String) {
        if (codes.isEmpty()) {
            return
        }

        // The codes are written straight into the SQL text as comma-separated numbers; for
        // example, [3, 8] gives in (3,8).
        val sb = StringBuffer()
        sb.append(codes[0])
        for (index in 1 until codes.size) {
            sb.append(',').append(codes[index])
        }

        val rawQuery = mDao.database.rawQuery("select code from t_group where code in ($sb)", arrayOf())

        while (rawQuery.moveToNext()) {
            // Drops codes that already have a row, so afterwards codes holds only the ones to
            // insert. This changes the caller's list, and only the first copy of a repeated code
            // is removed.
            codes.remove(rawQuery.getLong(0))
        }

        rawQuery.close()

        // 解锁未被占用的分组
        val sql = "update t_group set state=state|1 ,uuid=? ,purchase_time=? where uuid is null and code in (" +
            sb + ")"
        // Sets bit 1, the uuid and the current time in milliseconds only on rows whose uuid is
        // null. Rows that already have any uuid, including this one, are left unchanged.
        mDao.database.execSQL(sql, arrayOf(uuid, System.currentTimeMillis()))

        if (codes.isNotEmpty()) {
            val groupList = ArrayList<Group>()
            with(codes.iterator()) {
                while (hasNext()) {
                    val g = Group()
                    g.code = next()
                    g.uuid = uuid
                    // 17 sets bits 1 and 16. Bit 16 keeps these rows out of list(), which requires
                    // state&16=0.
                    g.state = 17
                    g.coverUri = ""
                    groupList.add(g)
                }
            }
            // 忽略插入失败
            try {
                insertInTx(groupList)
            }catch (e : Exception){}

        }
    }

    /**
     * 更新分组所属用户
     */
    fun updateOwnUser(uuid: String) {
        val sb = StringBuilder()
        sb.append("update t_group set uuid=? where ")
            .append("state&1=1")
            .append(" and uuid is null")
        mDao.database.execSQL(sb.toString(), arrayOf(uuid))
        // detachAll drops the DAO's cached entities, so later loads see the uuid written here by
        // raw SQL instead of stale objects.
        mDao.detachAll()
    }

    /**
     * 获取列表，并按可见日期倒序
     * 排除  发布定时，需要比今天新
     */
    override fun list(): OptList<Group> {
        val data = DebugItems
        // In debug show-all mode a large fixed bound of 1000000 is used. Otherwise the bound is
        // the computed day minus the day offset.
        val now = if (data.getShowAll()) {
            1000000
        } else {
            AppSettings.computeCreateDay() - AppSettings.resolveDayOffset()
        }
        val appSettings = AppSettings
        Log.i("IxtafenLog", "GlobalVar.today=" + appSettings.computeCreateDay() + ",GlobalVar.dayOffset=" + appSettings.resolveDayOffset() + ",date=" + now)

        val sb = StringBuilder()
        // Keeps groups with bit 16 clear whose visible date is not after the bound, plus those
        // with bit 1 set whatever their date, ordered by newest visible date.
        sb.append("select * from t_group where ")
            .append("state&16=0")
            .append(" and (visible_date").append(" <= ? or ")
            .append("state&1=1")
            .append(") order by visible_date desc")
		
		val selectSql = sb.toString()
		Log.i("IxtafenLog", "Query Group: date=$now, sql=$selectSql")
        val list = list(selectSql, now.toString())
		Log.i("IxtafenLog", "Query Result Size: ${list.size}")
        if (list.isNotEmpty()) {
            val first = list.first()
            val last = list.last()
            Log.i("IxtafenLog", "First Item Date: ${first.visibleDate}, Last Item Date: ${last.visibleDate}")
        } else {
			Log.e("IxtafenLog", "Detailed Query Result is EMPTY! Check if data exists for visible_date <= $now")
		}

        // The re-dating below runs only for 500 or more groups outside show-all mode.
        if (list.size >= 500&& !data.getShowAll()) {
            Log.i("IxtafenLog", "list.size=" + list.size)
            val latest = list.first().visibleDate
            // Number of whole 4-day steps from the newest visible date to the bound. For example,
            // latest 90 and now 100 give gap 2, so up to two groups get the dates 94 and 98. A gap
            // of 0 or less returns the list unchanged.
            val gap = (now - latest) / 4
            if (gap <= 0) {
                return list
            }

            // Each step moves at most one group to the front with date latest + 4·step. Each new
            // date is larger than the one before, so the list stays in descending date order.
            loop@ for (index in 1..gap) {
                var resetIndex = -1
                val newDate = latest + 4 * index
                var allUnlockedTag = true
                if (list.size > 60) {
                    // Scans from index size-60 towards the front; this inner index shadows the
                    // step counter.
                    for (index in list.size - 60 downTo 0) {
                        val group = list[index]
                        // The first scanned group without flag 256 is moved, and the next step
                        // begins.
                        if (!group.hasFlag(256)) {
                            transferGroupVisibleData(list, index, newDate)
                            continue@loop
                        }

                        // 记录第一个未解锁的分组
                        if (allUnlockedTag && !group.isUnlock) {
                            allUnlockedTag = false
                            resetIndex = index
                        }
                    }
                }

                // If every scanned group had flag 256 and was unlocked, no more groups are moved.
                if (allUnlockedTag || resetIndex < 0) {
                    return list
                }

                transferGroupVisibleData(list, resetIndex, newDate)
                if (index == gap) {
                    return list
                }
            }
        }

        return list
    }

    override fun readEntity(cursor: Cursor, index: Int): Group {
        return mDao.readEntity(cursor, index)
    }
}
