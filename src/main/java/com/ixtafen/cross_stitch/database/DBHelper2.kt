/*
 * Creates the app's greenDAO database and its shared services, then seeds built-in content on
 * first launch and copies data out of the older cross_stitch database when the app version
 * changes. checkData is the entry point. It seeds categories, groups and pictures from inner.json,
 * then calls onVersionUpgrade. That method chooses between a full rebuild (upgradeBelow76) and an
 * incremental merge (upgradeBelow76OnlyNewChange). Both read the old tables with raw SQL, turn
 * rows into Group, Picture, Work and CrossStitch objects, and write them through the companion
 * services. The companion fields are assigned in init, so a DBHelper2 must be constructed before
 * any of them is read.
 */
package com.ixtafen.cross_stitch.database

import android.content.Context
import android.database.Cursor
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppState
import com.ixtafen.cross_stitch.data.StitchData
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
import com.ixtafen.cross_stitch.listener.UpgradeListener
import com.ixtafen.img_loader.executor.ImageExecutor
import com.ixtafen.shared_preferences.SharedPreferencesHelper
import com.ixtafen.util.JsonFileReader
import com.ixtafen.util.VersionManager
import org.greenrobot.greendao.database.Database
import org.json.JSONObject
import java.io.File

/**
 * Backed by the database file named cross_stitch_2 with no cursor factory. The older cross_stitch
 * file is opened separately, and only for reading old rows during migration.
 */
class DBHelper2(private val context: Context) : DaoMaster.OpenHelper(context, "cross_stitch_2", null) {

    /**
     * Static access to the helper and its services. All of them are filled by init. Reading a
     * lateinit field before any DBHelper2 has been constructed throws
     * UninitializedPropertyAccessException.
     */
    companion object {

        lateinit var instance: DBHelper2

        lateinit var categoryService: CategoryService
        lateinit var groupService: GroupService
        lateinit var workService: WorkService
        lateinit var userService: UserService
        lateinit var pictureService: PictureService
        lateinit var stitchService: CrossStitchService

        /**
         * Handle to the older cross_stitch database. init opens it only when the install version
         * is 70 or lower. Both migration methods open the file themselves when this is still null.
         */
        var oldDB: Database? = null
    }

    init {
        // Reading writableDatabase opens or creates the file, so the inherited OpenHelper creates
        // its tables here, before any service is built on the session.
        val master = DaoMaster(writableDatabase)
        // One session backs all six services, and each service is published through the companion
        // fields so the static accessors and this instance share it.
        val session = master.newSession()
        categoryService = CategoryService(session)
        groupService = GroupService(session)
        workService = WorkService(session)
        userService = UserService(session)
        pictureService = PictureService(session)
        stitchService = CrossStitchService(session)

        // Installs at version 70 or lower get the old database opened up front and kept in oldDB.
        // Newer installs leave it null, and a migration that is reached later opens it on demand.
        if (VersionManager.getInstallVersion() <= 70) {
            // Shadows the constructor parameter with the application instance, used only to open
            // the old file.
            val context = App.instance()
            // opens the database of the old app version
            val helper = object : DaoMaster.OpenHelper(context, "cross_stitch", null) {}
            oldDB = helper.readableDb
        }

        // Published last, so instance is set only after every service is assigned and the optional
        // old database is opened. An exception earlier in init leaves it uninitialized.
        instance = this
    }

    /**
     * Left empty, so a change in the greenDAO schema version alters no tables here. Moving data
     * out of the old database is driven from checkData instead.
     */
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Returns true whenever oldVersion is below 78, even if the chosen migration finds nothing to
     * copy. At 78 or above nothing runs and false is returned.
     */
    private fun onVersionUpgrade(oldVersion: Int, newVersion: Int, callback: UpgradeListener): Boolean {
        var onVersionUpgrade = false
        if (oldVersion < 78) {
            // The int stored under user_20 defaults to 0 when absent. A missing value therefore
            // never matches 71 or 72, and the choice falls to the version and category checks.
            val state = SharedPreferencesHelper.getInt(App.instance(), "user_20", 0)
            onVersionUpgrade = true
            // Worked choice: oldVersion 72, or any version with stored state 71 or 72, takes the
            // full rebuild. oldVersion 75 with state 0 takes the full rebuild only when the
            // category table has no data; otherwise the incremental merge runs.
            if (oldVersion < 73 || state == 71 || state == 72) {
                upgradeBelow76(callback)
            } else {
                // When checkHasData reports false, the full rebuild runs even for versions 73 to
                // 77. That path also inserts the nine fixed categories.
                if (!categoryService.checkHasData()) {
                    upgradeBelow76(callback)
                } else {
                    upgradeBelow76OnlyNewChange()
                }
            }
        }
        return onVersionUpgrade
    }

    /**
     * Reads the column at [index] with [read], or returns null when the column is NULL.
     */
    private fun <T> Cursor.readNullable(index: Int, read: Cursor.(Int) -> T): T? {
        return if (isNull(index)) null else read(index)
    }

