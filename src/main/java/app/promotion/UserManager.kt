/*
 * Keeps one cached user record, either a local one or one tied to the signed-in Firebase account,
 * and exposes its coin, import, clear and shield counters as properties. getUser() resolves the
 * record lazily: it loads or creates the database row, merges local data into a remote record,
 * logs the coin balance once and fires the sync notifier. Each counter setter stores the new
 * value, adds the difference to a matching change field, marks the record unsynced, saves it and
 * notifies listeners with value and delta. Debug info items mirror the counters as subtitles.
 */
package app.promotion

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.Notifier
import com.ixtafen.util.AppInfo
import com.ixtafen.util.MainHandler
import com.ixtafen.util.TimeUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import app.sync.InviteLinkHelper
import app.sync.UserSyncManager
import app.threadpool.ThreadPoolManager
import app.util.DesBase64Codec
import prefs.PrefsStore
import kotlin.math.abs
import kotlin.math.max

object UserManager {
    var tag = 0

    /**
     * Cached local record; a null id means it is not loaded or created yet, so getLocalUser()
     * fills it on first use.
     */
    private var localUser = User()

    /**
     * Cached active user; a fresh User() with a null id forces getUser() to resolve it again,
     * which is how resetUser() clears it.
     */
    private var currentUser = User()

    private fun getLocalUser(): User {
        if (localUser.id == null) {
            // Prefers the stored local row; only when none exists is one created, using the
            // creation day kept in settings.
            localUser = DBHelper.userService.loadLocalUser() ?: createLocalUser(
                AppSettings.instance.createDay.get()
            )
        }
        return localUser
    }

    val coinsItem = SimpleInfo(title = "金币", subtitle = "")
    val needleItem = SimpleInfo(title = "挑针", subtitle = "")
    val importItem = SimpleInfo(title = "导入", subtitle = "")

    init {
        // Makes sure the debug items holder is initialized
        DebugItems.getInitialized()
    }

    val coinsNotifier = Notifier()
    private val importsNotifier = Notifier()
    private val clearsNotifier = Notifier()

    private fun updateCoins() {
        coinsItem.subtitle = coins.toString()
    }

    private fun updateImports() {
        importItem.subtitle = imports.toString()
    }

    private fun updateClears() {
        needleItem.subtitle = clears.toString()
    }

    /**
     * Used as a notifyListeners callback: the receiver is cast to a Dispatcher and given the
     * current coin count without a change amount.
     */
    private fun notifyCoins(dispatcher: Any) {
        (dispatcher as Dispatcher<Int>).dispatch(coins, coinsNotifier)
    }

    private fun notifyImports(dispatcher: Any) {
        (dispatcher as Dispatcher<Int>).dispatch(imports, importsNotifier)
    }

    private fun notifyClears(dispatcher: Any) {
        (dispatcher as Dispatcher<Int>).dispatch(clears, clearsNotifier)
    }

