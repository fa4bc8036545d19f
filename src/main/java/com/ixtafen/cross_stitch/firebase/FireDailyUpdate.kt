/*
 * Syncs the local picture catalogue with a JSON config file that is downloaded from Firebase
 * Storage, and decides which free pictures become visible. queryDailyUpdate picks one of two
 * paths. While state flag 8388608 is set (or TestConfig.updateAllRes is on), the non-preload call
 * runs a first-time update. Otherwise the preload call reads the Realtime Database "config" node
 * and downloads only when the remote version is newer. updateDailyConfig downloads the file on a
 * network thread and hands the parsed JSON to updateResource. updateResource writes groups and
 * pictures to the database, then posts a refresh of the in-memory lists through MemoryHandler.
 */
package com.ixtafen.cross_stitch.firebase

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.helper.LngHelper
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.ixtafen.util.HttpUtil
import com.ixtafen.util.JsonUtil
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.OptList
import com.ixtafen.util.RandomUtil
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.json.JSONObject
import java.io.File

object FireDailyUpdate {

    /**
     * Set by the first successful parse, so updateResource runs at most once while this object
     * lives, even if several downloads finish.
     */
    private var updated = false

    /**
     * version is stored in GlobalVar.configVersion only after updateResource succeeds. A failed
     * download therefore leaves the old version, and the next remote check tries again.
     */
    private fun updateDailyConfig(version: Int, first: Boolean = false) {
        ThreadPoolHelper.executeNetTask({
            val configDir = File(App.instance.filesDir, "config")
            val configFile = File(configDir, "cross_stitch_2.json")
            val tempFile = File(configDir, "cross_stitch_2.json.temp")
            // The first-run call uses a 1000 ms connect timeout rather than 3000 ms. This keeps a
            // slow network from holding back the visibleFree fallback for long.
            val result = HttpUtil.getFile("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/public%2Fcross_stitch_2.json?alt=media", tempFile, connectTimeout = if (first) 1000 else 3000)
            if (result) {
                EwEventSDK.FIREBASE.logEvent(App.instance, "storage_http", mapOf(
                        "type" to "config",
                        "size" to tempFile.length()
                ))
                // The download goes to a temp file and is renamed over the real config afterwards,
                // so an interrupted transfer does not overwrite the last good copy.
                tempFile.renameTo(configFile)
                val json = JsonUtil.readJson<JSONObject>(configFile)
                // Reached on success only when the file parsed and no earlier call has already
                // applied an update.
                if (json != null && !updated) {
                    updated = true
                    updateResource(json, first)
                    GlobalVar.configVersion.value = version
                    return@executeNetTask
                }
            }

            // Reached when the download fails, the JSON does not parse, or an update was already
            // applied. On the first run, visibility is still decided locally from the existing
            // database rows.
            if (first || TestConfig.updateAllRes) {
                visibleFree()
            }

        }, "ResUpdate", Priority.HTTP_TASK)
    }

    /**
     * Fallback used when no config could be applied on the first run. It unhides free pictures
     * that are already stored and clears state flag 8388608, so later calls take the remote
     * version-check path.
     */
    private fun visibleFree() {
        var needUpdate: OptList<Picture> = DBHelper.pictureService.listInvisibleFreePicture()

        val freeBasicPixel = EwConfigSDK.getBooleanValue("basicPixelFree", true) || TestConfig.updateAllRes

        // The loop walks backwards so that removeAt(i) does not shift the entries still to be
        // visited.
        for (i in needUpdate.indices.reversed()) {
            val picture = needUpdate[i]
            // Codes 0–7 are always unhidden. Codes 15–24 are unhidden when basicPixelFree is true,
            // which is its default. For example, codes 3, 10 and 20 give: 3 and 20 visible, and 10
            // dropped from the list. With updateAllRes, every entry is unhidden.
            if (picture.code < 8) {
                picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
            } else if (freeBasicPixel && picture.code >= 15 && picture.code < 25) {
                picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
            } else if (!TestConfig.updateAllRes) {
                needUpdate.removeAt(i)
            } else {
                picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
            }
        }

        // Only changed pictures remain in the list, so the write and the in-memory insert cover
        // exactly the ones made visible.
        if (needUpdate.isNotEmpty()) {
            DBHelper.pictureService.updateInTx(needUpdate)
            MemoryHandler.post {
                DB.insertFreePictureToList(needUpdate)
            }
        }

        // This is cleared even when nothing changed, so the first-run path never repeats.
        GlobalVar.recordState.clearState(8388608)
    }

