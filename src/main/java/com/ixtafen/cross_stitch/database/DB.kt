/*
 * Keeps an in-memory, observable copy of the catalogue: categories, groups, recommended and
 * purchased groups, free and gallery pictures, and works paired with their pictures. All of it is
 * backed by the DBHelper services. initializeList reads the database, fills PICTURE_MAP, the free
 * pictures and the works, then on MainHandler replaces GALLERIES and GROUPS and calls sortGroup,
 * which derives GROUP_MAP, PURCHASED_GROUP, CATEGORIES and RECOMMEND from GROUPS. Most mutators
 * post their list changes and database writes to MainHandler, so list updates happen in posting
 * order on that handler. PICTURE_MAP is the shared picture cache, so every list and lookup hands
 * out the same Picture instance for a code.
 */
package com.ixtafen.cross_stitch.database

import app.data.WorkPicture
import app.promotion.LanguageConfig
import app.threadpool.ThreadPoolManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.model.Category
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.database.service.WorkService
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.Notifier
import com.ixtafen.util.MainHandler
import prefs.PrefsStore
import org.json.JSONArray

object DB {
    /**
     * Runs only when the tracker has flag 96. A work without flag 1 counts as unfinished, and if
     * one is found, tracker flag 32 is added. return@forEach only ends the current lambda call, so
     * the scan goes on, but the result is the same.
     */
    private fun checkUnFinishWork() {
        if (AppSettings.instance.tracker.hasFlag(96L)) {
            var notFinish = false
            WORKS.forEach {
                if (!it.work.hasFlag(1)) {
                    notFinish = true
                    return@forEach
                }
            }
            if (notFinish) {
                AppSettings.instance.tracker.addFlag(32L)
            }
        }
    }
    val CATEGORIES = NotifyList<Category>()
    val GROUPS = NotifyList<Group>()
    val RECOMMEND = NotifyList<Group>()
    val WORKS = NotifyList<WorkPicture>()
    val FREE_PICTURES = NotifyList<Picture>()
    val GALLERIES = NotifyList<Picture>()
    val PURCHASED_GROUP = NotifyList<Group>()
    /**
     * Maps a category code to that category's groups. sortGroup and insertGroupsToList reuse an
     * existing NotifyList through replaceList or addAll rather than replacing it, so observers of
     * a category list stay attached.
     */
    val GROUP_MAP = HashMap<Long, NotifyList<Group>>()
    /**
     * Picture code to cached Picture. initializeList clears it; loadPicture, listPicsByGroup,
     * insertPicture and the free-picture loaders fill it.
     */
    val PICTURE_MAP = HashMap<Long, Picture>()
    /**
     * Notifies picture listeners; updatePicture and updateWork dispatch through it.
     */
    val pictureNotify = Notifier()

    /**
     * The config value is a JSON array of arrays shaped [startDay, endDay, code, code, ...].
     * Entries are scanned from last to first, and the first one with startDay <= today <= endDay
     * wins. Example: [[10,20,5,7]] gives [5,7] when today is 15 and an empty array when it is 21.
     * A missing start defaults to Int.MAX_VALUE and a missing end to 0, so such entries never
     * match. Any parse exception yields an empty array.
     */
    private fun parseRecommend(): LongArray {
        // A stored year of 2024, or no stored value, reads key recommend_group; any other year
        // reads recommend_<year>.
        var year = PrefsStore.getInt("material_year", 2024)
        val content = if (year == 2024) {
            EwConfigSDK.getString("recommend_group")
        } else {
            EwConfigSDK.getString("recommend_${year}")
        }
        if (content.isEmpty()) return LongArray(0)
        try {
            val array = JSONArray(content)
            val today = AppSettings.instance.computeCreateDay()
            for (i in array.length() - 1 downTo 0) {
                val items = array.getJSONArray(i)
                // Entries with no codes after the two day bounds are skipped.
                if (items.length() <= 2) continue
                if (items.optInt(0, Int.MAX_VALUE) <= today && items.optInt(1, 0) >= today) {
                    val rs = LongArray(items.length() - 2)
                    for (ii in rs.indices) {
                        rs[ii] = items.optInt(ii + 2, 1).toLong()
                    }
                    return rs
                }
            }
        } catch (e: Exception) {

        }
        return LongArray(0)
    }