    private fun createLocalUser(createDay: Int): User {
        val curDay = TimeUtils.getDay(App.instance)
        // Writes the creation day back to settings only when it matches today's day.
        if (createDay == curDay) {
            AppSettings.instance.createDay.set(createDay)
        }
        val newUser = User()
        newUser.state = 1

        var oldCoins: Int? = null
        var oldImports: Int? = null
        var oldClears: Int? = null
        val v = AppInfo.firstVersionCode
        if (v < 77) {
            // Users first installed before version 77 kept these values in shared preferences
            PrefsStore.getPreferences()?.let {
                if (it.contains("coins")) {
                    // The outer try covers a preference stored as an int, where getString fails;
                    // the inner try turns an undecodable or non-numeric string into null, which
                    // later falls back to 1000.
                    oldCoins = try {
                        it.getString("coins", "q30ZfC/A2vc=")?.let { value ->
                            try {
                                DesBase64Codec.decryptDesString(value).toInt()
                            } catch (e: Exception) {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        // The coins were stored as a plain int
                        it.getInt("coins", 1000)
                    }
                }
                if (it.contains("import_num")) {
                    oldImports = it.getInt("import_num", 1)
                }
                if (it.contains("clear_num")) {
                    oldClears = it.getInt("clear_num", 1)
                }
            }
        } else {
            AppInfo.firstVersionCode
        }

        // Missing legacy values fall back to 1000 coins, one import and one clear.
        newUser.coins = oldCoins ?: 1000
        newUser.imports = oldImports ?: 1
        newUser.clears = oldClears ?: 1
        newUser.shields = 0
        // Only coins above the starting 1000 count as change: a legacy 1300 gives coinsChange 300,
        // while 800 gives 0.
        newUser.coinsChange = max(newUser.coins - 1000, 0)
        newUser.importsChange = 0
        newUser.clearsChange = 0

        newUser.createDate = createDay
        newUser.photoUri = "default_portrait.png"

        val id = DBHelper.userService.insert(newUser)
        newUser.id = id

        // Reloads the inserted row so the returned object matches the database; if loading fails,
        // the in-memory object with its new id is returned.
        DBHelper.userService.load(id).also {
            if (it != null) {
                return it
            }
        }
        return newUser
    }

    private fun createRemoteUser(firebaseUser: FirebaseUser, createDay: Int): User {
        val newUser = User()
        newUser.state = 0
        // Appends size parameters to the account photo URL; getUser() builds the same string to
        // detect photo changes.
        newUser.photoUri = "${firebaseUser.photoUrl}?height=300&width=300"
        newUser.displayName = firebaseUser.displayName
        newUser.uuid = firebaseUser.uid
        newUser.createDate = createDay
        // Remote counters start at zero; getUser() later merges local balances in through
        // copyFromLocal.
        newUser.coins = 0
        newUser.imports = 0
        newUser.clears = 0
        newUser.shields = 0
        newUser.tips = 0
        val id = DBHelper.userService.insert(newUser)
        newUser.id = id
        val user = DBHelper.userService.load(id) ?: newUser
        // Invite link creation runs on the thread pool, so creating the user does not wait for it.
        ThreadPoolManager.execute({ uploadUser(user) }, "CreateInviteLink", Priority.HTTP_TASK)
        return user
    }

    private fun uploadUser(newUser: User) {
        InviteLinkHelper.createShortInviteLink(newUser)
    }

    /**
     * Gives each counter notifier's listeners the current value; getUser() posts this to the main
     * handler after resolving a user.
     */
    fun registerListeners() {
        coinsNotifier.notifyListeners(true, ::notifyCoins)
        importsNotifier.notifyListeners(true, ::notifyImports)
        clearsNotifier.notifyListeners(true, ::notifyClears)
    }

    var clears: Int
        get() = getUser().clears
        set(value) {
            val user = getUser()
            val oldValue = user.clears
            // Equal values skip the save and notification but still refresh the debug subtitle.
            if (value != oldValue) {
                // The delta accumulates in clearsChange: going from 3 to 1 adds -2.
                val v = value - oldValue
                user.clears = value
                user.clearsChange += v
                user.synced = false
                DBHelper.userService.update(user)
                clearsNotifier.notifyListeners(true) { (this as Dispatcher<Int>).dispatch(value, clearsNotifier, v) }
            }
            updateClears()
        }

    var coins: Int
        get() = getUser().coins
        set(value) {
            val user = getUser()
            val oldValue = user.coins

            if (value != oldValue) {
                // Coins are clamped at zero and the delta comes from the clamped value: setting
                // -50 while holding 30 stores 0 and records a change of -30.
                val newValue = max(value, 0)
                val v = newValue - oldValue
                user.coins = newValue
                user.coinsChange += v
                user.synced = false
                // Refreshes user data once the accumulated change or this single change reaches
                // 500 either way; five gains of 100 in a row reach it on the fifth.
                if (abs(user.coinsChange) >= 500 || abs(v) >= 500) {
                    UserSyncManager.refreshUserData(user)
                }
                DBHelper.userService.update(user)
                coinsNotifier.notifyListeners(true) { (this as Dispatcher<Int>).dispatch(newValue, coinsNotifier, v) }
            }
            updateCoins()
        }

    var imports: Int
        get() = getUser().imports
        set(value) {
            val user = getUser()
            val oldValue = user.imports
            if (value != oldValue) {
                val v = value - oldValue
                user.imports = value
                user.importsChange += v
                user.synced = false
                DBHelper.userService.update(user)
                importsNotifier.notifyListeners(true) { (this as Dispatcher<Int>).dispatch(value, importsNotifier, v) }
            }
            updateImports()
        }

    /** The shields the user holds. */
    var level: Int
        get() = getUser().shields
        set(value) {
            val user = getUser()
            if (value != user.shields) {
                // The delta is computed before shields is overwritten; swapping these two lines
                // would always record zero.
                user.shieldsChange += value - user.shields
                user.shields = value
                user.synced = false
                DBHelper.userService.update(user)
            }
        }

    /**
     * Discards the cached user so getUser() resolves it again from the database and current
     * Firebase account, which also fires the notifiers.
     */
    fun resetUser() {
        currentUser = User()
        getUser()
    }

    /** The current user, as getUser() returns it (the Kotlin callers' property form). */
    val user: User
        @JvmName("currentUser") get() = getUser()

    val instance get() = this

    fun getUser(): User {
        // A cached user with an id returns at once, without saves, events or notifications.
        if (currentUser.id != null) {
            return currentUser
        }

        val remoteUser = FirebaseAuth.getInstance().currentUser
        // Without a signed-in Firebase account, the local record becomes the active user.
        if (remoteUser == null) {
            currentUser = getLocalUser()

            // Flag 256 marks that the user's coins were already logged
            if (!currentUser.hasFlag(256)) {
                EwEventSDK.getInstance()
                    .logEvent(
                        App.instance,
                        "user_golds",
                        mapOf("golds" to currentUser.coins)
                    )
                currentUser.setFlag(256)
                DBHelper.userService.update(currentUser)
            }
        } else {
            val s = DBHelper.userService.loadUser(remoteUser.uid)
                ?: createRemoteUser(
                    remoteUser,
                    AppSettings.instance.createDay.get()
                )
            var dirty = false
            val newUri = "${remoteUser.photoUrl}?height=300&width=300"
            val newName = remoteUser.displayName
            // Photo or name changes from the account overwrite the stored ones; a new photo URI
            // clears photoPath, and a new name is also uploaded.
            if (newUri != s.photoUri || newName != s.displayName) {
                if (newUri != s.photoUri) {
                    s.photoUri = newUri
                    s.photoPath = null
                }
                if (newName != s.displayName) {
                    s.displayName = newName
                    UserSyncManager.uploadDisplayName(s)
                }
                dirty = true
            }
            val localUser = getLocalUser()
            // While the local record lacks flag 2, its data is copied into the remote record and
            // both rows are saved.
            if (!localUser.hasFlag(2)) {
                s.copyFromLocal(localUser)
                DBHelper.userService.update(localUser)
                DBHelper.userService.update(s)
                dirty = true
            }
            // Saves name or photo changes; after a merge the row is saved again here.
            if (dirty) {
                DBHelper.userService.update(s)
            }
            currentUser = s
            if (!currentUser.hasFlag(256)) {
                EwEventSDK.getInstance()
                    .logEvent(
                        App.instance,
                        "user_golds",
                        mapOf("golds" to currentUser.coins)
                    )
                currentUser.setFlag(256)
                DBHelper.userService.update(currentUser)
            }
        }

        // Listener registration is posted to the main thread, so it runs after this call returns
        // rather than inside it.
        MainHandler.post {
            registerListeners()
        }

        // Each fresh resolution tells sync listeners about the new user before the debug subtitles
        // are refreshed.
        syncNotifier.notifyListeners(true, ::notifyUserChanged)

        updateCoins()
        updateImports()
        updateClears()

        return currentUser
    }

    val syncNotifier = Notifier()

    /**
     * Cast the same way as the counter callbacks, but dispatches the whole current user.
     */
    private fun notifyUserChanged(dispatcher: Any) {
        (dispatcher as Dispatcher<User>).dispatch(currentUser, syncNotifier)
    }
}
