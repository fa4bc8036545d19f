/*
 * Holds a user's works as string-keyed lists of longs, owned and deleted id lists, and a sync time
 * that defaults to the moment of construction.
 */
package com.ixtafen.cross_stitch.firebase

data class FireStoreUserInfo(
  val works: MutableMap<String, List<Long>> = hashMapOf(),
  val owned: MutableList<Long> = mutableListOf(),
  val deleted: MutableList<Long> = mutableListOf(),
  var lastSyncTime: Long = System.currentTimeMillis()
)
