/*
 * Callbacks for the outcome of a redeem-code attempt: one success callback with coins, and
 * separate ones for invalid, used, overdue, unauthenticated or other failures.
 */
package com.ixtafen.cross_stitch.firebase

interface OnReceiveRedeemListener {

    fun onRedeemSuccess(coins: Int)

    /**
     * 无效兑换
     */
    fun onInvalidRedeem(redeem: String?)

    /**
     * 已兑换过
     */
    fun onUsedRedeem(redeem: String?)

    /**
     * 过期兑换
     */
    fun onOverdueRedeem(redeem: String?)

    /**
     * 其他兑换错误
     */
    fun onRedeemError()

    /**
     * 验证失败
     */
    fun onRedeemAuthenticationFailed(redeem: String?)
}