    /***
     * 低于原版本 76
     */
    private fun upgradeBelow76(callback: UpgradeListener) {
        // Full rebuild. Everything is gathered into in-memory lists, and categories, groups,
        // pictures and stitches are written only at the end; works are written page by page during
        // the work scan. Progress uses a 0 to 1000 scale: 0-200 for inner.json groups, 200-400 for
        // download tasks, 400-600 for old groups, 800 after the works, and 800-1000 for gallery
        // rows. onUpgradeStart comes first and onUpgradeFinish comes after every insert. An
        // exception anywhere propagates to the caller.
        callback.onUpgradeStart()

        AppState.oldUserFlags.addFlag(1)
        // Nine fixed categories: codes 1 to 8 plus 100, each with order_ equal to its code.
        // checkData builds the same list on first launch.
        val categorys = ArrayList<Category>(10)
        val bean1 = Category()
        bean1.code = 1
        bean1.order_ = 1
        categorys.add(bean1)
        val bean2 = Category()
        bean2.code = 2
        bean2.order_ = 2
        categorys.add(bean2)
        val bean3 = Category()
        bean3.code = 3
        bean3.order_ = 3
        categorys.add(bean3)
        val bean4 = Category()
        bean4.code = 4
        bean4.order_ = 4
        categorys.add(bean4)
        val bean5 = Category()
        bean5.code = 5
        bean5.order_ = 5
        categorys.add(bean5)
        val bean6 = Category()
        bean6.code = 6
        bean6.order_ = 6
        categorys.add(bean6)
        val bean7 = Category()
        bean7.code = 7
        bean7.order_ = 7
        categorys.add(bean7)
        val bean8 = Category()
        bean8.code = 8
        bean8.order_ = 8
        categorys.add(bean8)
        val bean9 = Category()
        bean9.code = 100
        bean9.order_ = 100
        categorys.add(bean9)
        val groups = ArrayList<Group>()
        val pictures = ArrayList<Picture>()
        val stitchList = ArrayList<CrossStitch>()
        // Keyed by the old TW.UNIQUEID (crossStitchId) and filled during the work scan. Gallery
        // rows use it to attach their path to an existing picture instead of creating a new one.
        val pictureMap = HashMap<Long, Picture>()
        val jsonObject = JsonFileReader.readAsset(context, "inner.json")
        // size counts the top-level keys in inner.json and scales the 0-200 progress band. With 40
        // groups, the tenth reports 10 * 200 / 40 = 50.
        val size = jsonObject.length()

        var progress = 0
        run {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val json = jsonObject.getJSONObject(key)
                // Each top-level key is a group code written as a decimal string. toInt throws
                // NumberFormatException on any other key, which aborts the whole upgrade.
                val code = key.toInt()
                val group = Group()
                group.code = code.toLong()
                group.category = json.getInt("category")
                group.coverUri = json.getString("cover")
                group.price = json.getInt("price")
                group.size = json.getInt("size")
                group.setFlag(2)
                if (code == 0) {
                    group.setFlag(5)
                }
                group.visibleDate = json.getInt("date")
                groups.add(group)

                // Pictures are read from keys "1" through size. A missing key makes getJSONObject
                // throw, and a size of 0 adds no pictures.
                for (i in 1..group.size) {
                    val pictureJson = json.getJSONObject("$i")
                    val bean = Picture()
                    bean.setGroup(group.code)
                    bean.pos = i - 1
                    bean.state = Picture.STATE_INNER
                    bean.pixelsUri = pictureJson.getString("path")
                    bean.srcUri = pictureJson.getString("srcPath")
                    // Packs the group code above the low 8 bits and the zero-based position into
                    // them: group 12, key "4" gives pos 3 and code 12 * 256 + 3 = 3075. Codes stay
                    // distinct only while pos is below 256.
                    bean.code = (group.code shl 8) or bean.pos.toLong()
                    pictures.add(bean)
                }

                progress++
                callback.onUpgradeProgress(progress * 200 / size)
            }
        }

        val task = HashMap<Long, String>()
        // Opens the old database here when init skipped it because the install version was above
        // 70.
        var db = oldDB
        if (db == null) {
            val helper = object : DaoMaster.OpenHelper(App.instance(), "cross_stitch", null) {}
            db = helper.readableDb
        }
        val existTable = MigrationHelper.checkTable(db, "t_download_task")
        if (existTable) {
            val cursor = db.rawQuery("select _id, URL from t_download_task", arrayOf())
            val taskSize = cursor.count
            var taskPos = 0
            while (cursor.moveToNext()) {
                // Rows with a NULL _id or URL are skipped by continue. That also skips taskPos++,
                // so the 200-400 band stops short of 400 when such rows exist.
                val id = cursor.readNullable<Long>(0) { index ->
                    getLong(index)
                } ?: continue
                val url = cursor.readNullable(1) { index ->
                    getString(index)
                } ?: continue
                // URLs of 36 characters or fewer are dropped, and references to those tasks later
                // resolve to nothing.
                if (url.length > 36) {
                    task[id] = url.substring(36)
                }
                // With 8 tasks, the fourth counted row reports 200 + 4 * 200 / 8 = 300.
                taskPos++
                callback.onUpgradeProgress(200 + taskPos * 200 / taskSize)
            }
            cursor.close()
        }

