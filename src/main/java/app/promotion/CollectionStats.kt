/*
 * Handles finishing a picture and buying a picture group by bumping stored counters, granting
 * coins and logging analytics events. onPictureFinished counts the finish and awards 100 coins on
 * every call. For pictures without the import flag, it also checks the picture's group and logs a
 * completion event when every piece qualifies. onGroupPurchased bumps the stored unlock count,
 * maps the numeric category to a label and logs two purchase events.
 */
package app.promotion

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.TimeUtils
import prefs.PrefsStore

object CollectionStats {
    fun onPictureFinished(picture: Picture) {
        val appSettings = AppSettings
        val prefValue = appSettings.finishCount
        prefValue.setValue((prefValue.value as Int) + 1) // 添加一个计数
        Item.COIN.gain(GainLocation.FINISH_GET, 100)
        if (!picture.hasFlag(Picture.STATE_IMPORT_PIC)) {
            val group = DB.loadGroup(picture.group)
            if (group != null) {
                val piecesByGroup = DB.listPicsByGroup(group)
                // count starts at the group size and drops by one for each piece whose recent work
                // has flag 1. The loop stops at the first piece without it, or with no work, so
                // count reaches 0 only when all pieces qualify. For example, 3 flagged pieces end
                // at 0, while a miss on the second piece leaves 2. An empty group starts at 0 and
                // so also logs the event.
                var count = piecesByGroup.size
                for (piece in piecesByGroup) {
                    val work = DB.loadWork(piece.recentId)
                    if (work?.hasFlag(1) != true) {
                        break
                    }
                    count--
                }
                if (count == 0) {
                    EwEventSDK.getEventPlatform().logEvent(App.instance, "collection_complete",
                        hashMapOf("flags" to group.category, "cid" to group.code))
                }
            }
        }
    }

    fun onGroupPurchased(group: Group) {
        val unlockGroups = PrefsStore.getInt("unlock_groups")
        PrefsStore.putDefaultValue("unlock_groups", unlockGroups + 1)
        val category = when(group.category) {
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
        val params = HashMap<String, Any?>()
        params["category"] = category
        params["group_number"] = group.code.toString()
        // For example, a group visible on day 100 stays new through day 103.
        params["new_group"] = group.actualVisibleDate + 4 > TimeUtils.getDay(App.instance)
        params["price"] = group.price
        EwEventSDK.getEventPlatform().logEvent(App.instance, "unlock_group", params)
        EwEventSDK.getEventPlatform().logEvent(App.instance, "collection_buy", hashMapOf("flags" to group.category, "cid" to group.code))
    }
}
