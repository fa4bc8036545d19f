/*
 * Keeps the local picture and group catalogue in step with a remote JSON config. checkRemoteConfig
 * decides whether to read the remote version from the Realtime Database or to download straight
 * away. Downloads run on the thread pool, and a parsed file is handed to applyConfigJson.
 * applyConfigJson compares the JSON with the database, writes the changes in transactions and
 * posts the in-memory list updates to the main thread. revealFreePictures un-hides stored free
 * pictures when no config gets applied on a first run.
 */
package app.sync

import android.util.Log

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.FileDownloader
import com.ixtafen.util.JsonLoader
import com.ixtafen.util.MainHandler
import com.ixtafen.util.OptList
import com.ixtafen.util.RandomUtil
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import app.promotion.LanguageConfig
import app.threadpool.ThreadPoolManager

import org.json.JSONObject

import java.io.File

object ConfigUpdater {

    /**
     * Set when the first parsed config is applied. From then on, every later download in this
     * process skips applyConfigJson and goes on to the free-picture check instead.
     */
    private var resourceUpdated = false

    /**
     * Moves the network and database work off the caller's thread. `first` chooses the shorter
     * timeout and whether free pictures are revealed when nothing gets applied.
     */
    private fun scheduleUpdate(version: Int, first: Boolean = false) {
        Log.i("AppLog", "FireDailyUpdate: Starting updateDailyConfig. Version=$version, First=$first")
        ThreadPoolManager.execute({ downloadConfig(first, version) }, "ResUpdate", Priority.HTTP_TASK)
    }

    /**
     * Downloads into a .temp file so that a failed download leaves the previous
     * cross_stitch_2.json in place. AppSettings.version is raised only after applyConfigJson
     * returns, so after a failed run the next version check still sees a higher remote number.
     */
    private fun downloadConfig(first: Boolean, newVersion: Int) {
        val context = App.instance
        val dir = File(context.filesDir, "config")
        val oldFile = File(dir, "cross_stitch_2.json")
        val tempFile = File(dir, "cross_stitch_2.json.temp")

        // A first run waits 1000 instead of 3000, in whatever unit FileDownloader takes.
        val responseIsOk = FileDownloader.download(
            "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/public%2Fcross_stitch_2.json?alt=media",
            tempFile,
            timeOut = if (first) 1000 else 3000,
        )
        Log.i("AppLog", "FireDailyUpdate: Download success=$responseIsOk, URL=https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/public%2Fcross_stitch_2.json?alt=media")

        if (responseIsOk) {
            // Logs the downloaded size before the rename, while tempFile still names the data.
            EwEventSDK.getEventPlatform().logEvent(context, "storage_http", mapOf(
                "type" to "config",
                "size" to tempFile.length()
            ))
            tempFile.renameTo(oldFile)
            val result = JsonLoader.loadFileJson(oldFile)
            if (result != null && !resourceUpdated) {
                resourceUpdated = true
                Log.i("AppLog", "FireDailyUpdate: JSON parsed successfully. Calling updateResource.")
                applyConfigJson(result, first)
                AppSettings.version.value = newVersion
                return
            } else {
                Log.e("AppLog", "FireDailyUpdate: JSON parse failed or already updated. ResponseIsNull=${result == null}, Updated=$resourceUpdated")
            }
        }
        // Reached when the download failed, the JSON did not parse, or a config was already
        // applied. On a first run, or in show-all mode, free pictures already in the database are
        // still revealed.
        if (first || DebugItems.getShowAll()) {
            revealFreePictures()
        }
    }

    /**
     * Runs on the main thread, posted from applyConfigJson. It calls recheckRecommend even when
     * both lists are empty.
     */
    private fun saveNewItems(todayGroups: ArrayList<Group>, newFreePictures: ArrayList<Picture>) {
        if (todayGroups.isNotEmpty()) {
            DB.insertGroupsToList(todayGroups)
        }

        if (newFreePictures.isNotEmpty()) {
            DB.insertFreePictureToList(newFreePictures)
        }

        DB.recheckRecommend()
    }

