package start

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixtafen.ad.base.AdManager
import com.google.android.material.tabs.TabLayout
import com.inapp.cross.stitch.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The host's part of a start, as Android does it: the launcher activity the manifest names,
 * started through the real App, and the main looper run until home is up.
 */
object Launch {

    /** The launcher activity started last, to end it as its process ends. */
    var controller: ActivityController<out Activity>? = null
        private set

    /**
     * Starts the manifest's launcher activity (opened from the link [data], if given) and runs the
     * main looper until home shows its tabs, or a dialog waits for the player (at most [capMillis]
     * of app time).
     */
    fun start(capMillis: Long = 120_000, data: Uri? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        intent.data = data
        val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val started = Robolectric.buildActivity(launcher, intent).setup()
        controller = started
        val activity = started.get()
        shown = activity
        run(capMillis) { isHomeUp(activity) || waitingDialog() != null }
        return activity
    }

    /** Starts the app and, as the player does on the first start, accepts the consent dialog. */
    fun startHome(capMillis: Long = 120_000, data: Uri? = null): Activity =
        start(capMillis, data).also { accept(it, capMillis) }

    /** Answers a waiting dialog with its positive button and runs the looper until home is up. */
    fun accept(activity: Activity, capMillis: Long = 120_000) {
        val dialog = waitingDialog() ?: return
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(capMillis) { isHomeUp(activity) }
    }

    /**
     * Starts the ads on a screen opened directly, as home does once it is up, and accepts the
     * consent they ask for first.
     */
    fun startAds(activity: AppCompatActivity) {
        AdManager.showNativeAd(activity)
        run(2_000) { waitingDialog() != null }
        waitingDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        run(2_000)
    }

    /** A dialog on screen that waits for the player's answer (the privacy-policy consent on a first start). */
    fun waitingDialog(): AlertDialog? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** The activity started, whose window each step draws as the display would. */
    private var shown: Activity? = null
    private var frame: Canvas? = null

    /**
     * Runs the main looper in 100 ms steps until [done] or [capMillis]. Each step draws a frame of
     * the screen (drawing moves animations such as the drawer's slide), and the app's worker
     * threads get real time between steps.
     */
    fun run(capMillis: Long, done: () -> Boolean = { false }) {
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0L
        while (!done() && waited < capMillis) {
            looper.idleFor(Duration.ofMillis(100))
            drawFrame()
            waited += 100
            Thread.sleep(20)
        }
        looper.idle()
    }

    private fun drawFrame() {
        val root = shown?.window?.decorView ?: return
        if (root.width == 0 || root.height == 0) return
        val canvas = frame ?: Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)).also { frame = it }
        root.draw(canvas)
    }

    fun isHomeUp(activity: Activity): Boolean {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs) ?: return false
        return tabs.isShown && tabs.tabCount > 0
    }

    /** The list of home's page [position] (0 my works, 1 newest, 2 free...), shown. */
    fun homePage(activity: Activity, position: Int): RecyclerView {
        val pager = activity.findViewById<ViewPager2>(R.id.pager)!!
        pager.setCurrentItem(position, false)
        run(1_000)
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        return if (page is RecyclerView) page else page.findViewById(R.id.recycle_view)!!
    }

    /** The texts on screen, in layout order. */
    fun visibleTexts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }
}