        //------------------------0--------------1-------2---3-----4--------5--------6
        var sql = "select _id, COVER, PRICE, SIZE, Uniqueid, DATE, purchase_time from t_group where enable=1"
        // The old t_group table may lack purchase_time. Its CREATE statement is read from
        // sqlite_master and searched, ignoring case, for the column name before choosing which
        // SELECT to run.
        var hasPurchaseTime = false
        var cursor = db.rawQuery("select sql from sqlite_master where type = 'table' and name = 't_group'", arrayOf())
        if (cursor.moveToNext()) {
            val string = cursor.getString(0)
            hasPurchaseTime = string.contains("purchase_time", true)
        }
        cursor.close()
        if (!hasPurchaseTime) {

            // Omits column 6, so the read of index 6 further down is guarded by hasPurchaseTime
            // and purchase stays 0.
            sql = "select _id, COVER, PRICE, SIZE, Uniqueid, DATE from t_group where enable=1"
        }
        cursor = db.rawQuery(sql, arrayOf())
        val count = cursor.count
        var loop = 0
        var configJson: JSONObject? = null
        // Each enabled old group is first matched by Uniqueid against the groups already built
        // from inner.json. An unmatched group is built from the config JSON when present there;
        // otherwise it is rebuilt from the old row and its works.
        p@ while (cursor.moveToNext()) {
            // Progress is reported before the row is checked, so skipped rows still advance the
            // 400-600 band. With 10 rows, the third reports 400 + 2 * 200 / 10 = 440 because loop
            // is post-incremented.
            callback.onUpgradeProgress(400 + loop++ * 200 / count)
            // The value named state is the old group _id. The fallback path uses it to join
            // t_group_work, and rows where it is NULL are skipped.
            val state = cursor.readNullable(0) { index ->
                getLong(index)
            } ?: continue@p
            val cover = cursor.readNullable(1) { index ->
                getString(index)
            }
            // price and size are used only by the fallback group. size also sets the length of
            // poss, and a negative value makes BooleanArray throw.
            val price = cursor.getInt(2)
            val size = cursor.getInt(3)
            // A NULL Uniqueid becomes 0 and, like any non-positive value, is skipped a few lines
            // below.
            val unique = cursor.readNullable(4) { index ->
                getInt(index)
            } ?: 0
            val date = cursor.readNullable(5) { index ->
                getInt(index)
            } ?: 0
            var purchase: Long = 0
            if (hasPurchaseTime) {
                purchase = cursor.readNullable(6) { index ->
                    getLong(index)
                } ?: 0L
            }
            if (unique <= 0) {
                continue@p
            }
            var exists = false
            for (group in groups) {
                if (group.code.toInt() != unique) {
                    continue
                }
                exists = true
                group.setFlag(1)
                AppState.oldUserFlags.addFlag(4)
                group.setFlag(64)
                group.purchaseTime = purchase
                if (cover != null && !cover.startsWith("local://") && File(cover).exists()) {
                    group.setCoverPath(cover)
                    group.setFlag(8)
                }
                break
            }
            if (exists) {
                continue@p
            }
            // The config is loaded lazily, on the first unmatched group. A downloaded copy under
            // filesDir/config wins over the bundled asset. A file that reads as null, or has no
            // groups object, leaves configJson null, and the load is repeated for the next
            // unmatched group.
            if (configJson == null) {
                val file = File(App.instance().filesDir, "config/cross_stitch_2.json")
                configJson = if (file.exists()) {//配置文件存在，以配置文件为准
                    val json = JsonFileReader.readFile(file)
                    json?.optJSONObject("groups")
                } else {
                    // 配置文件不存在
                    val json = JsonFileReader.readAsset(App.instance(), "cross_stitch_2.json")
                    json.optJSONObject("groups")
                }
            }
            // A group found in the config gets its pictures from the config JSON and does not read
            // the old works. A group missing from it is rebuilt from the old row below.
            val jsonGrouping = configJson?.optJSONObject(unique.toString())
            if (jsonGrouping != null) {
                val group = Group()
                group.code = unique.toLong()
                group.category = jsonGrouping.getInt("category")
                group.coverUri = jsonGrouping.getString("cover")
                group.price = jsonGrouping.getInt("price")
                group.size = jsonGrouping.getInt("size")
                group.visibleDate = jsonGrouping.getInt("date")
                group.setFlag(1)
                AppState.oldUserFlags.addFlag(4)
                group.setFlag(64)
                group.purchaseTime = purchase
                if (cover != null && !cover.startsWith("gs://") && File(cover).exists()) {
                    group.setCoverPath(cover)
                    group.setFlag(8)
                }

                // Config pictures use keys "1" to size and the same code packing, so group 7 key
                // "1" gives 7 * 256 + 0 = 1792. Unlike inner pictures, no state is assigned here.
                for (j in 1..group.size) {
                    val json = jsonGrouping.getJSONObject("$j")
                    val id = (group.code shl 8) or (j - 1).toLong()
                    val bean = Picture()
                    bean.setGroup(group.code)
                    bean.pos = j - 1
                    bean.pixelsUri = json.getString("path")
                    bean.srcUri = json.getString("srcPath")
                    bean.code = id
                    pictures.add(bean)
                }
                groups.add(group)
            } else {
                // Fallback when the group is in neither inner.json nor the config. Price, size and
                // date come from the old row, and coverUri starts empty.
                val group = Group()
                group.code = unique.toLong()
                group.setFlag(1)
                AppState.oldUserFlags.addFlag(4)
                group.setFlag(64)
                group.coverUri = ""
                group.purchaseTime = purchase
                group.price = price
                group.size = size
                group.visibleDate = date
                if (cover != null && cover.startsWith("gs://")) {
                    val id = cover.substring(5).toLong()
                    val url = task[id]
                    if (url != null) {
                        group.coverUri = url
                    } else {
                        group.setFlag(128)
                    }
                } else if (cover != null) {
                    if (!cover.startsWith("gs://") && File(cover).exists()) {
                        group.setCoverPath(cover)
                        group.setFlag(8)
                    } else {
                        group.setFlag(128)
                    }
                } else {
                    group.setFlag(128)
                }

                val groupId = state
                // poss records which positions 0 to size-1 received a work row. With a size of 0,
                // every pos is out of range and every row is skipped.
                val poss = BooleanArray(group.size)
                // Joins the old group's works through t_group_work by the old _id. The WHERE on
                // TGW.group_id keeps only works linked to this group.
                val cursorPicture = db.rawQuery("select TW.pixels_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.TIME, TW.POS, TW.WIDTH, TW.HEIGHT from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id where TGW.group_id=?", arrayOf("$groupId"))
                while (cursorPicture.moveToNext()) {
                    val pixels = cursorPicture.readNullable(0) { index ->
                        getString(index)
                    }
                    val src = cursorPicture.readNullable(1) { index ->
                        getString(index)
                    }
                    // FINISHED counts as finished only when it equals 1, and only then does TIME
                    // become finishTime.
                    val finish = cursorPicture.getInt(2) == 1
                    val time = cursorPicture.getLong(3)
                    val pos = cursorPicture.getInt(4)
                    val columns = cursorPicture.getInt(5)
                    val rows = cursorPicture.getInt(6)
                    // Positions outside the group, or already seen, are ignored, so only the first
                    // row for each position builds a picture. With size 3 and rows at pos 0, 2, 2
                    // and 5, pictures are made for 0 and 2, and position 1 stays unfilled.
                    if (pos < 0 || pos >= poss.size || poss[pos]) {
                        continue
                    }
                    poss[pos] = true
                    // Uses the same packing as inner pictures: pos 4 in group 9 gives 9 * 256 + 4
                    // = 2308. This is the same code the work scan computes later for that work.
                    val id = (group.code shl 8) or pos.toLong()
                    val bean = Picture()
                    bean.rows = rows
                    bean.columns = columns
                    if (finish) {
                        bean.finishTime = time
                    }
                    bean.code = id
                    bean.setGroup(group.code)
                    bean.pos = pos
                    bean.srcPath = src
                    // state starts as STATE_OLD_VERSION before the pixel and source checks below
                    // set their flags.
                    bean.state = Picture.STATE_OLD_VERSION

                    if (pixels != null && pixels.startsWith("gs://")) {
                        val taskId = pixels.substring(5).toLong()
                        val url = task[taskId]
                        if (url != null) {
                            bean.pixelsUri = url
                        } else {
                            bean.pixelsUri = ""
                            bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }
                    } else if (pixels != null && !pixels.startsWith("gs://") && File(pixels).exists()) {
                        bean.setPixelsPath(pixels)
                        bean.pixelsUri = ""
                        bean.setFlag(Picture.STATE_PIXEL_LOADED)
                    } else {
                        bean.pixelsUri = ""
                        bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                    }

                    if (src != null && src.startsWith("gs://")) {
                        val taskId = src.substring(5).toLong()
                        val url = task[taskId]
                        if (url != null) {
                            bean.srcUri = url
                        } else {
                            bean.srcUri = ""
                            bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }
                    } else if (src != null && !src.startsWith("gs://") && File(src).exists()) {
                        bean.srcPath = src
                        bean.srcUri = ""
                        bean.setFlag(Picture.STATE_SRC_LOADED)
                    } else {
                        bean.srcUri = ""
                        bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                    }

                    pictures.add(bean)
                }
                // Any position without a work row sets flag 128 on the group. With size 3 and
                // positions 0 and 2 filled, index 1 triggers it.
                for (j in poss.indices) {
                    if (!poss[j]) {
                        group.setFlag(128)
                        break
                    }
                }
                cursorPicture.close()
                groups.add(group)
            }
        }
        cursor.close()

