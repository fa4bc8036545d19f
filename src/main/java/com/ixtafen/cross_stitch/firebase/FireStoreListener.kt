/*
 * Callback reporting how many items a sync completed and failed.
 */
package com.ixtafen.cross_stitch.firebase

interface FireStoreListener {
    fun onSyncFinish(successNum: Int, failedNum: Int)
}
