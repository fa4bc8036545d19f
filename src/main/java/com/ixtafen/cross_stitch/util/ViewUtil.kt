/*
 * Answers geometry questions for Android views and screens: the screen size class, whether the
 * aspect ratio is taller than 16:9, the real display height versus the usable height, the offset
 * of a view's centre from the screen or from an ancestor's centre, whether a touch falls inside a
 * view, and a bitmap capture of an activity's window. The functions share no state. The position
 * helpers write into a caller-supplied FloatArray of at least four slots: centre x offset, centre
 * y offset, measured width and measured height.
 */
package com.ixtafen.cross_stitch.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

object ViewUtil {
    fun isPad(context: Context): Boolean {
        // The infix `and` binds tighter than `>=`, so only the size bits are compared, and large
        // and extra-large layouts both return true.
        return context.resources.configuration.screenLayout and 0xf >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * @param view all views itself and its parents in view's hierarchy
     * will affects the result.
     */
    fun getViewPosition(view: View, position: FloatArray, rootView: View? = null) {
        // The direct parent is always added. The loop then stops before adding the content frame
        // or rootView, so their own offsets are left out.
        var left = view.left
        var top = view.top
        var parent = view.parent
        do {
            val parentView = parent as View
            left += parentView.left
            top += parentView.top
            parent = parentView.parent
        } while (parent != null && parent is View &&
            parent.id != android.R.id.content && parent != rootView
        )

        val width = view.context.resources.displayMetrics.widthPixels
        val height = view.context.resources.displayMetrics.heightPixels
        // The integer halving of measuredWidth drops odd pixels. For example, left 100 and width
        // 200 on a 1080-wide screen gives 100 + 100 - 540 = -440.
        position[0] = left + view.measuredWidth / 2 - width / 2f
        position[1] = top + view.measuredHeight / 2 - height / 2f
        position[2] = view.measuredWidth.toFloat()
        position[3] = view.measuredHeight.toFloat()
    }

    fun getViewPositionInTarget(view: View, target: View, position: FloatArray) {
        var left = view.left
        var top = view.top
        var parent = view.parent
        // The view must be a descendant of target. Target's own left and top are not added.
        while (parent != target) {
            val parentView = parent as View
            left += parentView.left
            top += parentView.top
            parent = parentView.parent
        }
        // Unlike getViewPosition, both halves are float divisions and are measured against the
        // target's centre.
        position[0] = left + view.measuredWidth / 2f - target.measuredWidth / 2f
        position[1] = top + view.measuredHeight / 2f - target.measuredHeight / 2f
        position[2] = view.measuredWidth.toFloat()
        position[3] = view.measuredHeight.toFloat()
    }

    fun getScreenHeight(context: Context): Int {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    fun getBottomStatusHeight(context: Context): Int {
        // This is the real display height from getDpi minus the usable height from
        // getScreenHeight.
        return getDpi(context) - getScreenHeight(context)
    }

    fun getDpi(context: Context): Int {
        var dpi = 0
        val windowMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowMgr.defaultDisplay
        val displayMetrics = DisplayMetrics()
        val cls: Class<*>
        try {
            // Real metrics include the navigation bar area
            cls = Class.forName("android.view.Display")
            val method = cls.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, displayMetrics)
            dpi = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dpi
    }

    fun getVirtualBarHeigh(context: Context): Int {
        var vh = 0
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        try {
            Class.forName("android.view.Display")
                .getMethod("getRealMetrics", DisplayMetrics::class.java)
                .invoke(display, dm)
            // The real height minus the display's reported height. It stays 0 if reflection fails.
            vh = dm.heightPixels - windowManager.defaultDisplay.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return vh
    }

    fun getScreenCache(activity: Activity): Bitmap {
        val view = activity.window.decorView
        view.destroyDrawingCache() // 销毁之前缓存的view影像
        // Enabling the cache and then building it produces a fresh capture of the whole decor
        // view.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        val tmp = view.drawingCache
        // When the capture is taller than the usable height, it is cropped from the top and the
        // uncropped bitmap is recycled. Otherwise the cache bitmap itself is returned.
        return if (getScreenHeight(activity) < tmp.height) {
            val bitmap = Bitmap.createBitmap(
                tmp,
                0,
                0,
                tmp.width,
                getScreenHeight(activity)
            )
            tmp.recycle()
            bitmap
        } else {
            tmp
        }
    }

    fun isLongScreen(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        // Cross-multiplying tests height/width > 16/9 without division. For 1080x2340, 21060 >
        // 17280 gives true. For 1080x1920 both sides are 17280, so the result is false.
        return displayMetrics.heightPixels * 9 > displayMetrics.widthPixels * 16
    }

    fun inRangeOfView(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Raw screen coordinates are compared with the on-screen location, and the size is scaled
        // by scaleX and scaleY. Points exactly on an edge count as outside.
        return if (ev.rawX <= x ||
            ev.rawX >= x + view.width * view.scaleX ||
            ev.rawY <= y ||
            ev.rawY >= y + view.height * view.scaleY
        ) {
            false
        } else {
            true
        }
    }
}
