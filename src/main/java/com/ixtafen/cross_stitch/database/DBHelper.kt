/*
 * Migrates legacy cross-stitch records into a greenDAO database and seeds it with bundled content.
 * Constructing DBHelper opens the writable database, builds one DAO session, and publishes six
 * entity services and the helper itself through companion fields. It also opens the legacy
 * database early when the first installed version code is below 71. checkData is the entry point:
 * on first open it seeds categories, groups and pictures from inner.json, and when the saved
 * version code is older than the current one it calls onVersionUpgrade. That method runs either
 * the staged full import in upgradeBelow76 or the catch-up import in upgradeBelow76OnlyNewChange,
 * then sets settings flags; the full import reports progress in bands of 200 and wraps each stage
 * in upgradeNewState.addFlagOnce with its own UPGRADE_76_* bit.
 */
package com.ixtafen.cross_stitch.database

import android.content.Context
import android.database.Cursor
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.dao.DaoMaster
import com.ixtafen.cross_stitch.database.model.Category
import com.ixtafen.cross_stitch.database.model.CrossStitch
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.database.old_version.OldCrossStitch
import com.ixtafen.cross_stitch.database.service.CategoryService
import com.ixtafen.cross_stitch.database.service.CrossStitchService
import com.ixtafen.cross_stitch.database.service.GroupService
import com.ixtafen.cross_stitch.database.service.PictureService
import com.ixtafen.cross_stitch.database.service.UserService
import com.ixtafen.cross_stitch.database.service.WorkService
import com.ixtafen.event.EwEventSDK
import com.ixtafen.shared_preferences.SharedPrefValue
import com.ixtafen.sp_state_notifier.LongFlagState
import com.ixtafen.util.AppInfo
import com.ixtafen.util.JsonLoader
import anim.ProgressListener
import app.data.StitchBean
import app.sync.ConfigUpdater
import app.threadpool.ThreadPoolManager
import prefs.PrefsStore
import org.greenrobot.greendao.database.Database
import org.json.JSONObject
import java.io.File

/**
 * Uses the database name cross_stitch_2 and no cursor factory. Every service field in the
 * companion is assigned only from this constructor, so a DBHelper must be built before any code
 * reads DBHelper.categoryService or the others.
 */
class DBHelper(private val context: Context) : DaoMaster.OpenHelper(context, "cross_stitch_2", null) {
    /**
     * Holds the stage bits of the full import; upgradeBelow76 passes one UPGRADE_76_* constant to
     * addFlagOnce for each stage.
     */
    var upgradeNewState: LongFlagState = LongFlagState("upgradeNewDbState")
    /**
     * Row offset into the paged legacy work query, starting at 0. upgradeBelow76 binds it as the
     * OFFSET of each page and adds 20 after a page is written; nothing in this class resets it.
     */
    var upgradeWorkOffset: SharedPrefValue<Int> = SharedPrefValue("upgradeWorkOffset", 0)

    init {
        // Reading writableDatabase here opens the database during construction, so building a
        // DBHelper touches disk. All six services are built on this one session.
        val session = DaoMaster(writableDatabase).newSession()
        categoryService = CategoryService(session)
        groupService = GroupService(session)
        workService = WorkService(session)
        userService = UserService(session)
        pictureService = PictureService(session)
        stitchService = CrossStitchService(session)
        // Only installs whose first version code is below 71 get the legacy database opened up
        // front. Otherwise oldDB stays null, and both import routines open it through OldDbHelper
        // when they need it.
        if (AppInfo.firstVersionCode < 71) {
            oldDB = OldDbHelper(App.instance).readableDb
        }
        // Set after the services, so code that reaches DBHelper.instance also finds them
        // initialised. A second construction replaces the instance and every service.
        instance = this
    }

    /**
     * Each version threshold is tested on its own, so one call can apply several. Example: old =
     * 70 runs a legacy import and all three later blocks; old = 120 only adds the 134217728 flag
     * and sets material_year; old = 170 does nothing and returns false. Only the first block can
     * make the result true.
     */
    private fun onVersionUpgrade(old: Int, new: Int, listener: ProgressListener?): Boolean {
        var result = false
        if (old < 78) {
            val cached = PrefsStore.getInt("user_20", 0)
            // Takes the catch-up path only when the previous version was 73 to 77, the saved
            // user_20 value is neither 71 nor 72, and the category table already has rows;
            // anything else runs the full import. Example: old 75 with user_20 at 0 and categories
            // present gives the catch-up; old 75 with user_20 at 72, or old 70, gives the full
            // import.
            if (old >= 73 && cached != 71 && cached != 72 && categoryService.checkHasData()) {
                upgradeBelow76OnlyNewChange()
                result = true
            } else {
                upgradeBelow76(listener)
                result = true
            }
        }
        if (old < 108) {
            AppSettings.instance.recordState.addFlag(1048448)
        }
        if (old < 163) {
            AppSettings.instance.recordState.addFlag(134217728)
        }
        if (old < 165) {
            // Writes one value both as the material_year default in PrefsStore and as the material
            // user property in the event SDK, so the two start out equal.
            PrefsStore.putDefaultValue("material_year", 2024)
            EwEventSDK.setUserProperty(App.instance, "material", 2024)
        }
        return result
    }

    companion object {
        /**
         * Stage bits for upgradeBelow76. The stages run in the order CATEGORY, INNER,
         * ENABLE_GROUP, WORKS, GALLERY, which is ascending bit order even though ENABLE_GROUP is
         * declared last.
         */
        const val UPGRADE_76_CATEGORY = 0x01L
        const val UPGRADE_76_INNER = 0x02L
        const val UPGRADE_76_WORKS = 0x08L
        const val UPGRADE_76_GALLERY = 0x10L
        const val UPGRADE_76_FINISH = 0x20L
        const val UPGRADE_76_ENABLE_GROUP = 0x04L


        /**
         * These lateinit fields are filled only by the DBHelper constructor; reading any of them
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: DBHelper
        lateinit var categoryService: CategoryService
        lateinit var groupService: GroupService
        lateinit var stitchService: CrossStitchService
        lateinit var pictureService: PictureService
        lateinit var userService: UserService
        lateinit var workService: WorkService
        /**
         * Legacy database handle; it is non-null only when the constructor opened it for an
         * install whose first version code is below 71.
         */
        var oldDB: Database? = null

        /**
         * Getter-style access for callers that read these as DBHelper.getInstance() and so on. The
         * JVM names differ from the properties' own getters, which would otherwise clash.
         */
        @JvmName("requireInstance")
        fun getInstance(): DBHelper = instance

        @JvmName("requireGroupService")
        fun getGroupService(): GroupService = groupService

        @JvmName("requireUserService")
        fun getUserService(): UserService = userService

        @JvmName("requireWorkService")
        fun getWorkService(): WorkService = workService
    }

