package app.sync

/**
 * Listens to UserSyncManager.notifier: what the account sync and the invites report, on the main
 * thread.
 */
interface ListenerEvent {
    /** Friends this user invited have registered; coins (inviter_coins for each) were added. */
    fun onInviteesRewarded(names: Array<String?>, coins: Int)

    /** The account registered through an invite from the inviter with this name. */
    fun notifyNicknameChanged(name: String)

    /** The account registered without an invite. */
    fun notifyLoaded()

    /** A login the app asked for has synced the account. */
    fun notifyLoginDone()
}
