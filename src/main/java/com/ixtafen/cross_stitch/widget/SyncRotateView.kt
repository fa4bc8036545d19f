/*
 * Shows a cloud icon that spins while a sync runs. The companion holds process-wide state: a
 * syncing flag and an observable syncState, refreshed by scanning the works in DB and then setting
 * the value on the main thread. An instance spins only when both its own spinning flag and the
 * shared syncing flag are set: startSpin sets the first, beginSync the second, and either can
 * start a background loop that turns the icon 8 degrees every 20 ms until one flag is cleared.
 * dispatch shows or hides the view. startSpin and beginSync do nothing when
 * DebugItems.getInitialized() returns true.
 */
package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import app.threadpool.ThreadPoolManager
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.ObservableValue
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R

/**
 * 同步状态指示器, 同步时转动
 */
class SyncRotateView : View, Dispatcher<Boolean> {

    /**
     * Written on the UI thread and read by the background rotation loop.
     */
    @Volatile
    private var spinning = false
    /**
     * Advanced by the background loop and read in onDraw on the UI thread.
     */
    @Volatile
    private var angle = 0f

    private val icon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_menu_cloud_loading)
    private val rotateMatrix = Matrix()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun onDraw(canvas: Canvas) {
        // Rotation is about the icon's centre, so it turns in place.
        rotateMatrix.setRotate(angle, icon.width / 2f, icon.height / 2f)
        canvas.drawBitmap(icon, rotateMatrix, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view is always exactly the icon size.
        setMeasuredDimension(icon.width, icon.height)
    }

    companion object SyncStateHolder {
        @JvmStatic
        @Volatile
        var syncing = false

        /**
         * Starts true, so the indicator state reads as syncing until the first refresh.
         */
        @JvmStatic
        internal val syncState = ObservableValue(true)

        fun reset() {
            syncing = false
            refresh()
        }

        fun refresh() {
            // looks for a work whose state has bit 4096 set and bit 64 clear
            val hasSyncing = DB.WORKS.find { _, workPicture -> (4160 and workPicture.work.state) == 4096 } != null
            // The scan may run off the main thread; the observable value is only set on the main
            // thread.
            MainHandler.post { this.applyShowSync(hasSyncing) }
        }

        /** A work's sync state changed (SyncManager, FireStoreWork): the indicator is rechecked. */
        fun startSpin() = refresh()

        /** A sync has nothing left in flight: it stops, and the indicator is rechecked. */
        fun stopSpin() = reset()

        /**
         * Same as refresh, under the name some callers use.
         */
        fun refreshState() = refresh()

        private fun applyShowSync(showSync: Boolean) {
            // The shared syncing flag keeps the state true even when no work matches the scan.
            syncState.value = showSync || syncing
        }
    }

    override fun dispatch(isCurrent: Boolean, tag: Any, vararg extras: Any) {
        MainHandler.post { applyVisibility(this, isCurrent) }
    }

    private fun applyVisibility(it: SyncRotateView, isCurrent: Boolean) {
        it.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE
    }

    fun startSpin() {
        if (DebugItems.getInitialized()) return
        spinning = true
        refresh()
        // Rotation starts only if a sync is already running; otherwise beginSync starts it later.
        if (syncing) {
            startRotation()
        }
    }

    fun stopSpin() {
        spinning = false
    }

    fun beginSync() {
        if (DebugItems.getInitialized()) return
        // Only the first call per sync takes effect, so a second loop is not queued while one is
        // running.
        if (!syncing && spinning) {
            syncing = true
            syncState.value = true
            startRotation()
        }
    }

    private fun startRotation() {
        // The loop runs on the named queue "SyncRotate", off the UI thread.
        ThreadPoolManager.postNamedToQueue({ rotateLoop(this) }, "SyncRotate")
    }

    private fun rotateLoop(view: SyncRotateView) {
        // Ends when reset or stopSpin clears the shared syncing flag, or this view's stopSpin
        // clears spinning; at 8 degrees per 20 ms sleep a full turn takes at least 0.9 s.
        while (syncing && view.spinning) {
            view.angle += 8f
            SystemClock.sleep(20)
            view.postInvalidate()
        }
    }
}