    /**
     * Groups matching the configured codes are collected in GROUPS order and then ordered by their
     * position in the config. With no match, the first group of each GROUP_MAP list is used
     * instead, in HashMap iteration order.
     */
    fun recheckRecommend() {
        val codes = parseRecommend()
        val list = ArrayList<Group>(10)
        GROUPS.forEachIndexed { _, group ->
            if (group.code in codes) {
                list.add(group)
            }
        }
        if (list.isEmpty()) {
            GROUP_MAP.values.forEach {
                if (it.isNotEmpty()) {
                    list.add(it.first())
                }
            }
        } else if (list.size > 1) {
            list.sortBy { codes.indexOf(it.code) }
        }
        // RECOMMEND is replaced only when its size or any code differs, so observers are not
        // notified for an unchanged list. The size check short-circuits first, so list[i] is
        // always in range.
        if (list.size != RECOMMEND.size || RECOMMEND.find { i, item -> item.code != list[i].code } != null) {
            RECOMMEND.replaceList(list)
        }
    }

    /**
     * Buckets every group into the category whose code equals group.category. A group with no such
     * category lands in no bucket and is absent from GROUP_MAP. Categories with no groups are
     * dropped, and the rest are sorted by order_.
     */
    private fun sortGroup() {
        val categoryList = DBHelper.categoryService.list()
        val sql = Array(categoryList.size) { ArrayList<Group>() }
        val size = categoryList.size
        val recommend = parseRecommend()
        val recommendList = ArrayList<Group>(10)
        val purchasedList = ArrayList<Group>()
        GROUPS.forEachIndexed { _, group ->
            if (group.code in recommend) {
                recommendList.add(group)
            }
            for (i in 0 until size) {
                if (categoryList[i].code == group.category) {
                    sql[i].add(group)
                    break
                }
            }
            if (group.isUnlock()) {
                purchasedList.add(group)
            }
        }
        if (purchasedList.isNotEmpty()) {
            try {
                // Compares next against now, so purchased groups end up newest purchaseTime first.
                // A null purchaseTime counts as 0.
                purchasedList.sortWith { now, next -> compareValues(next?.purchaseTime ?: 0L, now?.purchaseTime ?: 0L) }
            } catch (e: Exception) {
            }
        }
        PURCHASED_GROUP.replaceList(purchasedList)
        // without configured recommendations, the first group of each category is recommended instead
        val empty = recommendList.isEmpty()
        if (recommendList.isNotEmpty() && recommendList.size > 1) {
            recommendList.sortBy {
                recommend.indexOf(it.code)
            }
        }
        val categories = ArrayList<Category>()
        for (i in 0 until size) {
            if (sql[i].isEmpty()) continue
            val category = categoryList[i]
            categories.add(category)
            val list = GROUP_MAP[category.code]
            if (list == null) {
                GROUP_MAP[category.code] = NotifyList(sql[i])
            } else {
                list.replaceList(sql[i])
            }
            // The fallback takes the first group of each non-empty bucket in the service's
            // category order, before categories are sorted by order_.
            if (empty) {
                recommendList.add(sql[i].first())
            }
        }
        categories.sortBy {
            it.order_
        }
        CATEGORIES.replaceList(categories)
        RECOMMEND.replaceList(recommendList)
    }

    /**
     * Sorts the caller's list in place by pos, registers each picture in PICTURE_MAP, and appends
     * to the end of FREE_PICTURES.
     */
    fun insertFreePictureToList(pictures: ArrayList<Picture>) {
        pictures.sortBy { it.pos }
        pictures.forEach {
            PICTURE_MAP[it.code] = it
        }
        FREE_PICTURES.addAll(pictures)
    }