    /**
     * Checks isNull before calling the typed getter, so callers can choose their own fallback with
     * the elvis operator. Example: readNullable(cursor, 4, Cursor::getInt) ?: 0 turns a NULL
     * Uniqueid into 0, which then fails the groupId > 0 test and drops the row. With ?: continue,
     * a NULL key skips the row entirely.
     */
    private fun <T: Any> readNullable(cursor: Cursor, index: Int, reader: (Cursor, Int) -> T): T? {
        return if (cursor.isNull(index)) { null } else { reader(cursor, index) }
    }

    /**
     * upgrade database below version 76
     */
    private fun upgradeBelow76(listener: ProgressListener?) {
        // The listener is optional and every call on it is null-safe. Progress bands are 0 to 200
        // for the bundled groups, 200 to 400 for the download-task scan, 400 to 600 for enabled
        // groups, 600 to 800 for works and 800 to 1000 for the gallery, with onFinish at the end.
        listener?.onStart()
        // Added before any stage, so the flag is set even when a later stage throws and aborts the
        // import.
        AppSettings.instance.recordState.addFlag(1)
        // Maps a legacy work UNIQUEID to the Picture built for it. The works stage fills it and
        // the gallery stage reads it. Because the map is local to this call, the gallery stage
        // only matches pictures created earlier in the same call; with an empty map, every gallery
        // row becomes a new gallery-only picture.
        val workMapForGallery = HashMap<Long, Picture>()
        // Seeds codes 1 to 7 with order equal to the code, code 8 with order 0 so it sorts first,
        // and code 100 with order 100. insertOrReplace means a repeat run overwrites these rows
        // instead of adding copies. checkData seeds the same set on first open.
        upgradeNewState.addFlagOnce(UPGRADE_76_CATEGORY) {
            val list = ArrayList<Category>(10)
            for (i in 1 until 8) {
                val category = Category()
                category.code = i.toLong()
                category.order_ = i
                list.add(category)
            }
            val category = Category()
            category.code = 8L
            category.order_ = 0
            list.add(category)
            val ipCategory = Category()
            ipCategory.code = 100L
            ipCategory.order_ = 100
            list.add(ipCategory)
            categoryService.insertOrReplaceInTx(list)
            true
        }
        // Builds groups and pictures from the bundled inner.json, whose top-level keys are group
        // codes. Each key must parse as an Int and each group must hold objects named "1" up to
        // its size; otherwise toInt or getJSONObject throws and the exception leaves this method.
        // Code 0 gets flag 5 on top of flag 2.
        upgradeNewState.addFlagOnce(UPGRADE_76_INNER) {
            val listGroup = ArrayList<Group>()
            val listPicture = ArrayList<Picture>()
            val jsonObject = JsonLoader.loadAssetJson(context, "inner.json")
            val size = jsonObject.length()
            val keys = jsonObject.keys()
            var item = 0
            while (keys.hasNext()) {
                val code = keys.next()
                val obj = jsonObject.getJSONObject(code)
                val codeI = code.toInt()
                val group = Group()
                group.code = codeI.toLong()
                group.category = obj.getLong("category")
                group.coverUri = obj.getString("cover")
                group.price = obj.getInt("price")
                group.size = obj.getInt("size")
                group.setFlag(2)
                if (codeI == 0) {
                    group.setFlag(5)
                }
                group.visibleDate = obj.getInt("date")
                listGroup.add(group)
                val pictureSize = group.size
                for (i in 1 .. pictureSize) {
                    val pictureObj = obj.getJSONObject(i.toString())
                    val picture = Picture()
                    picture.group = group.code
                    picture.pos = i - 1
                    picture.state = Picture.STATE_INNER
                    picture.pixelsUri = pictureObj.getString("path")
                    picture.srcUri = pictureObj.getString("srcPath")
                    // Packs the position into the low 8 bits and the group code above them, the
                    // layout every grouped picture code in this file uses. Example: group 12 with
                    // key "3" gives pos 2 and code 2 or 3072 = 3074. Codes stay distinct only
                    // while pos is below 256.
                    picture.code = picture.pos.toLong() or (group.code shl 8)
                    listPicture.add(picture)
                }
                // Scales the count of finished groups into 0 to 200. Example: with 40 groups, the
                // tenth reports 10 * 200 / 40 = 50. An empty file skips the loop, so size is never
                // a zero divisor here.
                listener?.onProgress((++item) * 200 / size)
            }
            groupService.insertOrReplaceInTx(listGroup)
            pictureService.insertOrReplaceInTx(listPicture)
            true
        }
        listener?.onProgress(200)

        // Reuses the handle opened in the constructor, or opens the legacy database now.
        val oldDb = oldDB ?: OldDbHelper(App.instance).readableDb

        val haveDownloadTask = MigrationHelper.checkTable(oldDb, "t_download_task")
        val taskMap = HashMap<Long, String>()
        if (haveDownloadTask) {
            val cursor = oldDb.rawQuery("select _id, URL from t_download_task", arrayOf())
            val count = cursor.count
            var item = 0
            while (cursor.moveToNext()) {
                val id = readNullable(cursor, 0, Cursor::getLong) ?: continue
                val url = readNullable(cursor, 1, Cursor::getString) ?: continue
                if (url.length > 36) {
                    taskMap[id] = url.substring(36)
                }
                ++item
                // Maps rows read into 200 to 400. Example: row 30 of 60 reports 30 * 200 / 60 +
                // 200 = 300. count is at least 1 whenever the loop body runs.
                listener?.onProgress(item * 200 / count + 200)
            }
            cursor.close()
        }
        // Carries enabled legacy groups into the new database. The legacy schema is checked first
        // because a t_group table may lack purchase_time, and selecting a missing column would
        // make rawQuery throw. The check searches the create SQL from sqlite_master for the column
        // name, ignoring case.
        upgradeNewState.addFlagOnce(UPGRADE_76_ENABLE_GROUP) {
            val widthName = "purchase_time"
            val hasWidth = run {
                val cursor = oldDb.rawQuery("select sql from sqlite_master where type = 'table' and name = 't_group'", arrayOf())
                var has = false
                if (cursor.moveToNext()) {
                    val createSql = cursor.getString(0)
                    has = createSql.contains(widthName, true)
                }
                cursor.close()
                has
            }
            val cursor = if (hasWidth) {
                oldDb.rawQuery("select _id, COVER, PRICE, SIZE, Uniqueid, DATE, purchase_time from t_group where enable=1", arrayOf())
            }else {
                oldDb.rawQuery("select _id, COVER, PRICE, SIZE, Uniqueid, DATE from t_group where enable=1", arrayOf())
            }
            val cursorSize = cursor.count
            var item = 0
            val updateList = ArrayList<Group>()
            val insertGroupList = ArrayList<Group>()
            val listPicture = ArrayList<Picture>()
            var groupsJson: JSONObject? = null
            while (cursor.moveToNext()) {
                // Computed before the increment, so it reports rows already done and stays between
                // 400 and just under 600.
                listener?.onProgress(item * 200 / cursorSize + 400)
                ++item
                val oldGroupId = readNullable(cursor, 0, Cursor::getLong) ?: continue
                val cover = readNullable(cursor, 1, Cursor::getString)
                val price = cursor.getInt(2)
                val size = cursor.getInt(3)
                val groupId= readNullable(cursor, 4, Cursor::getInt) ?: 0
                val visibleDate = readNullable(cursor, 5, Cursor::getInt) ?: 0
                val purchaseTime = if (hasWidth) {
                    readNullable(cursor, 6, Cursor::getLong) ?: 0L
                } else {
                    0L
                }
                // Handles three cases by Uniqueid. A group already in the new database is updated
                // in place. A group found in the config groups JSON is rebuilt from that JSON with
                // all its pictures. Any other group is rebuilt from the legacy row and its legacy
                // works. Rows with a Uniqueid of 0 or below are ignored.
                if (groupId > 0) {
                    val findGroup = groupService.load(groupId.toLong())
                    if (findGroup != null) {
                        findGroup.setFlag(1)
                        AppSettings.instance.recordState.addFlag(4)
                        findGroup.setFlag(64)
                        findGroup.purchaseTime = purchaseTime
                        if (cover != null && !cover.startsWith("local://") && File(cover).exists()) {
                            findGroup.coverPath = cover
                            findGroup.setFlag(8)
                        }
                        updateList.add(findGroup)
                    }else {
                        // Loaded at most once per stage while loading succeeds. The downloaded
                        // cross_stitch_2.json under filesDir/config wins over the bundled asset of
                        // the same name, and only its groups object is kept. If that yields null,
                        // the load is tried again on the next unmatched row, and the current row
                        // falls through to the legacy rebuild.
                        if (groupsJson == null) {
                            val configDir = File(App.instance.filesDir, "config")
                            val file = File(configDir, "cross_stitch_2.json")
                            groupsJson = if (file.exists()) {
                                JsonLoader.loadFileJson(file)?.optJSONObject("groups")
                            }else {
                                JsonLoader.loadAssetJson(App.instance, "cross_stitch_2.json").optJSONObject("groups")
                            }
                        }
                        val findGroupJson = groupsJson?.optJSONObject(groupId.toString())
                        if (findGroupJson == null) {
                            val group = Group()
                            group.code = groupId.toLong()
                            group.setFlag(1)
                            AppSettings.instance.recordState.addFlag(4)
                            group.setFlag(64)
                            group.coverUri = ""
                            group.purchaseTime = purchaseTime
                            group.price = price
                            group.size = size
                            group.visibleDate = visibleDate
                            if (cover != null && cover.startsWith("gs://")) {
                                val id = cover.substring(5).toLong()
                                val url = taskMap[id]
                                if (url != null) {
                                    group.coverUri = url
                                }else {
                                    group.setFlag(128)
                                }
                            }else if (cover != null && !cover.startsWith("gs://") && File(cover).exists()) {
                                group.coverPath = cover
                                group.setFlag(8)
                            }else {
                                group.setFlag(128)
                            }
                            insertGroupList.add(group)

                            // Marks which positions received a picture. Rows with a position
                            // outside 0 until size, or a position already taken, are skipped, so
                            // the first row wins. Example: size 4 with works at 0, 1, 1 and 3
                            // keeps one picture for 1 and leaves 2 empty, so the check below sets
                            // flag 128 on the group.
                            val flag = BooleanArray(group.size)
                            // Matches works by the legacy group's row _id rather than its
                            // Uniqueid, because t_group_work.group_id joins to t_group._id, as the
                            // works query further down also shows.
                            val workCursor = oldDb.rawQuery("select TW.pixels_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.TIME, TW.POS, TW.WIDTH, TW.HEIGHT from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id where TGW.group_id=?", arrayOf(oldGroupId.toString()))
                            while (workCursor.moveToNext()) {
                                val pixelsPath = readNullable(workCursor, 0, Cursor::getString)
                                val srcPath = readNullable(workCursor, 1, Cursor::getString)
                                val finished = workCursor.getInt(2) == 1
                                val finishTime = workCursor.getLong(3)
                                val pos = workCursor.getInt(4)
                                val width = workCursor.getInt(5)
                                val height = workCursor.getInt(6)
                                if (pos < 0 || pos >= size || flag[pos]) {
                                    continue
                                }
                                flag[pos] = true
                                val code = (group.code shl 8) or pos.toLong()
                                val picture = Picture()
                                picture.rows = height
                                picture.columns = width
                                // The finish time is copied only for finished works; unfinished
                                // pictures keep the Picture default.
                                if (finished) {
                                    picture.finishTime = finishTime
                                }
                                picture.code = code
                                picture.group = group.code
                                picture.pos = pos
                                picture.srcPath = srcPath
                                picture.state = Picture.STATE_OLD_VERSION
                                if (pixelsPath != null && pixelsPath.startsWith("gs://")) {
                                    val id = pixelsPath.substring(5).toLong()
                                    val url = taskMap[id]
                                    if (url != null) {
                                        picture.pixelsUri = url
                                    }else {
                                        picture.pixelsUri = ""
                                        picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                    }
                                }else if (pixelsPath != null && !pixelsPath.startsWith("gs://") && File(pixelsPath).exists()) {
                                    picture.pixelsPath = pixelsPath
                                    picture.pixelsUri = ""
                                    picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                }else {
                                    picture.pixelsUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                                if (srcPath != null && srcPath.startsWith("gs://")) {
                                    val id = srcPath.substring(5).toLong()
                                    val url = taskMap[id]
                                    if (url != null) {
                                        picture.srcUri = url
                                    }else {
                                        picture.srcUri = ""
                                        picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                    }
                                }else if (srcPath != null && !srcPath.startsWith("gs://") && File(srcPath).exists()) {
                                    picture.srcPath = srcPath
                                    picture.srcUri = ""
                                    picture.setFlag(Picture.STATE_SRC_LOADED)
                                }else {
                                    picture.srcUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                                listPicture.add(picture)
                            }
                            // Any position left without a picture sets flag 128 once; a group of
                            // size 0 never enters this loop.
                            for (i in 0 until size) {
                                if (!flag[i]) {
                                    group.setFlag(128)
                                    break
                                }
                            }
                            workCursor.close()
                        }else {
                            val group = Group()
                            group.code = groupId.toLong()
                            group.category = findGroupJson.getLong("category")
                            group.coverUri = findGroupJson.getString("cover")
                            group.price = findGroupJson.getInt("price")
                            group.size = findGroupJson.getInt("size")
                            group.visibleDate = findGroupJson.getInt("date")
                            group.setFlag(1)
                            AppSettings.instance.recordState.addFlag(4)
                            group.setFlag(64)
                            group.purchaseTime = purchaseTime
                            if (cover != null && !cover.startsWith("gs://") && File(cover).exists()) {
                                group.coverPath = cover
                                group.setFlag(8)
                            }
                            insertGroupList.add(group)
                            for (i in 1..group.size) {
                                val pos = i - 1
                                val code = pos.toLong() or (group.code shl 8)
                                val obj = findGroupJson.getJSONObject(i.toString())
                                val picture = Picture()
                                picture.group = group.code
                                picture.pos = pos
                                picture.pixelsUri = obj.getString("path")
                                picture.srcUri = obj.getString("srcPath")
                                picture.code = code
                                listPicture.add(picture)
                            }
                        }
                    }
                }
            }
            // Writes happen only after the whole cursor is read. Matched groups are updated, new
            // groups and all collected pictures are inserted or replaced, and empty lists are
            // skipped.
            cursor.close()
            if (updateList.isNotEmpty()) groupService.updateInTx(updateList)
            if (insertGroupList.isNotEmpty()) groupService.insertOrReplaceInTx(insertGroupList)
            if (listPicture.isNotEmpty()) pictureService.insertOrReplaceInTx(listPicture)
            true
        }
        listener?.onProgress(600)
        // Counts rows with the same TIME > 0 filter as the paged query, so the works band can be
        // scaled. When the count is 0 the paged query yields no rows, and the division is never
        // reached.
        val workCursor = oldDb.rawQuery("select TIME from t_work where TIME>0", arrayOf())
        val workCount = workCursor.count
        workCursor.close()
        // Starts from the saved offset, so progress resumes at the page being read rather than at
        // zero.
        var tempCount = upgradeWorkOffset.value
        // Reads pages of 20 legacy works, newest TIME first, binding the offset for each page.
        // Columns 0 to 9 are read by index below, and the joined t_cross_stitch columns start at
        // index 10, where OldCrossStitch.readEntity begins. Offset paging keeps rows aligned only
        // while the legacy table does not change during the import.
        val sql = "select TW.pixels_bitmap, TW.fill_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.POS, TW.remove_ad, TW.TIME, TW.FILE_BASE_DATA,TW.UNIQUEID, TG.UNIQUEID, TC.* from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id LEFT JOIN t_group TG ON TGW.group_id=TG._id LEFT JOIN t_cross_stitch TC ON TW.CROSS_STITCH_ID=TC._id where TW.TIME >0  order by TW.TIME desc limit 20 offset ?"
        upgradeNewState.addFlagOnce(UPGRADE_76_WORKS) {
            // Repeats while a page returned 20 rows. Example: 45 matching rows are read as pages
            // at offsets 0, 20 and 40 returning 20, 20 and 5 rows, and the offset ends at 60. With
            // exactly 40 rows, a third, empty page is read and writes empty lists.
            do {
                val listPicture = ArrayList<Picture>()
                val cursor = oldDb.rawQuery(sql, arrayOf(upgradeWorkOffset.value.toString()))
                val cursorCount = cursor.count
                val listWork = ArrayList<Work>(20)
                val listStitch = ArrayList<CrossStitch>()
                // If moveToNext throws, a second moveToNext is tried and its result decides the
                // loop; an exception from that second call leaves the method.
                while (try {
                        cursor.moveToNext()
                    }catch (e: Exception) {
                        cursor.moveToNext()
                    }) {
                    val current = ++tempCount
                    // Example: with workCount at 50, the 25th row overall reports 25 * 200 / 50 +
                    // 600 = 700.
                    listener?.onProgress(current * 200 / workCount + 600)
                    val pixelsPath = readNullable(cursor, 0, Cursor::getString)
                    val bitmapPath = readNullable(cursor, 1, Cursor::getString)
                    val srcPath = readNullable(cursor, 2, Cursor::getString)
                    val finished = cursor.getInt(3) == 1
                    val pos = cursor.getInt(4)
                    val removeAd = readNullable(cursor, 5, Cursor::getInt)
                    // A NULL remove_ad counts as not new; only the value 1 sets work flag 4.
                    val isNew = removeAd == 1
                    val finishTime = cursor.getLong(6)
                    val fileBase = readNullable(cursor, 7, Cursor::getString)
                    val uniqueIdWork = readNullable(cursor, 8, Cursor::getLong)
                    val uniqueIdGroup = readNullable(cursor, 9, Cursor::getInt)
                    // A NULL at index 10 means no t_cross_stitch row was joined. Such works
                    // produce no Work, stitch or Picture, but they still count toward progress and
                    // the page size.
                    val oldCrossStitch = if (cursor.isNull(10)) {
                        null
                    } else {
                        OldCrossStitch.readEntity(cursor, 10)
                    }
                    if (oldCrossStitch != null) {
                        // Converts legacy stitch data to the new entity through StitchBean with id
                        // 0, using an empty list when the legacy order list is NULL. The stitch,
                        // the work and the picture's recentId all take the legacy TIME value.
                        val stitchObj = StitchBean(0, oldCrossStitch.rows, oldCrossStitch.columns, oldCrossStitch.piecesData,
                                oldCrossStitch.fillsData, oldCrossStitch.errorsData, oldCrossStitch.errorPiecesData, oldCrossStitch.offsetX, oldCrossStitch.offsetY,
                                oldCrossStitch.remainNum, oldCrossStitch.errorNum, oldCrossStitch.charPos, oldCrossStitch.protectesData, oldCrossStitch.colorsData,
                                oldCrossStitch.colorRemainsData, oldCrossStitch.orderList ?: ArrayList())
                        val stitch = stitchObj.crossStitch
                        stitch.timestamp = finishTime
                        val work = Work()
                        // Every imported work gets flags 512, 1024 and 2048. Flag 4 marks
                        // remove_ad = 1, and flag 1 marks a finished work.
                        AppSettings.instance.recordState.addFlag(2)
                        work.remainNum = oldCrossStitch.remainNum
                        work.setFlag(512)
                        work.setFlag(1024)
                        work.setFlag(2048)
                        if (isNew) {
                            work.setFlag(4)
                        }
                        if (finished) {
                            work.setFlag(1)
                        }
                        work.timestamp = finishTime
                        work.preview = bitmapPath
                        work.thumbnail = bitmapPath
                        work.lastUpdateTime = finishTime
                        // Only a FILE_BASE_DATA value starting with http becomes a share link,
                        // which also sets flag 8.
                        if (fileBase != null && fileBase.startsWith("http")) {
                            work.shareLink = fileBase
                            work.setFlag(8)
                        }
                        // A work with no group UNIQUEID from the LEFT JOIN points at its own
                        // imported picture and gets flag 128. That picture is coded by the work
                        // UNIQUEID or, when that is NULL, by its TIME. A grouped work points at
                        // the group picture code. Example: group 12 at pos 2 gives 2 or (12 shl 8)
                        // = 3074.
                        if (uniqueIdGroup == null) {
                            work.picture = uniqueIdWork ?: finishTime
                            work.setFlag(128)
                        } else {
                            work.picture = (pos.toLong()) or (uniqueIdGroup.toLong() shl 8)
                        }
                        listWork.add(work)
                        listStitch.add(stitch)

                        // Ungrouped works get a standalone picture in group -1 with empty URIs;
                        // STATE_LOADED and pixelsPath are added only when the pixels file exists.
                        var picture = Picture()
                        if (uniqueIdGroup == null) {
                            picture.code = uniqueIdWork ?: finishTime
                            picture.group = -1L
                            picture.srcUri = ""
                            picture.pixelsUri = ""
                            if (pixelsPath != null && File(pixelsPath).exists()) {
                                picture.state = Picture.STATE_LOADED or Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                                picture.pixelsPath = pixelsPath
                            } else {
                                picture.state = Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                            }
                        } else {
                            val pictureCode = pos.toLong() or (uniqueIdGroup.toLong() shl 8)
                            // A grouped work reuses the picture already stored under that code,
                            // such as one written by the bundled or enabled-group stages. The code
                            // below therefore only fills URIs that are still null, and ORs
                            // STATE_OLD_VERSION into the existing state.
                            picture = pictureService.load(pictureCode)
                                    ?: picture
                            if (uniqueIdWork != null) {
                                workMapForGallery[uniqueIdWork] = picture
                            }
                            picture.code = pictureCode
                            picture.group = uniqueIdGroup.toLong()
                            picture.pos = pos
                            picture.state = picture.state or Picture.STATE_OLD_VERSION
                            if (pixelsPath != null && pixelsPath.startsWith("gs://")) {
                                if (picture.pixelsUri == null) {
                                    val id = pixelsPath.substring(5).toLong()
                                    val uri = taskMap[id]
                                    if (uri != null) {
                                        picture.pixelsUri = uri
                                    }else {
                                        picture.pixelsUri = ""
                                        picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                    }
                                }
                            }else if (pixelsPath != null && !pixelsPath.startsWith("gs://") && File(pixelsPath).exists()) {
                                picture.pixelsPath = pixelsPath
                                if (picture.pixelsUri == null) {
                                    picture.pixelsUri = ""
                                }
                                picture.setFlag(Picture.STATE_PIXEL_LOADED)
                            }else {
                                // The unload flag is set only when no URI was known; an existing
                                // URI is kept without the flag.
                                if (picture.pixelsUri == null) {
                                    picture.pixelsUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                            if (srcPath != null && srcPath.startsWith("gs://")) {
                                if (picture.srcUri == null) {
                                    val id = srcPath.substring(5).toLong()
                                    val url = taskMap[id]
                                    if (url != null) {
                                        picture.srcUri = url
                                    }else {
                                        picture.srcUri = ""
                                        picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                    }
                                }
                            }else if (srcPath != null && !srcPath.startsWith("gs://") && File(srcPath).exists()) {
                                picture.srcPath = srcPath
                                if (picture.srcUri == null) {
                                    picture.srcUri = ""
                                }
                                picture.setFlag(Picture.STATE_SRC_LOADED)
                            }else {
                                if (picture.srcUri == null) {
                                    picture.srcUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        }
                        // Rows and columns come from the legacy stitch, and the recent preview,
                        // thumbnail and id point at this work. When several works share a picture
                        // code, the one processed last, which is the oldest by TIME, is the one
                        // left in these fields.
                        if (finished) {
                            picture.finishTime = finishTime
                        }
                        picture.rows = oldCrossStitch.rows
                        picture.columns = oldCrossStitch.columns
                        picture.recentPreview = work.preview
                        picture.recentThn = work.thumbnail
                        picture.recentId = work.timestamp
                        listPicture.add(picture)
                        if (uniqueIdWork != null) {
                            workMapForGallery[uniqueIdWork] = picture
                        }
                    }
                }
                // Each page is written as stitches, then works, then pictures, and only afterwards
                // is the offset advanced. An exception inside a page therefore leaves the offset
                // pointing at that page. The offset grows by 20 even when rows in the page were
                // skipped.
                cursor.close()
                stitchService.insertOrReplaceInTx(listStitch)
                workService.insertOrReplaceInTx(listWork)
                pictureService.insertOrReplaceInTx(listPicture)
                upgradeWorkOffset.value = upgradeWorkOffset.value + 20
            } while (cursorCount >= 20)
            true
        }
        listener?.onProgress(800)
        // Links legacy gallery files to pictures. A row whose UNIQUEID matches a picture from the
        // works stage marks it STATE_SHOW_IN_GALLERY and sets finalView only if it was not yet
        // marked, so the first path wins when several rows share an id. The picture is queued for
        // update on every match. Unmatched rows become gallery-only pictures in group -1 with
        // empty URIs, and rows with a NULL PATH are skipped.
        upgradeNewState.addFlagOnce(UPGRADE_76_GALLERY) {
            var unknownCount = 0L
            val listPicture = ArrayList<Picture>()
            val insertPicture = ArrayList<Picture>()
            val cursor = oldDb.rawQuery("select PATH, UNIQUEID from t_gallery", arrayOf())
            val cursorCount = cursor.count
            var item = 0
            while (cursor.moveToNext()) {
                listener?.onProgress(item * 200 / cursorCount + 800)
                item++
                val filePath = readNullable(cursor, 0, Cursor::getString) ?: continue
                val uniqueId = cursor.getLong(1)
                val picture = workMapForGallery[uniqueId]
                if (picture != null) {
                    if (!picture.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                        picture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                        picture.finalView = filePath
                    }
                    listPicture.add(picture)
                }else {
                    val newPicture = Picture()
                    newPicture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                    newPicture.setFlag(Picture.STATE_ONLY_SHOW_IN_GALLERY)
                    newPicture.pixelsUri = ""
                    newPicture.srcUri = ""
                    newPicture.group = -1L
                    newPicture.finalView = filePath
                    // Each gallery-only picture takes the current time as its finish time, and its
                    // code adds a running counter. Example: three rows read within the same
                    // millisecond T get codes T, T + 1 and T + 2.
                    newPicture.finishTime = System.currentTimeMillis()
                    newPicture.code = newPicture.finishTime + unknownCount //用于防重复
                    unknownCount++
                    insertPicture.add(newPicture)
                }
            }
            cursor.close()
            // Matched pictures already exist from the works stage and are only updated;
            // gallery-only pictures are inserted or replaced.
            pictureService.updateInTx(listPicture)
            pictureService.insertOrReplaceInTx(insertPicture)
            true
        }
        // onFinish fires before the config task below is handed off.
        listener?.onFinish()
        // Hands ThreadPoolManager a task named FireDailyUpdate. When the downloaded
        // cross_stitch_2.json exists, the task reapplies it through ConfigUpdater. A null parse
        // result ends the task without doing anything, and a missing file does nothing.
        ThreadPoolManager.postNamedToQueue({
            val configDir = File(App.instance.filesDir, "config")
            val file = File(configDir, "cross_stitch_2.json")
            if (file.exists()) {
                val config = JsonLoader.loadFileJson(file) ?: return@postNamedToQueue
                ConfigUpdater.applyConfigJson(config)
            }
        }, "FireDailyUpdate")
    }

    private fun upgradeBelow76OnlyNewChange() {
        try {
            val oldDb = oldDB ?: OldDbHelper(App.instance).readableDb
            // Both the group rebuild and the works query join through t_group_work, so without it
            // the method returns before reading anything.
            if (!MigrationHelper.checkTable(oldDb, "t_group_work")) {
                return
            }
            val haveDownloadTask = MigrationHelper.checkTable(oldDb, "t_download_task")
            val updateWorkList = ArrayList<Work>()
            val insertStitchList = ArrayList<CrossStitch>()
            val insertPictureList = ArrayList<Picture>()
            // Always selects purchase_time; on a legacy table without that column, rawQuery throws
            // and the catch ends the method.
            val cursor = oldDb.rawQuery("select _id, COVER, PRICE, SIZE, Uniqueid, DATE, purchase_time from t_group where enable=1", arrayOf())
            // All groups are loaded once and matched by code as an Int. A matched group gets flag
            // 1 and the legacy purchase time.
            val list = groupService.listAll()
            val updateList = ArrayList<Group>()
            val insertGroupList = ArrayList<Group>()
            var groupsJson: JSONObject? = null
            groupLoop@ while (cursor.moveToNext()) {
                val oldGroupId = readNullable(cursor, 0, Cursor::getLong) ?: continue
                val cover = readNullable(cursor, 1, Cursor::getString)
                val price = cursor.getInt(2)
                val size = cursor.getInt(3)
                val groupId= readNullable(cursor, 4, Cursor::getInt) ?: 0
                val visibleDate = readNullable(cursor, 5, Cursor::getInt) ?: 0
                val purchaseTime = readNullable(cursor, 6, Cursor::getLong) ?: 0L
                if (groupId > 0) {
                    val findGroup = list.find { it.code.toInt() == groupId }
                    if (findGroup != null) {
                        findGroup.setFlag(1)
                        AppSettings.instance.recordState.addFlag(4)
                        findGroup.purchaseTime = purchaseTime
                        updateList.add(findGroup)
                    }else {
                        if (groupsJson == null) {
                            val configDir = File(App.instance.filesDir, "config")
                            val file = File(configDir, "cross_stitch_2.json")
                            groupsJson = if (file.exists()) {
                                JsonLoader.loadFileJson(file)?.optJSONObject("groups")
                            }else {
                                JsonLoader.loadAssetJson(App.instance, "cross_stitch_2.json").optJSONObject("groups")
                            }
                        }
                        val findGroupJson = groupsJson?.optJSONObject(groupId.toString())
                        if (findGroupJson == null) {
                            val group = Group()
                            group.code = groupId.toLong()
                            group.setFlag(1)
                            AppSettings.instance.recordState.addFlag(4)
                            group.setFlag(64)
                            group.coverUri = ""
                            group.purchaseTime = purchaseTime
                            group.price = price
                            group.size = size
                            group.visibleDate = visibleDate
                            if (cover != null && cover.startsWith("gs://")) {
                                if (haveDownloadTask) {
                                    val id = cover.substring(5)
                                    // The id goes through toLong before being put into the SQL, so
                                    // a non-numeric id throws and the catch aborts the whole
                                    // method. Only the first matching row is read, and a NULL URL
                                    // leaves an empty cover URI.
                                    val downloadTaskCursor = oldDb.rawQuery("select URL from t_download_task where _id=${id.toLong()}", arrayOf())
                                    if (downloadTaskCursor.moveToNext()) {
                                        group.coverUri = readNullable(downloadTaskCursor, 0, Cursor::getString) ?: ""
                                    }
                                    downloadTaskCursor.close()
                                }
                                // An empty cover URI after the lookup marks the group with flag
                                // 128. That includes the case where the task table is missing.
                                if (group.coverUri.isEmpty()) {
                                    group.setFlag(128)
                                }
                            }else if (cover != null && !cover.startsWith("gs://") && File(cover).exists()) {
                                group.coverPath = cover
                                group.setFlag(8)
                            }else {
                                group.setFlag(128)
                            }

                            val flag = BooleanArray(group.size)
                            val workCursor = oldDb.rawQuery("select TW.pixels_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.TIME, TW.POS, TW.WIDTH, TW.HEIGHT from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id where TGW.group_id=?", arrayOf(oldGroupId.toString()))
                            while (workCursor.moveToNext()) {
                                val pixelsPath = readNullable(workCursor, 0, Cursor::getString)
                                val srcPath = readNullable(workCursor, 1, Cursor::getString)
                                val finished = workCursor.getInt(2) == 1
                                val finishTime = workCursor.getLong(3)
                                val pos = workCursor.getInt(4)
                                val width = workCursor.getInt(5)
                                val height = workCursor.getInt(6)
                                if (pos < 0 || pos >= size || flag[pos]) {
                                    // 位置无效时放弃整个分组
                                    workCursor.close()
                                    // Drops the pictures already collected for this group. The
                                    // cursor was closed just above because the labelled continue
                                    // skips the close after the loop. The group itself never
                                    // reaches insertGroupList, since it is added only after all
                                    // its works pass.
                                    insertPictureList.removeAll { it.group == group.code }
                                    continue@groupLoop
                                }
                                flag[pos] = true
                                val code = (group.code shl 8) or pos.toLong()
                                val picture = Picture()
                                picture.rows = height
                                picture.columns = width
                                if (finished) {
                                    picture.finishTime = finishTime
                                }
                                picture.code = code
                                picture.group = group.code
                                picture.pos = pos
                                picture.srcPath = srcPath
                                picture.state = Picture.STATE_OLD_VERSION
                                if (pixelsPath != null && pixelsPath.startsWith("gs://")) {
                                    if (picture.pixelsUri == null) {
                                        if (haveDownloadTask) {
                                            val id = pixelsPath.substring(5)
                                            val downloadTaskCursor = oldDb.rawQuery("select URL from t_download_task where _id=${id.toLong()}", arrayOf())
                                            if (downloadTaskCursor.moveToNext()) {
                                                picture.pixelsUri = readNullable(downloadTaskCursor, 0, Cursor::getString) ?: ""
                                            }
                                            downloadTaskCursor.close()
                                        }
                                        if (picture.pixelsUri == null) {
                                            picture.pixelsUri = ""
                                        }
                                        // pixelsUri is forced non-null first so the emptiness test
                                        // can run. A missing task table, a missing row or a NULL
                                        // URL all end in an empty URI with
                                        // STATE_OLD_VERSION_UNLOAD.
                                        if (picture.pixelsUri.isEmpty()) {
                                            picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                        }
                                    }
                                }else if (pixelsPath != null && !pixelsPath.startsWith("gs://") && File(pixelsPath).exists()) {
                                    picture.pixelsPath = pixelsPath
                                    if (picture.pixelsUri == null) {
                                        picture.pixelsUri = ""
                                    }
                                    picture.setFlag(Picture.STATE_PIXEL_LOADED)
                                }else if (picture.pixelsUri == null) {
                                    picture.pixelsUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                                if (srcPath != null && srcPath.startsWith("gs://")) {
                                    if (picture.srcUri == null) {
                                        if (haveDownloadTask) {
                                            val id = srcPath.substring(5)
                                            val downloadTaskCursor = oldDb.rawQuery("select  URL from t_download_task where _id=${id.toLong()}", arrayOf())
                                            if (downloadTaskCursor.moveToNext()) {
                                                picture.srcUri = readNullable(downloadTaskCursor, 0, Cursor::getString) ?: ""
                                            }
                                            downloadTaskCursor.close()
                                        }
                                        if (picture.srcUri == null) {
                                            picture.srcUri = ""
                                        }
                                        if (picture.srcUri.isEmpty()) {
                                            picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                        }
                                    }
                                }else if (srcPath != null && !srcPath.startsWith("gs://") && File(srcPath).exists()) {
                                    picture.srcPath = srcPath
                                    if (picture.srcUri == null) {
                                        picture.srcUri = ""
                                    }
                                    picture.setFlag(Picture.STATE_SRC_LOADED)
                                }else if (picture.srcUri == null) {
                                    picture.srcUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                                insertPictureList.add(picture)
                            }
                            for (i in 0 until size) {
                                if (!flag[i]) {
                                    group.setFlag(128)
                                    break
                                }
                            }
                            workCursor.close()
                            // Added only after every work of the group has passed the position
                            // check.
                            insertGroupList.add(group)
                        }else {
                            val group = Group()
                            group.code = groupId.toLong()
                            group.category = findGroupJson.getLong("category")
                            group.coverUri = findGroupJson.getString("cover")
                            group.price = findGroupJson.getInt("price")
                            group.size = findGroupJson.getInt("size")
                            group.visibleDate = findGroupJson.getInt("date")
                            group.setFlag(1)
                            AppSettings.instance.recordState.addFlag(4)
                            group.setFlag(64)
                            group.purchaseTime = purchaseTime
                            if (cover != null && !cover.startsWith("gs://") && File(cover).exists()) {
                                group.coverPath = cover
                                group.setFlag(8)
                            }
                            insertGroupList.add(group)
                            for (i in 1..group.size) {
                                val pos = i - 1
                                val code = pos.toLong() or (group.code shl 8)
                                val obj = findGroupJson.getJSONObject(i.toString())
                                val picture = Picture()
                                picture.group = group.code
                                picture.pos = pos
                                picture.pixelsUri = obj.getString("path")
                                picture.srcUri = obj.getString("srcPath")
                                picture.code = code
                                insertPictureList.add(picture)
                            }
                        }
                    }
                }
            }
            cursor.close()
            // Existing works are loaded once, and each legacy row scans the whole list for a
            // matching timestamp, so the cost grows with both counts. Unlike the full import, this
            // query has no paging and reads all legacy works with TIME > 0 at once.
            val works = workService.list()
            val workCursor = oldDb.rawQuery("select TW.pixels_bitmap, TW.fill_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.POS, TW.remove_ad, TW.TIME, TW.FILE_BASE_DATA,TW.UNIQUEID, TG.UNIQUEID, TC.* from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id LEFT JOIN t_group TG ON TGW.group_id=TG._id LEFT JOIN t_cross_stitch TC ON TW.CROSS_STITCH_ID=TC._id where TW.TIME >0", arrayOf())
            while (workCursor.moveToNext()) {
                val pixelsPath = readNullable(workCursor, 0, Cursor::getString)
                val bitmapPath = readNullable(workCursor, 1, Cursor::getString)
                val srcPath = readNullable(workCursor, 2, Cursor::getString)
                val finished = workCursor.getInt(3) == 1
                val pos = workCursor.getInt(4)
                // A NULL remove_ad compares unequal to 1, so only the value 1 marks the work as
                // new.
                val isNew = readNullable(workCursor, 5, Cursor::getInt) == 1
                val finishTime = workCursor.getLong(6)
                // 已存在相同时间戳的作品则跳过
                if (works.any { it.timestamp == finishTime }) {
                    continue
                }
                val fileBase = readNullable(workCursor, 7, Cursor::getString)
                val uniqueIdWork = readNullable(workCursor, 8, Cursor::getLong)
                val uniqueIdGroup = readNullable(workCursor, 9, Cursor::getInt)
                val oldCrossStitch = if (workCursor.isNull(10)) {
                    null
                } else {
                    OldCrossStitch.readEntity(workCursor, 10)
                } ?: continue
                val stitchObj = StitchBean(0, oldCrossStitch.rows, oldCrossStitch.columns, oldCrossStitch.piecesData,
                        oldCrossStitch.fillsData, oldCrossStitch.errorsData, oldCrossStitch.errorPiecesData, oldCrossStitch.offsetX, oldCrossStitch.offsetY,
                        oldCrossStitch.remainNum, oldCrossStitch.errorNum, oldCrossStitch.charPos, oldCrossStitch.protectesData, oldCrossStitch.colorsData,
                        oldCrossStitch.colorRemainsData, oldCrossStitch.orderList ?: ArrayList())
                val stitch = stitchObj.crossStitch
                stitch.timestamp = finishTime
                val work = Work()
                AppSettings.instance.recordState.addFlag(2)
                work.remainNum = oldCrossStitch.remainNum
                work.setFlag(512)
                work.setFlag(1024)
                work.setFlag(2048)
                if (isNew) {
                    work.setFlag(4)
                }
                if (finished) {
                    work.setFlag(1)
                }
                work.timestamp = finishTime
                work.preview = bitmapPath
                work.thumbnail = bitmapPath
                work.lastUpdateTime = finishTime
                if (fileBase != null && fileBase.startsWith("http")) {
                    work.shareLink = fileBase
                    work.setFlag(8)
                }
                if (uniqueIdGroup == null) {
                    work.picture = uniqueIdWork ?: finishTime
                    work.setFlag(128)
                } else {
                    // Same code layout as elsewhere, written with the operands swapped.
                    work.picture = (uniqueIdGroup.toLong() shl 8) or pos.toLong()
                }
                updateWorkList.add(work)
                insertStitchList.add(stitch)

                val picture = Picture()
                if (finished) {
                    picture.finishTime = finishTime
                }
                // Ungrouped pictures have no duplicate check; with insertOrReplace, a later
                // picture with the same code replaces an earlier one.
                if (uniqueIdGroup == null) {
                    picture.code = uniqueIdWork ?: finishTime
                    picture.group = -1L
                    picture.srcUri = ""
                    picture.pixelsUri = ""
                    if (pixelsPath != null && File(pixelsPath).exists()) {
                        picture.state = Picture.STATE_LOADED or Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                        picture.pixelsPath = pixelsPath
                    } else {
                        picture.state = Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                    }
                } else {
                    val pictureCode = (uniqueIdGroup.toLong() shl 8) or pos.toLong()
                    // The work and stitch were already queued above, so these skips drop only the
                    // picture. A grouped work whose picture code is already collected in this run,
                    // or already stored, keeps the existing picture, and its recent fields are not
                    // updated.
                    if (insertPictureList.any { it.code == pictureCode }) {
                        continue
                    }
                    if (pictureService.load(pictureCode) != null) {
                        continue
                    }
                    picture.code = pictureCode
                    picture.group = uniqueIdGroup.toLong()
                    picture.pos = pos
                    picture.state = picture.state or Picture.STATE_OLD_VERSION
                    if (pixelsPath != null && pixelsPath.startsWith("gs://")) {
                        if (picture.pixelsUri == null) {
                            if (haveDownloadTask) {
                                val id = pixelsPath.substring(5)
                                val downloadTaskCursor = oldDb.rawQuery("select URL from t_download_task where _id=${id.toLong()}", arrayOf())
                                if (downloadTaskCursor.moveToNext()) {
                                    picture.pixelsUri = readNullable(downloadTaskCursor, 0, Cursor::getString) ?: ""
                                }
                                downloadTaskCursor.close()
                            }
                            if (picture.pixelsUri == null) {
                                picture.pixelsUri = ""
                            }
                            if (picture.pixelsUri.isEmpty()) {
                                picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                            }
                        }
                    }else if (pixelsPath != null && !pixelsPath.startsWith("gs://") && File(pixelsPath).exists()) {
                        picture.pixelsPath = pixelsPath
                        if (picture.pixelsUri == null) {
                            picture.pixelsUri = ""
                        }
                        picture.setFlag(Picture.STATE_PIXEL_LOADED)
                    }else if (picture.pixelsUri == null) {
                        picture.pixelsUri = ""
                        picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                    }
                    if (srcPath != null && srcPath.startsWith("gs://")) {
                        if (picture.srcUri == null) {
                            if (haveDownloadTask) {
                                val id = srcPath.substring(5)
                                val downloadTaskCursor = oldDb.rawQuery("select  URL from t_download_task where _id=${id.toLong()}", arrayOf())
                                if (downloadTaskCursor.moveToNext()) {
                                    picture.srcUri = readNullable(downloadTaskCursor, 0, Cursor::getString) ?: ""
                                }
                                downloadTaskCursor.close()
                            }
                            if (picture.srcUri == null) {
                                picture.srcUri = ""
                            }
                            if (picture.srcUri.isEmpty()) {
                                picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                            }
                        }
                    }else if (srcPath != null && !srcPath.startsWith("gs://") && File(srcPath).exists()) {
                        picture.srcPath = srcPath
                        if (picture.srcUri == null) {
                            picture.srcUri = ""
                        }
                        picture.setFlag(Picture.STATE_SRC_LOADED)
                    }else if (picture.srcUri == null) {
                        picture.srcUri = ""
                        picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                    }
                }
                picture.rows = oldCrossStitch.rows
                picture.columns = oldCrossStitch.columns
                picture.recentPreview = work.preview
                picture.recentThn = work.thumbnail
                picture.recentId = work.timestamp
                insertPictureList.add(picture)
            }
            workCursor.close()
            // Works and stitches are written only together, when both lists are non-empty; groups
            // and their pictures are written even when there are no works.
            if (updateWorkList.isNotEmpty() && insertStitchList.isNotEmpty() || insertGroupList.isNotEmpty() || updateList.isNotEmpty()) {
                if (updateWorkList.isNotEmpty() && insertStitchList.isNotEmpty()) {
                    stitchService.insertOrReplaceInTx(insertStitchList)
                    workService.insertOrReplaceInTx(updateWorkList)
                }
                if (insertPictureList.isNotEmpty()) {
                    pictureService.insertOrReplaceInTx(insertPictureList)
                }
                if (insertGroupList.isNotEmpty()) groupService.insertInTx(insertGroupList)
                // When any group matched, every group loaded into list is written back, including
                // the matched ones changed in place above.
                if (updateList.isNotEmpty()) groupService.updateInTx(list)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Entry point for setup. Returns true when first-open seeding ran or the version upgrade
     * imported legacy data. Both can happen in one call: seeding runs first, then the upgrade if
     * the saved version code is below the current one.
     */
    fun checkData(listener: ProgressListener? = null): Boolean {
        var result = false
        if (AppInfo.firstOpen) {
            val categoryList = ArrayList<Category>(10)
            for (i in 1 until 8) {
                val category = Category()
                category.code = i.toLong()
                category.order_ = i
                categoryList.add(category)
            }
            val category = Category()
            category.code = 8L
            category.order_ = 0
            categoryList.add(category)
            val ipCategory = Category()
            ipCategory.code = 100L
            ipCategory.order_ = 100
            categoryList.add(ipCategory)
            // Unlike the bundled-group stage of the full import, this loop skips picture keys
            // missing from a group through optJSONObject instead of throwing, and it assigns
            // picture states.
            val listGroup = JsonLoader.loadAssetJson(context, "inner.json")
            val listFinish = ArrayList<Group>()
            val listPicture = ArrayList<Picture>()
            listGroup.keys().forEach {
                val jsonObject = listGroup.getJSONObject(it)
                val code = it.toInt()
                val group = Group()
                group.code = code.toLong()
                group.category = jsonObject.getLong("category")
                group.coverUri = jsonObject.getString("cover")
                group.price = jsonObject.getInt("price")
                group.size = jsonObject.getInt("size")
                group.setFlag(2)
                group.visibleDate = jsonObject.getInt("date")
                listFinish.add(group)
                var pictureState = Picture.STATE_INNER
                if (code == 0) {
                    group.setFlag(5)
                    // The state is built by adding constants, which equals a bitwise OR only while
                    // the added constants share no bits. Group 0 pictures get STATE_INVISIBLE
                    // added.
                    pictureState += Picture.STATE_INVISIBLE
                }
                // Only the first picture of group 24 gets STATE_ILLEGAL added.
                val haveRemains = code == 24
                for (i in 1 .. group.size) {
                    val obj = jsonObject.optJSONObject(i.toString()) ?: continue
                    val picture = Picture()
                    picture.group = group.code
                    picture.pos = i - 1
                    if (haveRemains && i == 1) {
                        picture.state = pictureState + Picture.STATE_ILLEGAL
                    }else {
                        picture.state = pictureState
                    }
                    // The code is computed from pos = i - 1 before the pixel branch changes pos,
                    // so it keeps the key-based position. Example: key "30" with pixel set gives a
                    // code from position 29, while pos becomes 30 - 26 = 4 and the state is
                    // replaced by pictureState plus STATE_PIXEL.
                    picture.code = picture.pos.toLong() or (group.code shl 8)
                    if (code == 0 && obj.optBoolean("pixel")) {
                        picture.state = pictureState + Picture.STATE_PIXEL
                        picture.pos = i - 26
                    }
                    picture.pixelsUri = obj.getString("path")
                    picture.srcUri = obj.getString("srcPath")
                    listPicture.add(picture)
                }
            }
            // The record flag is added before the three writes, so it is already set if a write
            // throws.
            AppSettings.instance.recordState.addFlag(8388608)
            categoryService.insertOrReplaceInTx(categoryList)
            groupService.insertOrReplaceInTx(listFinish)
            pictureService.insertOrReplaceInTx(listPicture)
            result = true
        }
        // The upgrade runs only when the saved version code is below the current one.
        if (AppInfo.lastVersionCode < AppInfo.versionCode) {
            result = result or onVersionUpgrade(AppInfo.lastVersionCode, AppInfo.versionCode, listener)
        }
        // Reached only after seeding and the upgrade have finished, so an exception in either one
        // leaves the version info unsaved by this call.
        AppInfo.saveVersionInfo()
        return result
    }

    private fun amazonUpgrade() {}

    /**
     * Schema-version callbacks from the open helper change nothing here; the data migration is
     * keyed on app version codes through checkData instead.
     */
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {

    }
}
