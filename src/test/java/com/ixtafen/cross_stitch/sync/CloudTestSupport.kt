package com.ixtafen.cross_stitch.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.promotion.UserManager
import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.activity.LoginActivity
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.AppInfo
import com.google.firebase.auth.FirebaseAuth
import state.PrefsValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import start.Launch
import java.io.File
import java.nio.file.Files

/**
 * Login, sync, invites and redeem codes as two installs see them: the Firebase stand-ins keep the
 * cloud in the folder the system property firebase.stub.dir names, which every install of one test
 * shares, while each install has its own database and preferences.
 */
object CloudTestSupport {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** A new, empty cloud folder for this test class; set before the app starts (@BeforeClass). */
    fun newCloud(): File {
        val dir = Files.createTempDirectory("cloud").toFile()
        System.setProperty("firebase.stub.dir", dir.path)
        return dir
    }

    /** An account on the device, which the Google ("com.google") or Facebook sign-in picks. */
    fun addAccount(type: String, name: String) {
        shadowOf(AccountManager.get(app)).addAccount(Account(name, type))
    }

    /** A tap on a drawer entry, not so soon after the last one that the menu drops it. */
    fun tapDrawer(main: MainActivity, id: Int) {
        nextTap()
        main.findViewById<View>(R.id.drawer)!!.findViewById<View>(id)!!.performClick()
        Launch.run(500)
    }

    /** Lets the next tap through the app's guards against repeated taps and launches. */
    fun nextTap() {
        Launch.run(1_000)
        Thread.sleep(1_100)
    }

    /** Opens the screen [from] asked for last, as Android does. */
    fun <T : Activity> openStarted(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { Launch.run(300) }
    }

    /**
     * Logs in from the drawer of a guest: the login screen, then Google or Facebook ([button]),
     * whose sign-in screen picks the device's account and hands its result back. Returns when the
     * login screen has closed and the account is synced (first-login coins included).
     */
    fun logIn(main: MainActivity, button: Int, entry: Int = R.id.name) {
        tapDrawer(main, entry)
        logInOn(openStarted(main, LoginActivity::class.java), button)
    }

    fun logInOn(controller: ActivityController<LoginActivity>, button: Int) {
        val login = controller.get()
        login.findViewById<View>(button)!!.performClick()
        Launch.run(300)
        val request = shadowOf(login).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val signInType = Class.forName(request.intent.component!!.className) as Class<Activity>
        val signIn = Robolectric.buildActivity(signInType, request.intent).setup().get()
        assertTrue("the sign-in screen closes", signIn.isFinishing)
        shadowOf(login).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        Launch.run(10_000) { login.isFinishing }
        assertTrue("the login screen closes", login.isFinishing)
        controller.pause().stop().destroy()
        // The account's record is read and written back on a worker thread.
        Launch.run(10_000) { !UserManager.user.isDefault && UserManager.user.hasFlag(User.STATE_SYNCED) }
        assertTrue("signed in and synced", !UserManager.user.isDefault && UserManager.user.hasFlag(User.STATE_SYNCED))
        Launch.run(1_000)
    }

    /** Signs out from the drawer. */
    fun logOut(main: MainActivity) {
        tapDrawer(main, R.id.logout)
        Launch.run(2_000) { UserManager.user.isDefault }
        assertTrue("signed out", UserManager.user.isDefault)
    }

    /**
     * The install's own data wiped (Settings > Apps > Clear data): its database and preferences
     * go, with the values the app loaded from them, and the launch init runs again on the empty
     * database, as OldVersionUpgradeTest runs it. The cloud folder stays. Returns the database the
     * install had, for [restoreDatabase].
     */
    fun wipeLocalData(): ByteArray {
        DBHelper.instance.close()
        val database = app.getDatabasePath("cross_stitch_2").readBytes()
        app.deleteDatabase("cross_stitch_2")
        File(app.dataDir, "shared_prefs").listFiles()?.forEach {
            app.getSharedPreferences(it.name.removeSuffix(".xml"), 0).edit().clear().commit()
        }
        // Values read from the preferences stay in KeyValueStore's entries for the process's life.
        @Suppress("UNCHECKED_CAST")
        val entries = KeyValueStore::class.java.getDeclaredField("entries").apply { isAccessible = true }
            .get(null) as Map<String, CacheEntry>
        val source = CacheEntry::class.java.getDeclaredField("source").apply { isAccessible = true }
        entries.values.filter { source.get(it) is PrefsValue }.forEach { it.setValue(null) }
        AppInfo.init(app, false, "google_play", false)
        openDatabase(true)
        return database
    }

    /** An install's database (from [wipeLocalData]) back in place of this one; the preferences stay. */
    fun restoreDatabase(database: ByteArray) {
        DBHelper.instance.close()
        app.deleteDatabase("cross_stitch_2")
        app.getDatabasePath("cross_stitch_2").writeBytes(database)
        openDatabase(false)
    }

    private fun openDatabase(init: Boolean) {
        DBHelper(app)
        // The users UserManager holds in memory belonged to the database before.
        for (name in listOf("localUser", "currentUser")) {
            UserManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(UserManager, User())
        }
        if (init) DBHelper.getInstance().checkData()
        DB.initializeList()
        UserManager.resetUser()
        Launch.run(1_000)
    }

    /**
     * The app started again from the launcher, in a new process, opened from [link] if given: the
     * launcher activity of the old process ends with it (MainActivity never removes its sign-in
     * listener), and home has not been shown in the new one (MainActivity.mainReady).
     */
    fun relaunch(link: Uri? = null): MainActivity {
        val old = Launch.controller!!
        FirebaseAuth.getInstance().removeAuthStateListener(old.get() as MainActivity)
        old.pause().stop().destroy()
        MainActivity::class.java.getDeclaredField("mainReady").apply { isAccessible = true }.setBoolean(null, false)
        val main = Launch.start(1_000, link) as MainActivity
        // The new process's ad SDK reports itself initialized, which the launch waits for.
        app.sendBroadcast(Intent("APPLOVIN_INITIALIZED").setPackage(app.packageName))
        Launch.run(120_000) { Launch.isHomeUp(main) }
        return main
    }

    /** The dialogs on screen now. */
    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The last dialog of this type shown in this test (it may have closed since). */
    fun <T : Dialog> lastShown(type: Class<T>): T? = ShadowDialog.getShownDialogs().filterIsInstance(type).lastOrNull()

    /** The text the last dialog of this type showed in the view [id]. */
    fun shownText(type: Class<out Dialog>, id: Int): String? =
        lastShown(type)?.findViewById<TextView>(id)?.text?.toString()
}
