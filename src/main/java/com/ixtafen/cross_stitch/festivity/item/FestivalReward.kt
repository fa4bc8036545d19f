/*
 * Builds a reward from a JSON object and hands out its items through their gain hooks. parseJson
 * walks every FestivalItem and reads the count stored under that item's tag. insert merges repeats
 * by adding their counts, so items and counts stay parallel lists of equal length. getReward and
 * preReward then walk both lists by index and skip PICTURE entries.
 */
package com.ixtafen.cross_stitch.festivity.item

import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.Item

import org.json.JSONObject

class FestivalReward {

    private val items = ArrayList<FestivalItem>(1)
    private val counts = ArrayList<Int>(1)

    fun count() = items.size

    fun getItem(pos: Int) = items[pos]

    fun getItemCount(pos: Int) = counts[pos]

    /**
     * A new item is appended to both lists, and a repeat adds to its existing count. For example,
     * inserting one item with 2 and then 3 leaves a single entry with count 5.
     */
    private fun insert(item: FestivalItem, count: Int) {
        val pos = items.indexOf(item)
        if (pos == -1) {
            items.add(item)
            counts.add(count)
        } else {
            counts[pos] = counts[pos] + count
        }
    }

    fun getReward(picture: Picture?) {
        for (i in 0 until items.size) {
            val item = items[i]
            val count = counts[i]
            if (item == FestivalItem.PICTURE) {

            } else {
                // When item.item is null, nothing is gained for that entry.
                item.item?.gain(GainLocation.FESTIVAL, count)
            }
        }
    }

    fun preReward(enable: Boolean) {
        for (i in 0 until items.size) {
            val item = items[i]
            val count = counts[i]
            if (item == FestivalItem.PICTURE) {

            } else {
                item.item?.preGain(GainLocation.FESTIVAL, count, enable)
            }
        }
    }

    companion object {
        fun parseJson(json: JSONObject, hasPicture: Boolean): FestivalReward {
            val result = FestivalReward()
            for (item in FestivalItem.values()) {
                try {
                    val count = json.optInt(item.tag)
                    // optInt gives 0 for a missing tag, so absent items are skipped.
                    if (count > 0) {
                        when(item) {
                            FestivalItem.PICTURE -> {
                                // A picture counts once, whatever its JSON count, and only when
                                // hasPicture is set.
                                if (hasPicture) {
                                    result.insert(item, 1)
                                }
                            }
                            // PROTECT and COINS are read but never added to the reward.
                            FestivalItem.PROTECT, FestivalItem.COINS -> { }
                            else -> { result.insert(item, count) }
                        }
                    }
                } catch (e: Exception) { }
            }
            return result
        }
    }
}