    /**
     * Each state runs on only one of the two calls. While flag 8388608 or updateAllRes is set,
     * only preload=false does work. Otherwise only preload=true does.
     */
    fun queryDailyUpdate(preload: Boolean) {
        if (GlobalVar.recordState.hasState(8388608) || TestConfig.updateAllRes) {
            if (preload) {
                return
            }
            // The first run always refreshes the language file and passes version 63, which
            // becomes configVersion if the update succeeds.
            LngHelper.updateOnlineFile()
            updateDailyConfig(63, true)
        } else {
            if (!preload) {
                return
            }
            // This is a one-shot read. onCancelled ignores errors, so a failed read does nothing
            // until the next call.
            FirebaseDatabase.getInstance().reference.child("config").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(p0: DatabaseError) {
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    EwEventSDK.FIREBASE.logEvent(App.instance, "database_read", mapOf("location" to "config"))
                    // A value that is not a Long becomes 0. An exception during the read aborts
                    // the whole callback.
                    val version = try {
                        dataSnapshot.child("version").value as? Long ?: 0L
                    } catch (e: Exception) {
                        return
                    }
                    val language = try {
                        dataSnapshot.child("language").value as? Long ?: 0L
                    } catch (e: Exception) {
                        return
                    }
                    if (language > LngHelper.lngVersion) {
                        LngHelper.updateOnlineFile()
                    }
                    // Only a strictly greater remote version starts a download. With a stored
                    // value of 63, a remote value of 63 does nothing and 64 triggers
                    // updateDailyConfig(64).
                    if (version > (GlobalVar.configVersion.value as Number).toInt()) {
                        updateDailyConfig(version.toInt())
                    }
                }
            })

        }
    }

    /**
     * All database writes run on the caller's thread before the MemoryHandler post, so the
     * in-memory lists are refreshed only after persistence. first matters only for how new free
     * pictures are ordered and shown.
     */
    fun updateResource(response: JSONObject, first: Boolean = false) {
        // allGroup holds groups from listUnAttach. Only those groups can be updated in place, and
        // each one is removed from the list once matched.
        val allGroup: OptList<Group> = DBHelper.groupService.listUnAttach()
        val allPicture: List<Picture> = DBHelper.pictureService.listUnAttachPicture()
        val allPictureIds: Set<Long> = DBHelper.pictureService.listSyncedIds()

        val newGroup: MutableList<Group> = mutableListOf()
        val updateGroup: MutableList<Group> = mutableListOf()
        val newPicture: MutableList<Picture> = mutableListOf()
        val updatePicture: MutableList<Picture> = mutableListOf()

        // Groups whose actualVisibleDate is on or before this value are also pushed into the
        // in-memory group list after the writes.
        val updateDate = GlobalVar.today
        val dailyChangeGroup = mutableListOf<Group>()


        response.optJSONObject("groups")?.let { groups ->
            val allExistGroupIds = DBHelper.groupService.listAllIds()
            for (key in groups.keys()) {
                // Keys must be decimal integers, because toInt throws on anything else and aborts
                // the whole update.
                val groupId = key.toInt().toLong()

                // This branch creates the group. A group whose category or size is not positive,
                // or whose cover is empty, is skipped together with all its pictures.
                if (!allExistGroupIds.contains(groupId)) {
                    val group = groups.optJSONObject(key)
                    if (group != null) {
                        val newDbGroup = Group()
                        newDbGroup.code = groupId
                        newDbGroup.category = group.optInt("category").toLong()
                        newDbGroup.coverUri = group.optString("cover")
                        newDbGroup.price = group.optInt("price")
                        newDbGroup.size = group.optInt("size")
                        newDbGroup.visibleDate = group.optInt("date")
                        if (newDbGroup.category <= 0 || newDbGroup.coverUri.isEmpty() || newDbGroup.size <= 0) {
                            continue
                        }
                        newGroup += newDbGroup
                        if (newDbGroup.actualVisibleDate <= updateDate) {
                            dailyChangeGroup += newDbGroup
                        }
                        // Picture entries are keyed "1".."size" in the JSON, while positions are
                        // 0-based. For group code 5, entry "3" gets pos 2 and id 5 shl 8 or 2 =
                        // 1282. Ids stay distinct only while positions fit in 8 bits.
                        for (i in 1..newDbGroup.size) {
                            val pictureIndex = i - 1
                            // Picture id: group code in the high bits, position in the low 8 bits
                            val pictureId = newDbGroup.code shl 8 or pictureIndex.toLong()
                            if (!allPictureIds.contains(pictureId)) {
                                group.optJSONObject(i.toString())?.let {
                                    val newDbPicture = Picture()
                                    newDbPicture.group = newDbGroup.code
                                    newDbPicture.pos = pictureIndex
                                    newDbPicture.pixelsUri = it.optString("path")
                                    newDbPicture.srcUri = it.optString("srcPath")
                                    // Returning from let drops just this picture; the group is
                                    // still created.
                                    if (newDbPicture.pixelsUri.isEmpty() || newDbPicture.srcUri.isEmpty()) {
                                        return@let
                                    }
                                    newDbPicture.code = pictureId
                                    newPicture += newDbPicture
                                }
                            }
                        }
                    }
                } else {
                    // An id that exists but is not in allGroup is left unchanged.
                    if (allGroup.isEmpty()) continue
                    for (dbGroupIndex in 0 until allGroup.size) {
                        val dbGroup = allGroup[dbGroupIndex]
                        if (dbGroup.code == groupId) {
                            // This newGroup is the group's JSON object and shadows the outer list
                            // of the same name.
                            val newGroup = groups.optJSONObject(key)
                            if (newGroup != null) {
                                val newCategory = newGroup.optInt("category").toLong()
                                val newCover = newGroup.optString("cover")
                                val newSize = newGroup.optInt("size")
                                // Invalid remote data leaves this database group untouched and
                                // still in allGroup. The continue moves on to the next database
                                // group.
                                if (newCategory <= 0 || newCover.isEmpty() || newSize <= 0) {
                                    continue
                                }
                                dbGroup.category = newCategory
                                dbGroup.coverUri = newCover
                                dbGroup.price = newGroup.optInt("price")
                                dbGroup.size = newSize
                                dbGroup.visibleDate = newGroup.optInt("date")
                                if (dbGroup.actualVisibleDate <= updateDate) {
                                    dailyChangeGroup += dbGroup
                                }

                                for (i in 1..dbGroup.size) {
                                    val pictureIndex = i - 1
                                    val pictureId = dbGroup.code shl 8 or pictureIndex.toLong()
                                    newGroup.optJSONObject(i.toString())?.let {
                                        // For groups with flag 128, an existing picture is looked
                                        // up first in DB.PICTURE_MAP, then in the unattached list.
                                        // If it is found, its paths are replaced and
                                        // STATE_OLD_VERSION_UNLOAD is cleared. If it is not found,
                                        // the code falls through and creates the picture.
                                        if (dbGroup.hasFlag(128)) {
                                            val dbPicture = DB.PICTURE_MAP[pictureId]
                                                    ?: allPicture.find { p -> p.code == pictureId }
                                            if (dbPicture != null) {
                                                val path = it.optString("path")
                                                val srcPath = it.optString("srcPath")
                                                if (path.isNullOrEmpty() || srcPath.isNullOrEmpty()) {
                                                    return@let
                                                }
                                                dbPicture.pixelsUri = path
                                                dbPicture.srcUri = srcPath
                                                dbPicture.clearFlag(Picture.STATE_OLD_VERSION_UNLOAD)
                                                DB.PICTURE_MAP[pictureId] = dbPicture
                                                updatePicture += dbPicture
                                                return@let
                                            }
                                        } else if (allPictureIds.contains(pictureId)) {
                                            // Without flag 128, pictures that are already synced
                                            // are kept as they are, and only missing positions are
                                            // added.
                                            return@let
                                        }
                                        val newDbPicture = Picture()
                                        newDbPicture.group = dbGroup.code
                                        newDbPicture.pos = pictureIndex
                                        val path = it.optString("path")
                                        val srcPath = it.optString("srcPath")
                                        if (path.isNullOrEmpty() || srcPath.isNullOrEmpty()) {
                                            return@let
                                        }
                                        newDbPicture.pixelsUri = path
                                        newDbPicture.srcUri = srcPath
                                        newDbPicture.code = pictureId
                                        newPicture += newDbPicture
                                    }
                                }

                                // Both flags are cleared on every group that is updated, so the
                                // in-place picture refresh happens only once per flagged group.
                                dbGroup.clearFlag(16)
                                dbGroup.clearFlag(128)
                                updateGroup += dbGroup
                                // The break right after removeAt is required, because the indexed
                                // loop would otherwise read past the shortened list.
                                allGroup.removeAt(dbGroupIndex)
                                break
                            }
                        }
                    }
                }
            }
        }

        val baseinfo = response.optJSONObject("baseinfo")
        val frees = baseinfo?.optString("frees")
        val freePictures = mutableListOf<Picture>()
        // frees is a comma-separated list of 1-based ids. Entries must be plain integers, because
        // toInt throws on spaces or text.
        if (!frees.isNullOrBlank()) {
            val newFreeIds = frees.split(',')
            val updateFreeIds = DBHelper.pictureService.listFreeIds()
            val updateFreePictures = mutableListOf<Picture>()
            for (freeId in newFreeIds) {
                // Ids whose position already exists as a free picture are skipped, so repeating
                // the list adds nothing.
                val id = freeId.toInt()
                val pos = id - 1
                if (updateFreeIds.contains(pos.toLong())) {
                    continue
                }
                val picture = Picture()
                picture.group = 0
                picture.pos = pos
                // A free picture belongs to group 0 and has code equal to pos. For id 3 this gives
                // pos 2, code 2 and the URIs free/free3.png and free/free3.jpg. It starts out
                // remote and hidden.
                picture.state = Picture.STATE_REMOTE + Picture.STATE_INVISIBLE
                picture.pixelsUri = "free/free$id.png"
                picture.srcUri = "free/free$id.jpg"
                picture.code = picture.pos.toLong()

                updateFreePictures += picture
                newPicture += picture
            }
            if (updateFreePictures.isNotEmpty()) {

                // Each picture is already in newPicture, so the pos and state changes made below
                // are saved by the insert that follows.
                if (TestConfig.updateAllRes) {
                    freePictures += updateFreePictures
                } else if (first) {
                    // A missing or unparseable freeOrder value behaves like an empty object.
                    val orderStr = EwConfigSDK.getStringValue("freeOrder")
                    var order: JSONObject? = null
                    if (orderStr.isNotEmpty() && orderStr.length > 0) {
                        order = try {
                            JSONObject(orderStr)
                        } catch (e: Exception) {
                            null
                        }
                    }

                    if (order != null && order.length() > 0) {
                        // Pictures listed in the order config become visible; a non-zero value sets their position
                        for (i in updateFreePictures.size - 1 downTo 0) {
                            val picture = updateFreePictures[i]
                            val posObj = order.opt(((picture.code) + 1).toString())
                            // A picture whose key (its 1-based id) is missing or holds a non-Int
                            // value stays hidden at pos id-1.
                            if (posObj == null || posObj !is Int) {
                                updateFreePictures.removeAt(i)
                                continue
                            }
                            freePictures += picture
                            picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
                            // A value of 0 makes the picture visible but leaves it in the list, so
                            // it receives a random negative position below.
                            if (posObj == 0) {
                                continue;
                            }
                            // A positive value N becomes pos N-1, and the picture is then taken
                            // out of the list.
                            picture.pos = (posObj as Number).toInt() - 1
                            updateFreePictures.removeAt(i)
                        }

                        // Remaining pictures get random negative positions
                        if (updateFreePictures.isNotEmpty()) {
                            // Each remaining picture gets pos -randomIndex[i]-1. For example, a
                            // random value of 2 gives pos -3.
                            val randomIndex = RandomUtil.randomArray(updateFreePictures.size, System.currentTimeMillis())
                            for (i in 0 until updateFreePictures.size) {
                                updateFreePictures[i].pos = -randomIndex[i] - 1
                            }
                        }
                    } else {
                        // Without an order config, state flag 4194304 is set and the new free
                        // pictures stay hidden.
                        GlobalVar.recordState.addState(4194304)
                    }
                }
            }

        }
        // On the first run, stored free pictures are unhidden only if no free picture was made
        // visible above. This uses the same code ranges as visibleFree, but does not unhide
        // everything under updateAllRes.
        if (GlobalVar.recordState.hasState(8388608) || TestConfig.updateAllRes) {
            if (freePictures.isEmpty()) {
                val needUpdate: OptList<Picture> = DBHelper.pictureService.listInvisibleFreePicture()

                val freeBasicPixel = EwConfigSDK.getBooleanValue("basicPixelFree", true) || TestConfig.updateAllRes

                for (i in needUpdate.indices.reversed()) {
                    val picture = needUpdate[i]
                    if (picture.code < 8) {
                        picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
                    } else if (freeBasicPixel && picture.code >= 15 && picture.code < 25) {
                        picture.state = picture.state and Picture.STATE_INVISIBLE.inv()
                    } else {
                        // Pictures outside both ranges stay hidden and are not written.
                        continue
                    }
                    updatePicture += picture
                    freePictures += picture
                }
            }
            GlobalVar.recordState.clearState(8388608)
        }

        // New rows are written with insert-or-replace and existing ones with update. Empty lists
        // skip the call.
        if (newPicture.isNotEmpty()) {
            DBHelper.pictureService.insertOrReplaceInTx(newPicture)
        }
        if (updatePicture.isNotEmpty()) {
            DBHelper.pictureService.updateInTx(updatePicture)
        }

        if (updateGroup.isNotEmpty()) {
            DBHelper.groupService.updateInTx(updateGroup)
        }
        if (newGroup.isNotEmpty()) {
            DBHelper.groupService.insertOrReplaceInTx(newGroup)
        }

        // In-memory lists change only after the database writes above. The recommendation recheck
        // runs even when nothing changed.
        MemoryHandler.post {
            if (dailyChangeGroup.isNotEmpty()) {
                DB.insertGroupsToList(dailyChangeGroup)
            }

            if (freePictures.isNotEmpty()) {
                DB.insertFreePictureToList(freePictures)
            }

            DB.recheckRecommend()
        }
    }
}
