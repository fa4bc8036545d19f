/*
 * Receives user account and invite events; every method has an empty default body, so implementers
 * override only what they need.
 */
package com.ixtafen.cross_stitch.firebase

interface OnUserStateChangeListener {

    fun onUserRegister(inviterName: String? = null) {}

    fun onInvitedOthers(names: Array<String>, coins: Int) {}

    fun onUserInfoChange() {}

    fun onInvitedFailed() {}

    fun onUserInfoSyncFailed(isNewUser: Boolean) {}

    fun onUserInfoChangeByOtherDevice() {}
}
