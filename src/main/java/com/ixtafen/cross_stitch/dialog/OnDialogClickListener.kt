/*
 * Defines the callback that dialogs use to report which action was chosen, as an integer code plus
 * optional extra arguments. For example, the coin store sends BILLING with the tapped item's Int.
 * The code 7 is not assigned.
 */
package com.ixtafen.cross_stitch.dialog

interface OnDialogClickListener {
    companion object {
        const val CANCEL = 0
        const val SUBSCRIBE = 1
        const val COIN_STORE = 2
        const val TIP_PRICE = 3
        const val TIP_VIDEO_AD = 4
        const val TIP_FREE_UNPICK = 5
        const val BILLING = 6
        const val POLICY = 8
        const val TERMS = 9
        const val IMPORT_COINS_BUY = 10
        const val IMPORT_FREE = 11
        const val SHARE_CONTINUE = 12
        const val GROUP_PRICE = 13
        const val LOGIN = 14
        const val RATE_LIKE = 15
        const val RATE_FEEDBACK = 16
        const val REDEEM_VERIFY = 17
        const val REDEEM_TIP = 18
        const val LOGIN_GOOGLE = 19
        const val LOGIN_FACEBOOK = 20
        const val OPEN_NOTIFICATION = 21
    }

    /**
     * The dialogs shown here ignore the returned Boolean.
     */
    fun onDialogClick(which: Int, vararg args: Any): Boolean
}
