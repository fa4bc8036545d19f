/*
 * UserInfo resolves the active user record and exposes its coin, import and clear counts. The
 * record is either the signed-in Firebase account's record or a local guest record, and it is
 * created in the local database when missing. curUser is loaded lazily while its id is null, and
 * changeUser clears it so that the next read resolves it again. Each setter persists through
 * DBHelper.userService, adds the delta to the matching *Change counter, marks the record unsynced
 * and notifies its listeners. The three SimpleInfo values mirror the current counts as strings.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.firebase.FireDatabase
import com.ixtafen.cross_stitch.firebase.FireInvite
import com.ixtafen.cross_stitch.util.Base64DesUtil
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.thread.ThreadPoolHelper
import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.util.DateUtil
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.VersionInfo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

object UserInfo {

    init {
        val test = TestConfig
    }

    /**
     * Returns null when nobody is signed in; otherwise it loads the record by Firebase uid or
     * creates one. Nothing is cached, merged or notified, so every read queries the database.
     */
    val curLoginUser: User?
        get() {
            val auth = FirebaseAuth.getInstance()
            val u = auth.currentUser
            if (u == null) {
                return null
            }
            return DBHelper.userService.loadUser(u.uid) ?: createLoginUser(
                u,
                GlobalVar.createDay.value.toInt()
            )
        }

    /**
     * A null id means the guest record is not loaded yet. The first read loads it or creates it,
     * and later reads return the cached record.
     */
    private var localUser: User = User()
        get() {
            if (field.id == null) {
                var user = DBHelper.userService.loadLocalUser()
                if (user == null) {
                    user = createLocalUser(GlobalVar.createDay.value as Int)
                }
                field = user
            }
            return field
        }
    /**
     * State 1 marks a guest record, while login records get 0. createDay is written back to
     * GlobalVar only when it equals today's number.
     */
    private fun createLocalUser(createDay: Int): User {
        if (createDay == DateUtil.getTodayNum(App.instance)) {
            GlobalVar.createDay.value = createDay
        }
        val u = User()
        u.state = 1

        // 初始化硬币信息
        var coins: Int? = null
        var imports: Int? = null
        var clears: Int? = null
        val firstVersion = VersionInfo.getFirstVersion()
        // For installs whose first version is below 77, counts are migrated from shared
        // preferences. Keys that are absent leave the value null, so the defaults below apply.
        if (firstVersion < 77) {
            val spf = SpfHelper.getSpf()
            if (spf != null) {
                val aesStr = "q30ZfC/A2vc="
                if (spf.contains("coins")) {
                    try {
                        // The stored string is decrypted and parsed. If reading it as a string
                        // throws, the outer catch reads the same key as an int.
                        val coinsStr = spf.getString("coins", aesStr)
                        if (coinsStr != null) {
                            try {
                                coins =
                                    Base64DesUtil.decryptStrToStr(coinsStr).toInt()
                            } catch (e: Exception) {
                                // an unreadable value falls back to the default
                                coins = null
                            }
                        }
                    } catch (e: Exception) {
                        // older versions stored the coins as a plain int
                        coins = spf.getInt("coins", 1000)
                    }
                }
                if (spf.contains("import_num")) {
                    imports = spf.getInt("import_num", 1)
                }
                if (spf.contains("clear_num")) {
                    clears = spf.getInt("clear_num", 1)
                }
            }
        } else {
            VersionInfo.getFirstVersion()
        }

        // Defaults are 1000 coins, 1 import and 1 clear when nothing was migrated.
        u.coins = coins.let { it ?: 1000 }
        u.imports = imports.let { it ?: 1 }
        u.clears = clears.let { it ?: 1 }
        u.shields = 0
        // coinsChange holds only the migrated coins above the default. For example, 1500 migrated
        // coins give 500, and 800 give 0.
        u.coinsChange= Math.max(u.coins - 1000, 0)
        u.importsChange= 0
        u.clearsChange= 0
        u.createDate = createDay
        u.photoUri = "default_portrait.png"
        // insert returns the new row id. Reloading returns the stored copy and falls back to u if
        // the load yields null.
        val insert = DBHelper.userService.insert(u)
        u.id = insert
        return DBHelper.userService.load(insert) ?: u
    }
    /**
     * All counts start at zero here; curUser copies the guest values onto this record when the
     * local record lacks flag 2.
     */
    private fun createLoginUser(u: FirebaseUser, createDay: Int): User {
        val user = User()
        user.state = 0

        // The same suffixed URL is built in curUser, and that comparison only matches because both
        // places build the string the same way.
        user.photoUri = u.photoUrl.toString() + "?height=300&width=300"
        user.displayName = u.displayName
        user.uuid = u.uid
        user.createDate = createDay

        user.coins = 0
        user.imports = 0
        user.clears = 0
        user.shields = 0
        user.tips = 0

        val insert = DBHelper.userService.insert(user)
        user.id = insert
        val load = DBHelper.userService.load(insert)
        val result = load ?: user

        // The invite link is created on a network thread from the inserted record, so the record
        // already carries its id.
        ThreadPoolHelper.executeNetTask({
            FireInvite.justCreateUserLink(result)
        }, "CreateInviteLink", Priority.HTTP_TASK)

        return result
    }

    /**
     * On first read, or after changeUser, this picks the guest record or the Firebase user's
     * record. It refreshes the profile, merges guest data, logs the coin event once and notifies
     * listeners.
     */
    var curUser: User = User()
        get() {
            if (field.id == null) {
                val currentUser = FirebaseAuth.getInstance().currentUser
                if (currentUser == null) {
                    field = localUser
                    // Flag 256 records that user_golds was logged for this record. Setting and
                    // saving the flag keeps the event from being logged again.
                    if (!field.hasFlag(256)) {
                        EwEventSDK.getYIFAN().logEvent(App.instance, "user_golds", mapOf("golds" to field.coins))
                        field.setFlag(256)
                        DBHelper.userService.update(field)
                    }
                } else {
                    val userService = DBHelper.userService
                    var dbUser = userService.loadUser(currentUser.uid)
                    if (dbUser == null) {
                        dbUser = createLoginUser(currentUser, GlobalVar.createDay.value)
                    }
                    var change = false
                    val photoUrl = currentUser.photoUrl.toString() + "?height=300&width=300"
                    val userName = currentUser.displayName
                    // The photo URL and name are refreshed from Firebase. A new URL also clears
                    // photoPath, and a new name is pushed to FireDatabase.
                    if (photoUrl != dbUser.photoUri || userName != dbUser.displayName) {
                        if (photoUrl != dbUser.photoUri) {
                            dbUser.photoUri = photoUrl
                            dbUser.photoPath = null
                        }
                        if (userName != dbUser.displayName) {
                            dbUser.displayName = userName
                            FireDatabase.updateUserName(dbUser)
                        }
                        change = true
                    }
                    val localUser = localUser
                    // The guest values are merged whenever the local record lacks flag 2, and then
                    // both records are saved. Otherwise the login record is saved only if its
                    // profile changed.
                    if (!localUser.hasFlag(2)) {
                        dbUser.copyFromLocal(localUser)
                        userService.update(localUser)
                        userService.update(dbUser)
                        userService.update(dbUser)
                    } else if (change) {
                        userService.update(dbUser)
                    }
                    field = dbUser
                    if (!field.hasFlag(256)) {
                        EwEventSDK.getYIFAN().logEvent(App.instance, "user_golds", mapOf("golds" to field.coins))
                        field.setFlag(256)
                        userService.update(field)
                    }
                }
                // Posted through MemoryHandler, so the count notifications run after this getter
                // has returned and field is set.
                MemoryHandler.post {
                    onSyncedData()
                }
                // User listeners are notified synchronously with the resolved record.
                User_Notifier.notifyListeners(true) {
                    it.onValueChange(field, User_Notifier)
                }
                coinsInfo.value = curUser.coins.toString()
                importInfo.value = curUser.imports.toString()
                clearInfo.value = curUser.clears.toString()
            }
            return field
        }

    /**
     * Resets to an empty User so that the next read resolves against the current Firebase state,
     * for example after signing in or out.
     */
    fun changeUser() {
        curUser = User()
        curUser!!.let {}
    }


    val coinsInfo = SimpleInfo("金币", "")
    val clearInfo = SimpleInfo("挑针", "")
    val importInfo = SimpleInfo("导入", "")

    val Coins_Notifier = ChangeNotifier<OnValueChangeListener<Int>>()
    val Import_Notifier = ChangeNotifier<OnValueChangeListener<Int>>()
    val Clear_Notifier = ChangeNotifier<OnValueChangeListener<Int>>()

    val User_Notifier = ChangeNotifier<OnValueChangeListener<User>>()


    /**
     * Negative values are clamped to 0, and change is the delta actually applied: with 300 coins,
     * setting -50 stores 0 with a change of -300. An upload happens when the accumulated
     * coinsChange or this single change reaches 1000 in size. For example, a coinsChange of 800
     * plus a change of 250 gives 1050, which uploads.
     */
    var coins: Int
        get() = curUser.coins
        set(value) {
            var oldCoins = curUser.coins
            if (value != oldCoins) {
                var newCoins = if (value < 0) 0 else value
                val change = newCoins - oldCoins
                curUser.coins = newCoins
                curUser.coinsChange += change
                curUser.synced = false
                if (Math.abs(curUser.coinsChange) >= 1000 || Math.abs(change) >= 1000) {
                    FireDatabase.updateUserInfo(curUser)
                }
                DBHelper.userService.update(curUser)
                Coins_Notifier.notifyListeners(true) {
                    it.onValueChange(newCoins, Coins_Notifier, change)
                }
            }
            // The display string is refreshed even when the value did not change.
            coinsInfo.value = curUser.coins.toString()
        }


    /**
     * Unlike coins, imports are not clamped and never trigger a remote upload. The change is only
     * saved locally and sent to listeners.
     */
    var imports: Int
        get() = curUser.imports
        set(value) {
            var oldImports = curUser.imports
            if (value != oldImports) {
                val change = value - oldImports
                curUser.imports = value
                curUser.importsChange += change
                curUser.synced = false
                DBHelper.userService.update(curUser)
                Import_Notifier.notifyListeners(true) {
                    it.onValueChange(value, Import_Notifier, change)
                }
            }
            importInfo.value = curUser.imports.toString()
        }

    /**
     * Clears follow the same pattern as imports: no clamping, a local save, and listeners receive
     * the new value with its delta.
     */
    var clears: Int
        get() = curUser.clears
        set(value) {
            var oldClears = curUser.clears
            if (value != oldClears) {
                val change = value - oldClears
                curUser.clears = value
                curUser.clearsChange += change
                curUser.synced = false
                DBHelper.userService.update(curUser)
                Clear_Notifier.notifyListeners(true) {
                    it.onValueChange(value, Clear_Notifier, change)
                }
            }
            clearInfo.value = curUser.clears.toString()
        }

    /**
     * Kept only in memory. None of the shown code links it to curUser.shields.
     */
    var shield: Int = 0

    /**
     * Sends the current values to all three notifiers without a change argument, so listeners get
     * a refresh rather than a delta.
     */
    fun onSyncedData() {
        Coins_Notifier.notifyListeners(true) {
            it.onValueChange(coins, Coins_Notifier)
        }

        Import_Notifier.notifyListeners(true) {
            it.onValueChange(imports, Import_Notifier)
        }
        Clear_Notifier.notifyListeners(true) {
            it.onValueChange(clears, Clear_Notifier)
        }
    }
}