    /**
     * Picks stored invisible free pictures by code. Codes below 8 are always chosen. Codes 15 to
     * 24 are chosen only when "basicPixelFree" is true, which is the default. In show-all mode
     * every code is chosen. For example, code 18 is shown with the default setting but stays
     * hidden when basicPixelFree is false.
     */
    private fun revealFreePictures() {
        val freePictures = DBHelper.pictureService.listInvisibleFreePicture()
        val allFreePictures = if (EwConfigSDK.getBoolean("basicPixelFree", true) || DebugItems.getShowAll()) {
            freePictures
        } else {
            null
        }
        // Goes backwards so that removeAt does not shift indexes still to be visited. Unchosen
        // pictures are removed, so only changed rows get written.
        for (i in freePictures.size - 1 downTo 0) {
            val picture = freePictures[i]
            if (picture.code <  8 || (allFreePictures != null && picture.code >= 15 && picture.code < 25) || DebugItems.getShowAll()) {
                // Clears only the invisible bit and keeps the other state bits.
                picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
            } else {
                freePictures.removeAt(i)
            }
        }
        if (freePictures.isNotEmpty()) {
            // The database write happens on this worker thread. Only the list insert is posted to
            // the main thread.
            DBHelper.pictureService.updateInTx(freePictures)
            MainHandler.post {
                insertFreePictures(freePictures)
            }
        }
        // Cleared even when nothing was revealed, so checkRemoteConfig takes its other branch from
        // now on.
        AppSettings.recordState.removeFlag(8388608)
    }

    private fun insertFreePictures(allFreePicture: OptList<Picture>) {
        DB.insertFreePictureToList(allFreePicture)
    }

    /**
     * The two values of `first` take opposite branches. With flag 8388608 unset, only a first call
     * queries the remote version. With the flag set, only a later call refreshes the languages and
     * downloads config version 63 as a first-run download, which uses the short timeout and
     * reveals free pictures on failure.
     */
    fun checkRemoteConfig(first: Boolean) {
        if (!(AppSettings.recordState.hasFlag(8388608) || DebugItems.getShowAll())) {
            if (!first) return
            FirebaseDatabase.getInstance().reference.child("config")
                .addListenerForSingleValueEvent(VersionListener())
            return
        }
        if (first) return

        LanguageConfig.updateLanguage()
        scheduleUpdate(63, true)
    }