    /**
     * Negating visibleDate sorts newest first, and the batch is prepended to GROUPS.
     */
    fun insertGroupsToList(groups: ArrayList<Group>) {
        groups.sortBy { -it.visibleDate }
        GROUPS.addAll(0, groups)
        val groupMap = HashMap<Long, ArrayList<Group>>()
        val purchasedGroups = ArrayList<Group>()

        val newCategories = ArrayList<Category>()
        groups.forEach {
            val categoryList = groupMap[it.category] ?: ArrayList()
            if (categoryList.isEmpty()) {
                groupMap[it.category] = categoryList
                var category = newCategories.find { category ->
                    category.code == it.category
                }
                // A category lookup happens only for the first group of each category in this
                // batch. Categories not already in CATEGORIES are loaded from the database, sorted
                // by order_ among themselves, and appended after the existing ones.
                if (category == null && CATEGORIES.find { _, category -> it.category == category.code } == null) {
                    category = DBHelper.categoryService.load(it.category)
                    if (category != null) {
                        newCategories.add(category)
                    }
                }
            }
            categoryList.add(it)
            if (it.isUnlock()) {
                purchasedGroups.add(it)
            }
        }
        if (newCategories.isNotEmpty()) {
            newCategories.sortBy {
                it.order_
            }
            CATEGORIES.addAll(newCategories)
        }
        // find is used as a loop that stops at the matching category. Groups whose category is not
        // in CATEGORIES, for example because the database load returned null, stay in GROUPS but
        // never reach GROUP_MAP.
        groupMap.forEach { (key, groups) ->
            CATEGORIES.find { _, category ->
                if (category.code == key) {
                    (GROUP_MAP[key])?.addAll(0, groups) ?: run {
                        GROUP_MAP[key] = NotifyList(groups)
                    }
                    true
                } else {
                    false
                }
            }
        }
        // Language reloading is queued on the background queue named LngInit rather than run here.
        ThreadPoolManager.postNamedToQueue({
            LanguageConfig.loadLanguage()
        }, "LngInit")
        if (purchasedGroups.isNotEmpty()) {
            // Iterating backwards keeps removeAt from shifting indices not yet visited. The loop
            // drops unlocked groups whose code is already in PURCHASED_GROUP.
            for (i in purchasedGroups.size - 1 downTo 0) {
                val group = purchasedGroups[i]
                var found = false
                PURCHASED_GROUP.find { _, item ->
                    if (item.code == group.code) {
                        found = true
                        true
                    } else {
                        false
                    }
                }
                if (found) {
                    purchasedGroups.removeAt(i)
                }
            }
            purchasedGroups.addAll(PURCHASED_GROUP)
            purchasedGroups.sortByDescending {
                // shr 12 ignores the low 12 bits, so purchase times in the same 4096 ms block tie;
                // for example, 5000 and 8000 both give 1. The sort is stable, so ties keep the new
                // groups ahead of the existing ones.
                it.purchaseTime shr 12
            }
            PURCHASED_GROUP.replaceList(purchasedGroups)
        }
    }