        // Works are read in pages of 20, newest TIME first, and each page's Work rows are inserted
        // before the next query; stitches and pictures accumulate for the final inserts. A page of
        // fewer than 20 rows ends the loop. So 45 rows take pages of 20, 20 and 5, while exactly
        // 40 rows take a third, empty query.
        var pos = 0
        while (true) {
            // Columns 0-9 are fixed fields from t_work and the joined group, and TC.* starts at
            // index 10, where OldCrossStitch.readEntity begins reading. Works with no group still
            // come back through the LEFT JOINs, with NULLs in the group column.
            cursor = db.rawQuery("select TW.pixels_bitmap, TW.fill_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.POS, TW.remove_ad, TW.TIME, TW.FILE_BASE_DATA,TW.UNIQUEID, TG.UNIQUEID, TC.* from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id LEFT JOIN t_group TG ON TGW.group_id=TG._id LEFT JOIN t_cross_stitch TC ON TW.CROSS_STITCH_ID=TC._id where TW.TIME >0  order by TW.TIME desc limit 20 offset ?", arrayOf("$pos"))
            val count2 = cursor.count
            val workList = ArrayList<Work>(20)
            // If moveToNext throws, it is called once more. A second exception propagates out of
            // the upgrade.
            while (try {
                        cursor.moveToNext()
                    } catch (e: Exception) {
                        // retry once when moving the cursor fails
                        cursor.moveToNext()
                    }) {
                // o1 is the pixels bitmap reference, o2 the fill bitmap used as preview and
                // thumbnail, and o3 the source bitmap.
                val o1 = cursor.readNullable(0) { index ->
                    getString(index)
                }
                val o2 = cursor.readNullable(1) { index ->
                    getString(index)
                }
                val o3 = cursor.readNullable(2) { index ->
                    getString(index)
                }
                val finish = cursor.getInt(3) == 1
                val o = cursor.getInt(4)
                val removeAd = cursor.readNullable(5) { index ->
                    getInt(index)
                }
                // A NULL remove_ad is not equal to 1 and counts as false.
                val rAd = removeAd == 1
                val time = cursor.getLong(6)
                val share = cursor.readNullable(7) { index ->
                    getString(index)
                }
                // crossStitchId comes from TW.UNIQUEID. It keys pictureMap and becomes the picture
                // code for works with no group.
                val crossStitchId = cursor.readNullable(8) { index ->
                    getLong(index)
                }
                val groupCode = cursor.readNullable(9) { index ->
                    getInt(index)
                }
                // A NULL in the first TC.* column is taken as no joined cross stitch row, and the
                // whole work row is skipped: no work, stitch or picture is produced.
                val crossStitch = if (cursor.isNull(10)) null else OldCrossStitch.readEntity(cursor, 10)
                if (crossStitch != null) {
                    // The old entity is copied field by field into StitchData, with a null
                    // orderList replaced by an empty list, and then converted to the new
                    // CrossStitch.
                    val stitchDataG = StitchData(
                        0,
                        crossStitch.rows,
                        crossStitch.columns,
                        crossStitch.piecesData,
                        crossStitch.fillsData,
                        crossStitch.errorsData,
                        crossStitch.errorPiecesData,
                        crossStitch.offsetX,
                        crossStitch.offsetY,
                        crossStitch.remainNum,
                        crossStitch.errorNum,
                        crossStitch.charPos,
                        crossStitch.protectesData,
                        crossStitch.colorsData,
                        crossStitch.colorRemainsData,
                        crossStitch.orderList ?: ArrayList<Int>()
                    )
                    val stitch = stitchDataG.toCrossStitch()

                    // The stitch carries the work's TIME, which is also the work's timestamp and
                    // the picture's recentId, tying the three records together.
                    stitch.setTimestamp(time)

                    val work = Work()
                    AppState.oldUserFlags.addFlag(2)
                    work.remainNum = crossStitch.remainNum
                    work.setFlag(512)
                    work.setFlag(1024)
                    work.setFlag(2048)
                    if (rAd) {
                        work.setFlag(4)
                    }
                    if (finish) {
                        work.setFlag(1)
                    }
                    // TIME is used as the work's timestamp and last update time, and the fill
                    // bitmap reference serves as both preview and thumbnail.
                    work.timestamp = time
                    work.preview = o2
                    work.thumbnail = o2
                    work.lastUpdateTime = time
                    // Only share values starting with http are kept as a share link, and flag 8
                    // marks them.
                    if (share != null && share.startsWith("http")) {
                        work.shareLink = share
                        work.setFlag(8)
                    }
                    // A work without a group points at crossStitchId, or at TIME when that is
                    // NULL, and gets flag 128. A grouped work points at the packed picture code,
                    // for example group 5 pos 2 gives 5 * 256 + 2 = 1282.
                    if (groupCode == null) {
                        work.picture = crossStitchId ?: time
                        work.setFlag(128)
                    } else {
                        work.picture = (groupCode.toLong() shl 8) or o.toLong()
                    }
                    workList.add(work)
                    stitchList.add(stitch)

                    // A fresh Picture is replaced below by one already gathered with the same
                    // code. The work's data is then merged into that group picture rather than
                    // into a new object.
                    var picture = Picture()
                    if (finish) {
                        picture.finishTime = time
                    }
                    if (groupCode != null) {
                        val id = (groupCode.toLong() shl 8) or o.toLong()
                        // Linear search over every picture gathered so far, including inner.json,
                        // config and fallback pictures, for the packed code. The first match wins.
                        for (temp in pictures) {
                            if (temp.code == id) {
                                if (crossStitchId != null) {
                                    pictureMap[crossStitchId] = temp
                                }
                                picture = temp
                                break
                            }
                        }
                        picture.code = id
                        picture.setGroup(groupCode.toLong())
                        picture.pos = o
                        // Keeps bits already present on a reused picture and adds
                        // STATE_OLD_VERSION.
                        picture.state = picture.state or Picture.STATE_OLD_VERSION

                        // A URI that is still null is filled from the work's references, so a
                        // picture built earlier keeps its URIs. An existing local file still sets
                        // the pixels or source path and the matching loaded flag.
                        if (o1 != null && o1.startsWith("gs://")) {
                            if (picture.pixelsUri == null) {
                                val taskId = o1.substring(5).toLong()
                                val url = task[taskId]
                                if (url != null) {
                                    picture.pixelsUri = url
                                } else {
                                    picture.pixelsUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        } else if (o1 != null && !o1.startsWith("gs://") && File(o1).exists()) {
                            picture.setPixelsPath(o1)
                            if (picture.pixelsUri == null) {
                                picture.pixelsUri = ""
                            }
                            picture.setFlag(Picture.STATE_PIXEL_LOADED)
                        } else if (picture.pixelsUri == null) {
                            picture.pixelsUri = ""
                            picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }

                        if (o3 != null && o3.startsWith("gs://")) {
                            if (picture.srcUri == null) {
                                val taskId = o3.substring(5).toLong()
                                val url = task[taskId]
                                if (url != null) {
                                    picture.srcUri = url
                                } else {
                                    picture.srcUri = ""
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        } else if (o3 != null && !o3.startsWith("gs://") && File(o3).exists()) {
                            picture.srcPath = o3
                            if (picture.srcUri == null) {
                                picture.srcUri = ""
                            }
                            picture.setFlag(Picture.STATE_SRC_LOADED)
                        } else if (picture.srcUri == null) {
                            picture.srcUri = ""
                            picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }
                    } else {
                        picture.code = crossStitchId ?: time
                        picture.setGroup(-1)
                        picture.srcUri = ""
                        picture.pixelsUri = ""

                        if (o1 != null && File(o1).exists()) {
                            picture.state = Picture.STATE_LOADED or Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                            picture.setPixelsPath(o1)
                        } else {
                            picture.state = Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                        }
                    }
                    // Size comes from the old cross stitch, and the recent fields copy the work's
                    // preview, thumbnail and timestamp.
                    picture.rows = crossStitch.rows
                    picture.columns = crossStitch.columns
                    picture.recentPreview = work.preview
                    picture.recentThn = work.thumbnail
                    picture.recentId = work.timestamp
                    pictures.add(picture)
                    // Maps the id to the same object that may already have been stored in the
                    // search loop above.
                    if (crossStitchId != null) {
                        pictureMap[crossStitchId] = picture
                    }
                }
            }
            cursor.close()
            pos += 20
            // Runs once per page, even when the page produced no works.
            workService.insertOrReplaceInTx(workList)
            // count2 is the page's raw row count, taken before any rows were skipped, so skipped
            // rows still keep paging going.
            if (count2 >= 20) {
                continue
            }
            break
        }

        // The work scan reports no progress of its own; the band jumps to 800 here.
        callback.onUpgradeProgress(800)
        // Gallery rows attach to pictures from the work scan through pictureMap, keyed by
        // UNIQUEID. Rows that match nothing become gallery-only pictures.
        val cursorGallery = db.rawQuery("select PATH, UNIQUEID from t_gallery", arrayOf())
        val countGallery = cursorGallery.count
        var loopCount = 0
        var codeOffset = 0L
        while (cursorGallery.moveToNext()) {
            // With 4 rows, the second reports 800 + 1 * 200 / 4 = 850.
            callback.onUpgradeProgress(800 + loopCount++ * 200 / countGallery)
            val localPath = cursorGallery.readNullable(0) { index ->
                getString(index)
            } ?: continue
            val uniqueId = cursorGallery.getLong(1)
            val picture = pictureMap[uniqueId]
            if (picture != null) {
                // Only the first gallery row for a picture sets its final view. Later rows for the
                // same id change nothing.
                if (!picture.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                    picture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                    picture.setFinalView(localPath)
                }
                continue
            }
            // Gallery-only picture: group -1, empty URIs, and the gallery path as its final view.
            // Its finish time is the moment it is built.
            val bean = Picture()
            bean.setFlag(Picture.STATE_SHOW_IN_GALLERY)
            bean.setFlag(Picture.STATE_ONLY_SHOW_IN_GALLERY)
            bean.pixelsUri = ""
            bean.srcUri = ""
            bean.setGroup(-1)
            bean.setFinalView(localPath)
            bean.finishTime = System.currentTimeMillis()
            // Codes are the current time plus a running offset, so rows handled within the same
            // millisecond still get distinct codes. Two rows at time T get T and T + 1.
            bean.code = bean.finishTime + codeOffset++
            pictures.add(bean)
        }

        cursorGallery.close()

        // Written in this order after every read is done. An exception earlier in the method
        // leaves only the already-inserted work pages stored.
        categoryService.insertOrReplaceInTx(categorys)
        groupService.insertOrReplaceInTx(groups)
        pictureService.insertOrReplaceInTx(pictures)
        stitchService.insertOrReplaceInTx(stitchList)

        callback.onUpgradeFinish()

        ImageExecutor.execute({ })
    }

    /**
     * 只更新新的改变
     */
    private fun upgradeBelow76OnlyNewChange() {
        // Incremental merge. It adds old groups and works that the new database lacks, using
        // stored rows to skip duplicates, and looks up each download URL with its own query
        // instead of building a map. Nothing is written until the end. Every exception is caught
        // and printed, so the caller sees a normal return, and no progress callback is made.
        try {
            var db = oldDB
            if (db == null) {
                val helper = object : DaoMaster.OpenHelper(App.instance(), "cross_stitch", null) {}
                db = helper.readableDb
            }
            // Returns without changes when the old database has no t_group_work table.
            val existTable = MigrationHelper.checkTable(db, "t_group_work")
            if (!existTable) {
                return
            }
            val existTaskTable = MigrationHelper.checkTable(db, "t_download_task")

            val workList = ArrayList<Work>()
            val stitchList = ArrayList<CrossStitch>()
            val pictureList = ArrayList<Picture>()
            val updateGroups = ArrayList<Group>()
            // inserter collects groups to insert as new. updateGroups collects stored groups
            // matched by an old row.
            val inserter = ArrayList<Group>()
            //插入新创建的，更改图片数量 flag 配置文件丢失的group
            //------------------------0--------------1-------2---3-----4--------5--------6
            val sql = "select _id, COVER, PRICE, SIZE, Uniqueid, DATE, purchase_time from t_group where enable=1"
            // Unlike the full rebuild, this query always selects purchase_time. An old table
            // without that column makes rawQuery throw, and the catch ends the merge with nothing
            // written.
            val cursor = db.rawQuery(sql, arrayOf())
            // Groups already in the new database. A match below is modified in place on these
            // objects.
            val groups = groupService.listAll()

            var jsonCache: JSONObject? = null
            p@ while (cursor.moveToNext()) {
                // As in the full rebuild, state holds the old group _id used to find its works,
                // and NULL rows are skipped.
                val state = cursor.readNullable(0) { index ->
                    getLong(index)
                } ?: continue@p
                val cover = cursor.readNullable(1) { index ->
                    getString(index)
                }
                val price = cursor.getInt(2)
                val size = cursor.getInt(3)
                val unique = cursor.readNullable(4) { index ->
                    getInt(index)
                } ?: 0
                val date = cursor.readNullable(5) { index ->
                    getInt(index)
                } ?: 0
                val purchase = cursor.readNullable(6) { index ->
                    getLong(index)
                } ?: 0L
                // A NULL or non-positive Uniqueid is skipped.
                if (unique <= 0) {
                    continue@p
                }
                var exists = false
                // A match sets flag 1 and the purchase time on the stored group and queues it for
                // update. It builds no pictures and reads no works for that group.
                for (group in groups) {
                    if (group.code.toInt() != unique) {
                        continue
                    }
                    exists = true
                    group.setFlag(1)
                    AppState.oldUserFlags.addFlag(4)
                    group.purchaseTime = purchase
                    updateGroups.add(group)
                    break
                }
                if (exists) {
                    continue@p
                }
                // Same lazy config loading as the full rebuild. It is repeated for each unmatched
                // group while the groups object is missing.
                if (jsonCache == null) {
                    val file = File(App.instance().filesDir, "config/cross_stitch_2.json")
                    if (file.exists()) {//配置文件存在，以配置文件为准
                        val json = JsonFileReader.readFile(file)
                        jsonCache = json?.optJSONObject("groups")
                    } else {
                        // 配置文件不存在
                        val json = JsonFileReader.readAsset(App.instance(), "cross_stitch_2.json")
                        jsonCache = json.optJSONObject("groups")
                    }
                }
                val json = jsonCache?.optJSONObject(unique.toString())
                if (json != null) {
                    val group = Group()
                    group.code = unique.toLong()
                    group.category = json.getInt("category")
                    group.coverUri = json.getString("cover")
                    group.price = json.getInt("price")
                    group.size = json.getInt("size")
                    group.visibleDate = json.getInt("date")
                    group.setFlag(1)
                    AppState.oldUserFlags.addFlag(4)
                    group.setFlag(64)
                    group.purchaseTime = purchase
                    if (cover != null && !cover.startsWith("gs://") && File(cover).exists()) {
                        group.setCoverPath(cover)
                        group.setFlag(8)
                    }

                    // Config pictures are packed as group code * 256 + (key - 1) and queued in
                    // pictureList with no state assigned.
                    for (j in 1..group.size) {
                        val _json = json.getJSONObject("$j")
                        val id = (group.code shl 8) or (j - 1).toLong()
                        val bean = Picture()
                        bean.setGroup(group.code)
                        bean.pos = j - 1
                        bean.pixelsUri = _json.getString("path")
                        bean.srcUri = _json.getString("srcPath")
                        bean.code = id
                        pictureList.add(bean)
                    }
                    inserter.add(group)
                } else {
                    // Fallback group built from the old row when the config has no entry for it.
                    val group = Group()
                    group.code = unique.toLong()
                    group.setFlag(1)
                    AppState.oldUserFlags.addFlag(4)
                    group.setFlag(64)
                    group.coverUri = ""
                    group.purchaseTime = purchase
                    group.price = price
                    group.size = size
                    group.visibleDate = date
                    if (cover != null && cover.startsWith("gs://")) {
                        // The cover's task URL is fetched with a direct query, and a NULL URL
                        // becomes empty. An empty coverUri after the lookup, including when the
                        // task table is absent, sets flag 128.
                        if (existTaskTable) {
                            val id = cover.substring(5).toLong()
                            val _cursor = db.rawQuery("select URL from t_download_task where _id=$id", arrayOf())
                            if (_cursor.moveToNext()) {
                                val url = _cursor.readNullable(0) { index ->
                                    getString(index)
                                } ?: ""
                                group.coverUri = url
                            }
                            _cursor.close()
                        }
                        if (group.coverUri.isEmpty()) {
                            group.setFlag(128)
                        }
                    } else if (cover != null) {
                        if (!cover.startsWith("gs://") && File(cover).exists()) {
                            group.setCoverPath(cover)
                            group.setFlag(8)
                        } else {
                            group.setFlag(128)
                        }
                    } else {
                        group.setFlag(128)
                    }

                    val groupId = state
                    // poss tracks filled positions exactly as in the full rebuild, and a negative
                    // size throws here.
                    val poss = BooleanArray(group.size)
                    val cursorPicture = db.rawQuery("select TW.pixels_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.TIME, TW.POS, TW.WIDTH, TW.HEIGHT from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id where TGW.group_id=?", arrayOf("$groupId"))
                    // The loop ends in one of two ways. When rows run out, unfilled positions flag
                    // the group and it is queued in inserter. When a row's pos is out of range or
                    // repeated, the cursor is closed, pictures already gathered with this group's
                    // code are removed from pictureList, and the group is not queued.
                    while (true) {
                        if (!cursorPicture.moveToNext()) {
                            for (j in poss.indices) {
                                if (!poss[j]) {
                                    group.setFlag(128)
                                    break
                                }
                            }
                            cursorPicture.close()
                            inserter.add(group)
                            break
                        }
                        val pixels = cursorPicture.readNullable(0) { index ->
                            getString(index)
                        }
                        val src = cursorPicture.readNullable(1) { index ->
                            getString(index)
                        }
                        val finish = cursorPicture.getInt(2) == 1
                        val time = cursorPicture.getLong(3)
                        val pos = cursorPicture.getInt(4)
                        val columns = cursorPicture.getInt(5)
                        val rows = cursorPicture.getInt(6)
                        if (pos < 0 || pos >= poss.size || poss[pos]) {
                            cursorPicture.close()
                            pictureList.removeAll { it.group == group.code }
                            break
                        }
                        // Example: size 2 with rows at pos 0 then 0 fills index 0, hits the repeat
                        // on the second row, and discards the group.
                        poss[pos] = true
                        val id = (group.code shl 8) or pos.toLong()
                        val bean = Picture()
                        bean.rows = rows
                        bean.columns = columns
                        if (finish) {
                            bean.finishTime = time
                        }
                        bean.code = id
                        bean.setGroup(group.code)
                        bean.pos = pos
                        bean.srcPath = src
                        bean.state = Picture.STATE_OLD_VERSION

                        if (pixels != null && pixels.startsWith("gs://")) {
                            if (bean.pixelsUri == null) {
                                if (existTaskTable) {
                                    val taskId = pixels.substring(5).toLong()
                                    val _cursor = db.rawQuery("select URL from t_download_task where _id=$taskId", arrayOf())
                                    if (_cursor.moveToNext()) {
                                        val url = _cursor.readNullable(0) { index ->
                                            getString(index)
                                        } ?: ""
                                        bean.pixelsUri = url
                                    }
                                    _cursor.close()
                                }
                                if (bean.pixelsUri == null) {
                                    bean.pixelsUri = ""
                                }
                                if (bean.pixelsUri.isEmpty()) {
                                    bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        } else if (pixels != null && !pixels.startsWith("gs://") && File(pixels).exists()) {
                            bean.setPixelsPath(pixels)
                            if (bean.pixelsUri == null) {
                                bean.pixelsUri = ""
                            }
                            bean.setFlag(Picture.STATE_PIXEL_LOADED)
                        } else if (bean.pixelsUri == null) {
                            bean.pixelsUri = ""
                            bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }

                        // The source reference follows the same steps as the pixels reference. As
                        // above, srcPath already holds the raw value.
                        if (src != null && src.startsWith("gs://")) {
                            if (bean.srcUri == null) {
                                if (existTaskTable) {
                                    val taskId = src.substring(5).toLong()
                                    val _cursor = db.rawQuery("select  URL from t_download_task where _id=$taskId", arrayOf())
                                    if (_cursor.moveToNext()) {
                                        val url = _cursor.readNullable(0) { index ->
                                            getString(index)
                                        } ?: ""
                                        bean.srcUri = url
                                    }
                                    _cursor.close()
                                }
                                if (bean.srcUri == null) {
                                    bean.srcUri = ""
                                }
                                if (bean.srcUri.isEmpty()) {
                                    bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        } else if (src != null && !src.startsWith("gs://") && File(src).exists()) {
                            bean.srcPath = src
                            if (bean.srcUri == null) {
                                bean.srcUri = ""
                            }
                            bean.setFlag(Picture.STATE_SRC_LOADED)
                        } else if (bean.srcUri == null) {
                            bean.srcUri = ""
                            bean.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }

                        pictureList.add(bean)
                    }
                }
            }
            cursor.close()

            // Timestamps of works already stored. An old row whose TIME is among them is skipped,
            // so rerunning the merge does not duplicate those works.
            val workId = HashSet<Long>()
            val workDatas = workService.list()
            for (workData in workDatas) {
                workId.add(workData.timestamp)
            }
            // Same columns as the paged query in the full rebuild, but read in a single pass with
            // no ordering.
            val cursorWork = db.rawQuery("select TW.pixels_bitmap, TW.fill_bitmap, TW.SRC_BITMAP, TW.FINISHED, TW.POS, TW.remove_ad, TW.TIME, TW.FILE_BASE_DATA,TW.UNIQUEID, TG.UNIQUEID, TC.* from t_work TW LEFT JOIN t_group_work TGW ON TGW.work_id=TW._id LEFT JOIN t_group TG ON TGW.group_id=TG._id LEFT JOIN t_cross_stitch TC ON TW.CROSS_STITCH_ID=TC._id where TW.TIME >0", arrayOf())
            while (cursorWork.moveToNext()) {
                val o1 = cursorWork.readNullable(0) { index ->
                    getString(index)
                }
                val o2 = cursorWork.readNullable(1) { index ->
                    getString(index)
                }
                val o3 = cursorWork.readNullable(2) { index ->
                    getString(index)
                }
                val finish = cursorWork.getInt(3) == 1
                val o = cursorWork.getInt(4)
                val removeAd = cursorWork.readNullable(5) { index ->
                    getInt(index)
                }
                val rAd = removeAd == 1
                val time = cursorWork.getLong(6)
                // Checked before the remaining columns are read, so known works cost no further
                // parsing.
                if (workId.contains(time)) {
                    continue
                }
                val share = cursorWork.readNullable(7) { index ->
                    getString(index)
                }
                val crossStitchId = cursorWork.readNullable(8) { index ->
                    getLong(index)
                }
                val groupCode = cursorWork.readNullable(9) { index ->
                    getInt(index)
                }
                // As in the full rebuild, a NULL first TC.* column skips the row without producing
                // a work or stitch.
                val crossStitch = if (cursorWork.isNull(10)) null else OldCrossStitch.readEntity(cursorWork, 10)
                if (crossStitch != null) {

                    val stitchDataG = StitchData(
                            0,
                            crossStitch.rows,
                            crossStitch.columns,
                            crossStitch.piecesData,
                            crossStitch.fillsData,
                            crossStitch.errorsData,
                            crossStitch.errorPiecesData,
                            crossStitch.offsetX,
                            crossStitch.offsetY,
                            crossStitch.remainNum,
                            crossStitch.errorNum,
                            crossStitch.charPos,
                            crossStitch.protectesData,
                            crossStitch.colorsData,
                            crossStitch.colorRemainsData,
                            crossStitch.orderList ?: ArrayList<Int>()
                    )
                    val stitch = stitchDataG.toCrossStitch()

                    stitch.setTimestamp(time)

                    val work = Work()
                    AppState.oldUserFlags.addFlag(2)
                    work.remainNum = crossStitch.remainNum
                    work.setFlag(512)
                    work.setFlag(1024)
                    work.setFlag(2048)
                    if (rAd) {
                        work.setFlag(4)
                    }
                    if (finish) {
                        work.setFlag(1)
                    }
                    work.timestamp = time
                    work.preview = o2
                    work.thumbnail = o2
                    work.lastUpdateTime = time
                    if (share != null && share.startsWith("http")) {
                        work.shareLink = share
                        work.setFlag(8)
                    }
                    // Uses the same picture pointer rules as the full rebuild: crossStitchId or
                    // TIME for ungrouped works, and the packed code otherwise.
                    if (groupCode == null) {
                        work.picture = crossStitchId ?: time
                        work.setFlag(128)
                    } else {
                        work.picture = (groupCode.toLong() shl 8) or o.toLong()
                    }
                    workList.add(work)
                    stitchList.add(stitch)

                    val picture = Picture()
                    if (finish) {
                        picture.finishTime = time
                    }
                    // A grouped work adds a picture only when no picture with the packed code is
                    // queued in pictureList. Otherwise the work and stitch are still kept, but the
                    // picture is skipped.
                    if (groupCode != null) {
                        var exists = false
                        val id = (groupCode.toLong() shl 8) or o.toLong()
                        for (temp in pictureList) {
                            if (temp.code == id) {
                                exists = true
                                break
                            }
                        }
                        if (exists) {
                            continue
                        }
                        // Also skips when the new database already holds a picture with that code,
                        // so a stored grouped picture is not replaced by this pass.
                        if (pictureService.load(id) != null) {
                            continue
                        }
                        picture.code = id
                        picture.setGroup(groupCode.toLong())
                        picture.pos = o
                        picture.state = picture.state or Picture.STATE_OLD_VERSION

                        if (o1 != null && o1.startsWith("gs://")) {
                            if (picture.pixelsUri == null) {
                                if (existTaskTable) {
                                    val taskId = o1.substring(5).toLong()
                                    val _cursor = db.rawQuery("select URL from t_download_task where _id=$taskId", arrayOf())
                                    if (_cursor.moveToNext()) {
                                        val url = _cursor.readNullable(0) { index ->
                                            getString(index)
                                        } ?: ""
                                        picture.pixelsUri = url
                                    }
                                    _cursor.close()
                                }
                                if (picture.pixelsUri == null) {
                                    picture.pixelsUri = ""
                                }
                                if (picture.pixelsUri.isEmpty()) {
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        } else if (o1 != null && !o1.startsWith("gs://") && File(o1).exists()) {
                            picture.setPixelsPath(o1)
                            if (picture.pixelsUri == null) {
                                picture.pixelsUri = ""
                            }
                            picture.setFlag(Picture.STATE_PIXEL_LOADED)
                        } else if (picture.pixelsUri == null) {
                            picture.pixelsUri = ""
                            picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }

                        if (o3 != null && o3.startsWith("gs://")) {
                            if (picture.srcUri == null) {
                                if (existTaskTable) {
                                    val taskId = o3.substring(5).toLong()
                                    val _cursor = db.rawQuery("select  URL from t_download_task where _id=$taskId", arrayOf())
                                    if (_cursor.moveToNext()) {
                                        val url = _cursor.readNullable(0) { index ->
                                            getString(index)
                                        } ?: ""
                                        picture.srcUri = url
                                    }
                                    _cursor.close()
                                }
                                if (picture.srcUri == null) {
                                    picture.srcUri = ""
                                }
                                if (picture.srcUri.isEmpty()) {
                                    picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                }
                            }
                        } else if (o3 != null && !o3.startsWith("gs://") && File(o3).exists()) {
                            picture.srcPath = o3
                            if (picture.srcUri == null) {
                                picture.srcUri = ""
                            }
                            picture.setFlag(Picture.STATE_SRC_LOADED)
                        } else if (picture.srcUri == null) {
                            picture.srcUri = ""
                            picture.setFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                        }
                    } else {
                        // Ungrouped works always add a picture, keyed by crossStitchId or TIME,
                        // without checking for an existing one.
                        picture.code = crossStitchId ?: time
                        picture.setGroup(-1)
                        picture.srcUri = ""
                        picture.pixelsUri = ""

                        if (o1 != null && File(o1).exists()) {
                            picture.state = Picture.STATE_LOADED or Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                            picture.setPixelsPath(o1)
                        } else {
                            picture.state = Picture.STATE_IMPORT_PIC or Picture.STATE_OLD_VERSION
                        }
                    }
                    // Size and recent fields come from the old cross stitch and the work, as in
                    // the full rebuild.
                    picture.rows = crossStitch.rows
                    picture.columns = crossStitch.columns
                    picture.recentPreview = work.preview
                    picture.recentThn = work.thumbnail
                    picture.recentId = work.timestamp
                    pictureList.add(picture)
                }
            }
            cursorWork.close()

            // Returns without writing when no work with a stitch was found and no group needs
            // inserting or updating.
            if ((workList.isEmpty() || stitchList.isEmpty()) && inserter.isEmpty() && updateGroups.isEmpty()) {
                return
            }
            // Works, stitches and the queued pictures are written only inside this branch.
            if (workList.isNotEmpty() && stitchList.isNotEmpty()) {
                workService.insertOrReplaceInTx(workList)
                stitchService.insertOrReplaceInTx(stitchList)
                if (pictureList.isNotEmpty()) {
                    pictureService.insertOrReplaceInTx(pictureList)
                }
            }
            // New groups go through insertInTx rather than insert-or-replace.
            if (inserter.isNotEmpty()) {
                groupService.insertInTx(inserter)
            }
            if (updateGroups.isNotEmpty()) {
                groupService.updateInTx(groups)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when first-launch seeding ran or onVersionUpgrade reported a migration.
     * saveVersion runs after both checks in every case that reaches it.
     */
    fun checkData(listener: UpgradeListener): Boolean {
        var onVersionUpgrade = false
        // First launch seeds the same nine categories and the same inner.json groups and pictures
        // as the full rebuild, without progress callbacks or the old user flags.
        if (VersionManager.isFirstLaunch()) {
            val categorys = ArrayList<Category>(10)
            val bean1 = Category()
            bean1.code = 1
            bean1.order_ = 1
            categorys.add(bean1)
            val bean2 = Category()
            bean2.code = 2
            bean2.order_ = 2
            categorys.add(bean2)
            val bean3 = Category()
            bean3.code = 3
            bean3.order_ = 3
            categorys.add(bean3)
            val bean4 = Category()
            bean4.code = 4
            bean4.order_ = 4
            categorys.add(bean4)
            val bean5 = Category()
            bean5.code = 5
            bean5.order_ = 5
            categorys.add(bean5)
            val bean6 = Category()
            bean6.code = 6
            bean6.order_ = 6
            categorys.add(bean6)
            val bean7 = Category()
            bean7.code = 7
            bean7.order_ = 7
            categorys.add(bean7)
            val bean8 = Category()
            bean8.code = 8
            bean8.order_ = 8
            categorys.add(bean8)
            val bean9 = Category()
            bean9.code = 100
            bean9.order_ = 100
            categorys.add(bean9)

            val groups = ArrayList<Group>()
            val pictures = ArrayList<Picture>()
            val jsonObject = JsonFileReader.readAsset(context, "inner.json")
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val json = jsonObject.getJSONObject(key)
                val code = key.toInt()
                val group = Group()
                group.code = code.toLong()
                group.category = json.getInt("category")
                group.coverUri = json.getString("cover")
                group.price = json.getInt("price")
                group.size = json.getInt("size")
                group.setFlag(2)
                if (code == 0) {
                    group.setFlag(5)
                }
                group.visibleDate = json.getInt("date")
                groups.add(group)

                for (i in 1..group.size) {
                    val pictureJson = json.getJSONObject("$i")
                    val bean = Picture()
                    bean.setGroup(group.code)
                    bean.pos = i - 1
                    bean.state = Picture.STATE_INNER
                    bean.pixelsUri = pictureJson.getString("path")
                    bean.srcUri = pictureJson.getString("srcPath")
                    bean.code = (group.code shl 8) or bean.pos.toLong()
                    pictures.add(bean)
                }
            }

            // Insert-or-replace overwrites any rows that already have the same keys instead of
            // failing on them.
            categoryService.insertOrReplaceInTx(categorys)
            groupService.insertOrReplaceInTx(groups)
            pictureService.insertOrReplaceInTx(pictures)
            onVersionUpgrade = true
        }
        if (VersionManager.getLastVersion() < VersionManager.getCurrentVersion()) {
            // Kotlin's or on Booleans is not short-circuit, so onVersionUpgrade still runs when
            // seeding has already set the result to true.
            onVersionUpgrade = onVersionUpgrade or
                    onVersionUpgrade(VersionManager.getLastVersion(), VersionManager.getCurrentVersion(), listener)
        }
        // An exception thrown by seeding or by the full rebuild skips this save.
        VersionManager.saveVersion(context)
        return onVersionUpgrade
    }
}