    /**
     * Reads the config node once. onCancelled does nothing, so a cancelled read schedules nothing.
     */
    private class VersionListener : ValueEventListener {
        override fun onCancelled(error: DatabaseError) { }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            EwEventSDK.getEventPlatform().logEvent(App.instance, "database_read", mapOf("location" to "config"))
            val version: Long
            val language: Long
            try {
                // Missing or non-Long values fall back to 0. Any exception while reading the
                // snapshot abandons both checks.
                version = dataSnapshot.child("version").value as? Long ?: 0
                language = dataSnapshot.child("language").value as? Long ?: 0
            } catch (e: Exception) {
                return
            }
            if (language > LanguageConfig.version) {
                LanguageConfig.updateLanguage()
            }
            if (version > AppSettings.version.value) {
                scheduleUpdate(version.toInt(), false)
            }
        }
    }

    /**
     * Groups that are both stored and unattached are refilled. Unknown groups are inserted
     * together with their pictures. The "frees" list adds free pictures with group 0. Everything
     * is first collected into lists and only written at the end. It runs on the caller's thread,
     * which is the pool thread when called from downloadConfig.
     */
    fun applyConfigJson(response: JSONObject, firstInstall: Boolean = false) {
        val unAttachedGroups = DBHelper.groupService.listUnAttach()
        val unAttachedPics = DBHelper.pictureService.listUnAttachPicture()
        // A picture whose code is in this set is skipped, so applying the same config again does
        // not duplicate it.
        val existPics = DBHelper.pictureService.listSyncedIds()
        val newGroups = ArrayList<Group>()
        val updateGroups = ArrayList<Group>()
        val newPics = ArrayList<Picture>()
        val updatePics = ArrayList<Picture>()
        // Groups whose actualVisibleDate is on or before this day go into todayGroups.
        val createDay = AppSettings.computeCreateDay()
        val newFreePictures = ArrayList<Picture>()

        val todayGroups = ArrayList<Group>()
        val groups = response.optJSONObject("groups")
        Log.i("AppLog", "FireDailyUpdate: Parsing groups from JSON. Today=$createDay")
        if (groups != null) {
            val existGroups = DBHelper.groupService.listAllIds()
            for (idStr in groups.keys()) {
                // Keys are decimal ids. A non-numeric key throws and aborts the whole apply before
                // any table is written.
                val groupId = idStr.toInt().toLong()
                if (existGroups.contains(groupId)) {
                    // 替换原有未下载完整的分组的所有图片信息
                    if (unAttachedGroups.isEmpty()) continue
                    // Only an unattached group is rebuilt. A stored group missing from
                    // unAttachedGroups is left as it is.
                    val max = unAttachedGroups.size
                    for (i in 0 until max) {
                        val group = unAttachedGroups[i]
                        if (group.code == groupId) {
                            val groupJson = groups.optJSONObject(idStr) ?: continue
                            val category = groupJson.optInt("category").toLong()
                            val cover = groupJson.optString("cover")
                            val size = groupJson.optInt("size")
                            // An entry without a positive category, a cover and a positive size is
                            // skipped, and the group stays unattached.
                            if (category <= 0 || cover.isEmpty() || size <= 0) continue
                            group.category = category
                            group.coverUri = cover
                            group.price = groupJson.optInt("price")
                            group.size = size
                            group.visibleDate = groupJson.optInt("date")
                            if (group.actualVisibleDate <= createDay) {
                                todayGroups.add(group)
                            }
                            for (j in 1..size) {
                                // A picture code packs the group code above the low 8 bits and the
                                // 0-based position in them. For example, group 5 with picture 3
                                // gives 5 shl 8 or 2, which is 1282.
                                val k = group.code shl 8 or (j - 1).toLong()
                                val jsonObject = groupJson.optJSONObject(j.toString()) ?: continue
                                // With group flag 128, an existing picture from PICTURE_MAP or the
                                // unattached list is updated in place and loses
                                // STATE_OLD_VERSION_UNLOAD. If no such picture is found, a new one
                                // is built below. Without the flag, pictures that are already
                                // synced are skipped.
                                if (group.hasFlag(128)) {
                                    val picture = DB.PICTURE_MAP[k] ?: unAttachedPics.find { it.code == k }
                                    if (picture != null) {
                                        val path = jsonObject.optString("path")
                                        val srcPath = jsonObject.optString("srcPath")
                                        if (path.isEmpty() || srcPath.isEmpty()) continue
                                        picture.pixelsUri = path
                                        picture.srcUri = srcPath
                                        picture.clearFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                        DB.PICTURE_MAP[k] = picture
                                        updatePics.add(picture)
                                        continue
                                    }
                                } else if (existPics.contains(k)) continue
                                val picture = Picture()
                                picture.group = group.code
                                picture.pos = j - 1
                                val path = jsonObject.optString("path")
                                val srcPath = jsonObject.optString("srcPath")
                                if (path.isEmpty() || srcPath.isEmpty()) continue
                                picture.pixelsUri = path
                                picture.srcUri = srcPath
                                picture.code = k
                                newPics.add(picture)
                            }
                            // Clearing flags 16 and 128 and removing the group from
                            // unAttachedGroups marks it as complete. Calling removeAt inside the
                            // loop works only because the loop breaks right after it.
                            group.clearFlag(16)
                            group.clearFlag(128)
                            updateGroups.add(group)
                            unAttachedGroups.removeAt(i)
                            break
                        }
                    }
                    continue
                }
                val groupJson = groups.optJSONObject(idStr) ?: continue
                val group = Group()
                group.code = groupId
                group.category = groupJson.optInt("category").toLong()
                group.coverUri = groupJson.optString("cover")
                group.price = groupJson.optInt("price")
                group.size = groupJson.optInt("size")
                group.visibleDate = groupJson.optInt("date")
                // A new group with missing fields is dropped together with all its pictures.
                if (group.category > 0 && group.coverUri.isNotEmpty() && group.size > 0) {
                    newGroups.add(group)
                    if (group.actualVisibleDate <= createDay) {
                        todayGroups.add(group)
                    }
                    for (i in 1..group.size) {
                        val j = (group.code shl 8 or (i - 1).toLong())
                        if (existPics.contains(j)) continue
                        val jsonObject = groupJson.optJSONObject(i.toString()) ?: continue
                        val picture = Picture()
                        picture.group = group.code
                        picture.pos = i - 1
                        val path = jsonObject.optString("path")
                        val srcPath = jsonObject.optString("srcPath")
                        if (path.isEmpty() || srcPath.isEmpty()) continue
                        picture.pixelsUri = path
                        picture.srcUri = srcPath
                        picture.code = j
                        newPics.add(picture)
                    }
                }
            }
        }

        val isShowFreePixel = DebugItems.getShowAll()
        // 3、免费图片
        val baseInfo = response.optJSONObject("baseinfo")
        val frees = baseInfo?.optString("frees")
        if (!frees.isNullOrBlank()) {
            val freeIds = frees.split(',')
            val existFreePics = DBHelper.pictureService.listFreeIds()
            val freePicList = ArrayList<Picture>()
            for (freeIdStr in freeIds) {
                // Free ids in the config start at 1 and become 0-based positions. For example, "3"
                // gives pos and code 2 with the files free3.png and free3.jpg. A non-numeric entry
                // throws and aborts the apply.
                val freeId = freeIdStr.toInt() - 1
                if (existFreePics.contains(freeId.toLong())) continue
                val picture = Picture()
                picture.group = 0L
                picture.pos = freeId
                // New free pictures start invisible. They are shown only by the branches below or
                // by a later reveal.
                picture.state = Picture.STATE_REMOTE + Picture.STATE_INVISIBLE
                picture.pixelsUri = "free/free${freeId + 1}.png"
                picture.srcUri = "free/free${freeId + 1}.jpg"
                picture.code = picture.pos.toLong()
                freePicList.add(picture)
                newPics.add(picture)
            }
            if (freePicList.isNotEmpty()) {
                // In show-all mode every new free picture is queued. On a first install,
                // "freeOrder" decides which ones are shown. Otherwise they all stay hidden.
                if (isShowFreePixel) {
                    newFreePictures.addAll(freePicList)
                } else if (firstInstall) {
                    val freeOrderText = EwConfigSDK.getString("freeOrder")
                    val freeOrder = if (freeOrderText.isNotEmpty()) {
                        try {
                            JSONObject(freeOrderText)
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    // freeOrder maps 1-based ids to an Int. A value n shows the picture at
                    // position n-1, so {"3":1} puts code 2 at pos 0. A value of 0 shows the
                    // picture but leaves it for random placement. Ids without an Int are dropped
                    // from freePicList but are still inserted as hidden rows.
                    if (freeOrder?.length() ?: 0 > 0) {
                        for (iLoop in freePicList.size - 1 downTo 0) {
                            val picture = freePicList[iLoop]
                            val order = freeOrder?.opt((picture.code + 1).toString())
                            if (order != null && order is Int) {
                                newFreePictures.add(picture)
                                picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
                                // A zero order keeps the picture for random placement below
                                if (order == 0) {
                                    continue
                                }
                                picture.pos = order - 1
                            }
                            freePicList.removeAt(iLoop)
                        }
                        if (freePicList.isNotEmpty()) {
                            // Pictures with order 0 get negative positions of -randomNumber[i]-1,
                            // so a permutation value of 0 gives -1.
                            val randomNumber = RandomUtil.randomPermutation(freePicList.size, System.currentTimeMillis())
                            for (i in freePicList.indices) {
                                freePicList[i].pos = -randomNumber[i] - 1
                            }
                        }
                    } else {
                        // Without a usable freeOrder, flag 4194304 is cleared instead.
                        AppSettings.recordState.removeFlag(4194304)
                    }
                }
            }
        }
        // If nothing was queued, stored hidden free pictures are revealed using the same code
        // ranges as revealFreePictures. Unlike there, show-all mode alone does not widen those
        // ranges. Clearing the flag makes this run only once.
        val freePixelInstalled = AppSettings.recordState.hasFlag(8388608)
        if (freePixelInstalled || DebugItems.getShowAll()) {
            if (newFreePictures.isEmpty()) {
                val freePictures = DBHelper.pictureService.listInvisibleFreePicture()
                val allFreePictures = if (EwConfigSDK.getBoolean("basicPixelFree", true) || DebugItems.getShowAll()) {
                    freePictures
                } else {
                    null
                }
                for (i in freePictures.size - 1 downTo 0) {
                    val picture = freePictures[i]
                    if (picture.code < 8 || (allFreePictures != null && (picture.code in 15..24))) {
                        picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
                        updatePics.add(picture)
                        newFreePictures.add(picture)
                    }
                }
            }
            AppSettings.recordState.removeFlag(8388608)
        }

        // All writes come after parsing, so an exception above leaves the tables unchanged. New
        // rows use insert-or-replace, and changed rows use update.
        if (newPics.isNotEmpty()) {
            DBHelper.pictureService.insertOrReplaceInTx(newPics)
        }
        if (updatePics.isNotEmpty()) {
            DBHelper.pictureService.updateInTx(updatePics)
        }

        if (updateGroups.isNotEmpty()) {
            DBHelper.groupService.updateInTx(updateGroups)
        }

        if (newGroups.isNotEmpty()) {
            DBHelper.groupService.insertOrReplaceInTx(newGroups)
        }

        // Queued only after the writes above return.
        MainHandler.post {
            saveNewItems(todayGroups, newFreePictures)
        }
    }
}
