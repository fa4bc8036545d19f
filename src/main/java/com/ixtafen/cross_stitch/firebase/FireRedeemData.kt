/*
 * Holds one mutable counter, times, which starts at zero.
 */
package com.ixtafen.cross_stitch.firebase

data class FireRedeemData(
  var times: Int = 0
)
