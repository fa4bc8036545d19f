/*
 * Logs analytics events when a picture is finished or a picture group is unlocked, and defines
 * power-of-two flag constants that can be combined in one Long bit set. finishPicture raises the
 * global finish count, grants 100 coins, and for pictures without the import flag checks whether
 * every picture in the picture's group has a finished work, logging collection_complete if so.
 * unlockGroup raises a persisted unlock counter, then sends unlock_group with readable details and
 * collection_buy with the raw category and code.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.util.DateUtil

object CSEventHelper {

    /**
     * 0x7FF is 2047, the OR of all eleven step and first-time flags below (1 + 2 + … + 1024), so
     * it marks every step as already done.
     */
    const val OLD_USER_FLAG = 0x7FFL
    const val EVENT_USER_STEP_ACTIVE = 1L
    const val EVENT_USER_STEP_PRIVACY = 2L
    const val EVENT_USER_STEP_MAIN = 4L
    const val EVENT_USER_STEP_GAME_1ST = 8L
    const val EVENT_USER_STEP_GAME_2ND = 16L
    const val EVENT_USER_STEP_GAME_3TH = 32L
    const val EVENT_FIRST_AD_CLICK = 64L
    const val EVENT_FIRST_BILLING = 128L
    const val EVENT_FIRST_CONSUME_COINS = 256L
    const val EVENT_USER_STEP_AGE = 512L
    const val EVENT_USER_STEP_GAME_FINISH = 1024L


    fun finishPicture(picture: Picture) {
        GlobalVar.finishCount.value++
        Item.COIN.gain(GainLocation.FINISH_GET, 100)
        if (!picture.hasFlag(Picture.STATE_IMPORT_PIC)) {
            DB.loadGroup(picture.group)?.let { group ->
                val list = DB.listPicsByGroup(group)
                // 统计未完成的图片,遇到第一张未完成的即停止
                var size = list.size
                // size starts at the list length and drops by one for each finished picture,
                // stopping at the first unfinished one; with 5 pictures where the third is
                // unfinished, size stays 3 and nothing is logged. An empty group list leaves size
                // at 0, so the event is still logged.
                for (pic in list) {
                    val work = DB.loadWork(pic.recentId)
                    // A picture counts as finished only if its most recent work exists and has
                    // flag 1 set.
                    if (work == null || !work.hasFlag(1)) {
                        break
                    }
                    size--
                }
                if (size == 0) {
                    // 收集图组
                    EwEventSDK.getYIFAN().logEvent(App.instance, "collection_complete",
                        mapOf(
                            "flags" to group.category,
                            "cid" to group.code
                        )
                    )
                }
            }
        }
    }

    fun unlockGroup(group: Group) {
        // 解锁图组
        SpfHelper.set("unlock_groups", SpfHelper.getInt("unlock_groups") + 1)
        // 解锁图组(新)
        val category: String = when (group.category) {
            1L -> "animals"
            2L -> "arts"
            3L -> "flower"
            4L -> "landscape"
            5L -> "pets"
            6L -> "celebration"
            7L -> "food"
            8L -> "supersized"
            100L -> "others"
            else -> "unknow"
        }
        EwEventSDK.getFIREBASE().logEvent(App.instance, "unlock_group", mapOf( // 解锁图组
            "category" to category,
            "group_number" to group.code.toString(),
            "new_group" to ((group.actualVisibleDate + 4) > DateUtil.getTodayNum(App.instance)),//是否新图组
            "price" to group.price
        ))
        EwEventSDK.getYIFAN().logEvent(App.instance, "collection_buy",
            mapOf(
                "flags" to group.category,
                "cid" to group.code
            )
        )
    }

}