    /**
     * Database reads run on the calling thread, while list replacement is posted. sortGroup must
     * run after GROUPS.replaceList, because it reads GROUPS.
     */
    fun initializeList() {
        val galleries = DBHelper.pictureService.listInGallery()
        val groups = DBHelper.groupService.list()
        var free: Group? = null
        // Every free group is removed from the list. Because the scan runs downward, free ends up
        // as the free group with the lowest index.
        for (i in groups.size - 1 downTo 0) {
            if (groups[i].isFree()) {
                free = groups.removeAt(i)
            }
        }
        // Cleared before the free pictures and works are loaded, since both fill it.
        PICTURE_MAP.clear()
        if (free != null) {
            initializeFreePicture(free)
        }
        initializeWorks()
        MainHandler.post {
            GALLERIES.replaceList(galleries)
            GROUPS.replaceList(groups)
            sortGroup()
            LanguageConfig.loadLanguage()
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike most other mutators.
     */
    fun insertPicture(picture: Picture) {
        DBHelper.pictureService.insert(picture)
        PICTURE_MAP[picture.code] = picture
    }

    /**
     * The insert and the WORKS update are posted, while the tracker flag check below runs at once
     * on the caller's thread. The work appears in WORKS only if its picture loads.
     */
    fun insertWork(work: Work) {
        MainHandler.post {
            DBHelper.workService.insert(work)
            loadPicture(work.picture)?.let { picture ->
                WORKS.add(0, WorkPicture(work, picture))
            }
        }
        if (!work.hasFlag(1)) {
            val settings = AppSettings.instance
            if (settings.tracker.hasFlag(96L)) {
                settings.tracker.addFlag(32L)
            }
        }
    }

    /**
     * A picture already in PICTURE_MAP is returned instead of the freshly read one, so changes
     * made through other lists are visible here.
     */
    fun listPicsByGroup(group: Group): ArrayList<Picture> {
        val picInGroup = DBHelper.pictureService.list(group)
        val max = picInGroup.size
        val size = group.size
        val goods = ArrayList<Picture>()
        picInGroup.forEach { picture ->
            val exist = PICTURE_MAP[picture.code]
            if (exist == null) {
                goods.add(picture)
                PICTURE_MAP[picture.code] = picture
            } else {
                goods.add(exist)
            }
        }
        return goods
    }

    /**
     * A group read from the database here is not added to GROUPS.
     */
    fun loadGroup(groupCode: Long?): Group? {
        return if (groupCode != null) {
            GROUPS.find { _, it -> it.code == groupCode } ?: DBHelper.groupService.load(groupCode)
        } else null
    }

    fun loadPicture(code: Long?): Picture? {
        return if (code != null) {
            PICTURE_MAP[code] ?: DBHelper.pictureService.load(code)?.also {
                PICTURE_MAP[code] = it
            }
        } else null
    }

    /**
     * Returns the first match in WORKS order. New works are inserted at index 0, and updateWork
     * moves updated ones there by default.
     */
    fun loadRecentWork(picture: Picture, except: Work): Work? {
        return WORKS.firstOrNull { it.picture == picture && it.work != except }?.work
    }

    /**
     * Pushes the change into every list holding the group, found by indexOf.
     */
    private fun notifyGroupUpdate(group: Group, flag: Int) {
        GROUPS.indexOf(group).takeIf { it >= 0 }?.let {
            GROUPS.updateItem(it, group, flag)
        }
        RECOMMEND.indexOf(group).takeIf { it >= 0 }?.let {
            RECOMMEND.updateItem(it, group, flag)
        }
        GROUP_MAP.values.forEach {
            it.indexOf(group).takeIf { index -> index >= 0 }?.let { index ->
                it.updateItem(index, group, flag)
            }
        }
        // When the group is not in PURCHASED_GROUP, the run branch prepends it if flag 1 is set.
        PURCHASED_GROUP.indexOf(group).takeIf { it >= 0 }?.let {
            PURCHASED_GROUP.updateItem(it, group, flag)
        } ?: run {
            if (group.hasFlag(1)) {
                PURCHASED_GROUP.add(0, group)
            }
        }
    }

    fun updateGroup(group: Group, flag: Int) {
        MainHandler.post {
            DBHelper.groupService.update(group)
            notifyGroupUpdate(group, flag)
        }
    }

    /**
     * Only removes the work from WORKS and rechecks the tracker flag; it does no database delete.
     */
    fun onDeleteWork(work: Work) {
        MainHandler.post {
            var pos = -1
            if (WORKS.find { index, it ->
                    if (it.work == work) {
                        pos = index
                        true
                    } else false
                } != null) {
                if (pos in 0 until WORKS.size) {
                    WORKS.removeAt(pos)
                    checkUnFinishWork()
                }
            }
        }
    }

    /**
     * If the work is not in WORKS, only the database row is updated. Otherwise the entry is
     * rewrapped in a new WorkPicture and either moved to index 0 or updated in place. Passing flag
     * 1 also notifies pictureNotify for the work's picture with extra 8.
     */
    fun updateWork(work: Work, moveTop: Boolean = true, flag: Int = 0) {
        MainHandler.post {
            DBHelper.workService.update(work)
            var pos = -1
            val item = WORKS.find { index, it ->
                if (it.work == work) {
                    pos = index
                    true
                } else false
            }
            item?.let {
                if (moveTop && pos != 0) {
                    WORKS.move(pos, 0, WorkPicture(work, it.picture), flag)
                } else {
                    WORKS.updateItem(pos, WorkPicture(work, item.picture), flag)
                }
                if (flag == 1) {
                    pictureNotify.notifyListeners(true) {
                        (this as Dispatcher<Picture>).dispatch(it.picture, pictureNotify, 8)
                    }
                }
            }
            if (work.hasFlag(1)) {
                checkUnFinishWork()
            }
        }
    }

    /**
     * A work found in WORKS is returned even if it has flag 16. A database hit with flag 16 is
     * returned only when includeBroken is true, and it is not added to WORKS. Other hits need a
     * loadable picture and are prepended through postTask, so the list may not contain them yet
     * when this returns.
     */
    fun loadWork(timestamp: Long?, includeBroken: Boolean = false): Work? {
        if (timestamp == null) return null
        WORKS.find { _, it -> it.work.timestamp == timestamp }?.let {
            return it.work
        }
        val work = DBHelper.workService.load(timestamp) ?: return null
        if (work.hasFlag(16)) {
            return if (includeBroken) work else null
        }
        val pic = loadPicture(work.picture) ?: return null
        MainHandler.postTask {
            WORKS.add(0, WorkPicture(work, pic))
        }
        return work
    }

    /**
     * Only groups whose uuid is still null are claimed. They get flag 1 and the current time as
     * purchaseTime, and they are prepended to PURCHASED_GROUP only if flag 1 was not already set.
     * Matched codes are removed from the caller's list, and the codes left over, those not in
     * GROUPS, are unlocked directly in the database.
     */
    fun unlockGroups(codes: ArrayList<Long>, uuid: String) {
        MainHandler.post {
            val list = ArrayList<Group>()
            GROUPS.forEachIndexed { i, group ->
                if (group.code in codes) {
                    if (group.uuid == null) {
                        group.uuid = uuid
                        val update = !group.hasFlag(1)
                        group.setFlag(1)
                        group.purchaseTime = System.currentTimeMillis()
                        list.add(group)
                        if (update) {
                            PURCHASED_GROUP.add(0, group)
                        }
                    }
                    codes.remove(group.code)
                }
            }
            if (list.isNotEmpty()) {
                DBHelper.groupService.updateInTx(list)
                list.forEach {
                    notifyGroupUpdate(it, 1)
                }
            }
            if (codes.isNotEmpty()) {
                DBHelper.groupService.unlockByUser(codes, uuid)
            }
        }
    }

    /**
     * Runs on the caller's thread. In-memory purchased groups without an owner get uuid and are
     * persisted, then updateOwnUser is called for the database side.
     */
    fun updateOwnedGroupsUser(uuid: String) {
        val list = ArrayList<Group>()
        PURCHASED_GROUP.forEachIndexed { _, group ->
            if (group.uuid == null) {
                group.uuid = uuid
                list.add(group)
            }
        }
        if (list.isNotEmpty()) {
            DBHelper.groupService.updateInTx(list)
        }
        DBHelper.groupService.updateOwnUser(uuid)
    }

    /**
     * The extras are forwarded unchanged to the picture dispatchers.
     */
    fun updatePicture(picture: Picture, vararg extras: Any) {
        DBHelper.pictureService.update(picture)
        pictureNotify.notifyListeners(true) {
            (this as Dispatcher<Picture>).dispatch(picture, pictureNotify, *extras)
        }
    }

    /**
     * Sets uuid on in-memory works that have none; updateWorkUser then updates the database side.
     */
    fun updateWorksUser(uuid: String) {
        WORKS.forEachIndexed { _, worktWithPicture ->
            if (worktWithPicture.work.uuid == null) {
                worktWithPicture.work.uuid = uuid
            }
        }
        DBHelper.workService.updateWorkUser(uuid)
    }

    private fun initializeWorks() {
        val works = DBHelper.workService.list()
        var notFinish = false

        // Works whose picture cannot be loaded are dropped from the list.
        val list = works.mapNotNull {
            val picture = PICTURE_MAP[it.picture] ?: DBHelper.pictureService.load(it.picture)?.also { pic ->
                PICTURE_MAP[it.picture] = pic
            } ?: return@mapNotNull null
            notFinish = notFinish or !it.hasFlag(1)
            WorkPicture(it, picture)
        }
        MainHandler.postTask {
            WORKS.replaceList(list)
        }
        // Unlike checkUnFinishWork, this adds tracker flag 32 without checking flag 96 first.
        if (notFinish) {
            AppSettings.instance.tracker.addFlag(32L)
        }
    }

    private fun initializeFreePicture(free: Group) {
        val freePic = DBHelper.pictureService.list(free)
        FREE_PICTURES.replaceList(freePic)
        freePic.forEach { picture ->
            PICTURE_MAP[picture.code] = picture
        }
    }

    /**
     * The current work is loaded including broken ones and is used only if it has flag 1;
     * otherwise the database is asked for the picture's gallery work.
     */
    fun loadWorkInGallery(picture: Picture?, currentWork: Long?): Work? {
        val work = currentWork?.let { loadWork(it, true) }
        return if (work != null && work.hasFlag(1)) {
            work
        } else {
            picture?.let {
                DBHelper.workService.loadWorkInGallery(it)
            }
        }
    }

    fun addToGallery(picture: Picture) {
        MainHandler.post {
            if (GALLERIES.indexOf(picture) < 0) {
                GALLERIES.add(0, picture)
            }
        }
    }

    fun hideInGallery(picture: Picture, todo: (() -> Unit)? = null) {
        MainHandler.post {
            if (picture.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                picture.clearFlag(Picture.STATE_SHOW_IN_GALLERY)
                picture.finishTime = 0
                DBHelper.pictureService.update(picture)
                GALLERIES.remove(picture)
                var work: Work? = loadWorkInGallery(picture, picture.recentId)
                while (work != null) {
                    work.clearFlag(8256)
                    work.lastUpdateTime = System.currentTimeMillis()
                    if (work.hasFlag(16)) {
                        work.clearFlag(16)
                        WorkService.deleteWork(work, picture)
                    } else {
                        DBHelper.workService.update(work)
                    }
                    work = loadWorkInGallery(picture, null)
                }
            }
            todo?.invoke()
        }
    }
}
