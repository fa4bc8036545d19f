package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.activity.SplashActivity
import com.inapp.cross.stitch.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part of a start, as Android does it: the launcher activity the manifest names,
 * started through the real App, and the main looper run until home is up.
 */
object Launch {

    /**
     * Robolectric runs every test in one JVM, where a real start is a new process: the process-wide
     * launch flags go back to their start values.
     */
    fun freshProcess() {
        MainActivity::class.java.getDeclaredField("mainReady").apply { isAccessible = true }.setBoolean(null, false)
        SplashActivity.isInitStarted = false
        SplashActivity.isInitFinished = false
    }

    /** Starts the manifest's launcher activity and runs the main looper until home shows its tabs (at most [capMillis] of app time). */
    fun startHome(capMillis: Long = 120_000): Activity {
        freshProcess()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        run(capMillis) { isHomeUp(activity) }
        return activity
    }

    /** Runs the main looper in 100 ms steps until [done] or [capMillis]; the app's worker threads get real time between steps. */
    fun run(capMillis: Long, done: () -> Boolean = { false }) {
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0L
        while (!done() && waited < capMillis) {
            looper.idleFor(Duration.ofMillis(100))
            waited += 100
            Thread.sleep(20)
        }
        looper.idle()
    }

    fun isHomeUp(activity: Activity): Boolean {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs) ?: return false
        return tabs.isShown && tabs.tabCount > 0
    }

    /** The texts on screen, in layout order. */
    fun visibleTexts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }
}
