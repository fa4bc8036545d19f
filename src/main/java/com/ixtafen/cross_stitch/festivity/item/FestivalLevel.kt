/*
 * Holds one festival level's target, its reach and received flags, and its reward and sReward.
 */
package com.ixtafen.cross_stitch.festivity.item

class FestivalLevel(val level: Int, var target: Int, var reach: Boolean, var received: Boolean, var sReceived: Boolean, val reward: FestivalReward, val sReward: FestivalReward) {
}
