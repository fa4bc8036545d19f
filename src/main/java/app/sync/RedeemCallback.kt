package app.sync

/**
 * The outcome of a redeem code or redeem link (DynamicLinkHandler), on the main thread. code is the
 * code the player typed, or null for a link opened from outside the app.
 */
interface RedeemCallback {
    /** The code was redeemed: coins were added. */
    fun onCoins(coins: Int)

    /** The code has been used as often as its limit allows. */
    fun onAlreadyRedeemed(code: String?)

    /** The code is bound to another user. */
    fun onUserMismatch(code: String?)

    /** The code or link could not be resolved or read. */
    fun onFailure(code: String?)

    /** The code's end date has passed, so nothing was added. */
    fun onSuccess(code: String?)

    /** The redeem record could not be read or written. */
    fun onError()
}
