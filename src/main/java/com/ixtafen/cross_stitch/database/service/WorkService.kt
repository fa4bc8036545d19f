/*
 * Provides the database access for works and the rules for deleting them, using bit flags in the
 * state column. The instance methods query and update the t_work table through the DAO. The
 * companion's deleteWork overloads combine the in-memory DB cache, the stitch and work services,
 * files on disk and the owning picture. The first overload resolves a work by id, adjusts its
 * flags and calls the second. The second overload removes or soft-deletes the work and then
 * refreshes the picture's recent-work fields.
 */
package com.ixtafen.cross_stitch.database.service

import android.database.Cursor
import sync.WorkInfo
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.dao.DaoSession
import com.ixtafen.cross_stitch.database.dao.WorkDao
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import java.io.File

class WorkService(daoSession: DaoSession) : BaseService<Work, WorkDao>(daoSession) {

    /**
     * Lists only rows whose 16 bit is clear, with the most recently updated first.
     */
    override fun list(): MutableList<Work> {
        return super.list("select * from t_work where state&16=0 order by last_update_time desc")
    }

    override fun readEntity(cursor: Cursor, i: Int): Work {
        return mDao.readEntity(cursor, i)
    }

    /**
     * Returns the first work for the picture's code that has the 8192 bit set, or null if there is
     * none.
     */
    fun loadWorkInGallery(picture: Picture): Work? {
        return load("select * from t_work where picture=? and state&8192=8192 limit 1", picture.code.toString())
    }

    /**
     * Assigns the uuid only to rows that have none yet, so rows that already have an owner keep
     * it.
     */
    fun updateWorkUser(uuid: String) {
        mDao.database.execSQL("update t_work set uuid=? where uuid is null", arrayOf(uuid))
        // Clears the DAO's cached entities so that later loads read the new uuid instead of stale
        // objects.
        mDao.detachAll()
    }

    fun list(uuid: String): Set<WorkInfo> {
        val c = mDao.database.rawQuery(
                "select timestamp,state, last_update_time,remain_num from t_work where uuid=?", arrayOf(uuid))
        // The set is presized to the cursor's row count.
        val works = HashSet<WorkInfo>(c?.count ?: 0)
        while (c.moveToNext()) {
            // state flags: 16 = marked deleted, 8192 = shown in gallery
            works.add(WorkInfo(
                    c.getLong(0),
                    (c.getInt(1) and 0x2010) == 16,
                    (c.getInt(1) and 0x100) == 256,
                    (c.getInt(1) and 0x1000) == 4096,
                    c.getLong(2),
                    c.getInt(3)))
        }
        c.close()
        return works
    }

    companion object {

        fun deleteWork(workId: Long, recentClear: Boolean = false, remove: Boolean = false): Boolean {
            // Tries the in-memory DB first, then falls back to the service.
            val work = DB.loadWork(workId) ?: DBHelper.workService.load(workId) ?: return false
            if (recentClear) {
                // Clearing 16 lets a work that was already soft-deleted pass the check in the
                // second overload.
                work.clearFlag(16)
            }
            val picture = DB.loadPicture(work.picture) ?: return false
            val wasInGallery = remove && work.hasFlag(8192)
            // With both bits cleared, the second overload takes the hard path: it deletes the
            // stitches and the preview file, and it deletes the row unless flag 256 applies.
            if (wasInGallery) {
                work.clearFlag(8192)
                work.clearFlag(16)
            }
            val result = deleteWork(work, picture, recentClear)
            if (wasInGallery) {
                // The picture is hidden when no gallery work is found for its recentId, which the
                // second overload may just have changed.
                val recentWork = DB.loadWorkInGallery(picture, picture.recentId)
                if (recentWork == null) {
                    DB.hideInGallery(picture)
                }
            }
            return result
        }

        fun deleteWork(work: Work, picture: Picture, forceDelete: Boolean = false): Boolean {
            // Returns false for a work that is already soft-deleted, so nothing is touched twice.
            if (work.hasFlag(16)) {
                return false
            }
            val isPresetWork = work.hasFlag(8192)
            if (!isPresetWork) {
                // Stitch rows are keyed by the work's timestamp.
                DBHelper.stitchService.deleteById(work.timestamp)
            }
            // gallery works, and works flagged 256 unless forced, are only marked as deleted
            if (isPresetWork || (work.hasFlag(256) && !forceDelete)) {
                work.setFlag(16)
                work.lastUpdateTime = System.currentTimeMillis()
                DBHelper.workService.update(work)
            } else {
                DBHelper.workService.delete(work)
            }
            DB.onDeleteWork(work)

            // The thumbnail file is deleted in every case, but gallery works keep their preview
            // file.
            File(work.thumbnail).delete()
            if (!isPresetWork)
                File(work.preview).delete()

            // When the picture pointed at this work, it is repointed to the next recent work, or
            // its recent fields are set to null if there is none.
            if (picture.recentId == work.timestamp) {
                val recentWork = DB.loadRecentWork(picture, work)
                picture.recentId = recentWork?.timestamp
                picture.recentPreview = recentWork?.preview
                picture.recentThn = recentWork?.thumbnail
                DB.updatePicture(picture, 1)
            }

            return true
        }
    }

}
