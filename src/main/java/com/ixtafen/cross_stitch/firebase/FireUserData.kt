/*
 * Holds the remote copy of a user's resource totals and merges a local User into them. syncData
 * folds the User's pending changes into these totals and writes the merged values back. It also
 * settles which creation day wins and whether the sync time is refreshed.
 */
package com.ixtafen.cross_stitch.firebase

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.util.TimeUtils

class FireUserData @JvmOverloads constructor(
  var newVersion: Boolean = false
) {
  var name: String? = null
  var coins = 0
  var tips = 0
  var imports = 0
  var shields = 0
  var clears = 0
  private var createDate = 0
  var lastSyncTime: Long = 0
  var multiDevices = false
  /**
   * Adds each pending change from user to the matching total, then zeroes the changes and copies
   * the totals back. Only coins is clamped: totals of 5 coins and a change of -8 give 0.
   */
  fun syncData(user: User) {
    coins += user.coinsChange
    tips += user.tipsChange
    imports += user.importsChange
    shields += user.shieldsChange
    clears += user.clearsChange
    if (coins < 0) {
      coins = 0
    }
    user.coinsChange = 0
    user.tipsChange = 0
    user.importsChange = 0
    user.shieldsChange = 0
    user.clearsChange = 0
    user.coins = coins
    user.tips = tips
    user.imports = imports
    user.shields = shields
    user.clears = clears
    // Keeps the earliest nonzero creation day on both sides. Stored 5 and user 3 gives 3. Stored 0
    // and user 0 stamps today's day from TimeUtils onto both.
    if (createDate == 0) {
      if (user.createDate == 0) {
        user.createDate = TimeUtils.getDay(App.instance)
      }
      createDate = user.createDate
    } else if (user.createDate == 0) {
      user.createDate = createDate
    } else if (user.createDate < createDate) {
      createDate = user.createDate
    } else {
      user.createDate = createDate
    }
    // With flag 2 set, the user takes the stored sync time and synced is left as is. Otherwise
    // both sides are stamped with the current time and the user is marked synced.
    if (user.hasFlag(2)) {
      user.lastSyncTime = lastSyncTime
    } else {
      lastSyncTime = System.currentTimeMillis()
      user.lastSyncTime = lastSyncTime
      user.synced = true
    }
  }
}
