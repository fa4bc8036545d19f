/*
 * Shows the saved pictures in a ViewPager2 carousel whose side pages shrink, and zooms the current
 * picture into a full-screen overlay from the item view that was tapped. The delete, download and
 * share buttons all act on the pager's current item. The delete action first runs the closing zoom
 * and hides the picture only when that animation ends. Listeners on DB.GALLERIES and the
 * "showBanner" entry switch the empty state and the banner background; they are registered in
 * onCreate and removed in onDestroy. The single animator field keeps overlay animations from
 * overlapping, and sourceView carries the tapped item view from the opening zoom to the closing
 * one.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.inapp.cross.stitch.R
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.pool.CacheEntry
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.AppLogger
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.ixtafen.util.SnackbarHelper
import com.ixtafen.util.AlbumExporter
import com.google.android.material.snackbar.Snackbar

import app.ui.adapter.GalleryAdapter
import app.ui.listener.ItemClickListener
import app.binding.FragmentGalleryBinding
import imageutil.BitmapLoader
import app.anim.AnimatorAdapter
import app.anim.PermissionResultListener
import app.events2.PoolListener
import app.util.ViewPagerUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GalleryActivity : PortraitActivity(), View.OnClickListener, ItemClickListener<Any>, ViewPager2.PageTransformer, PermissionResultListener, NotifierListener, PoolListener {
    private val binding by lazy {
        FragmentGalleryBinding.inflate(layoutInflater)
    }
    /**
     * Item view the overlay zooms out of; it is hidden while the overlay is open, then shown again
     * and cleared when the closing animation ends.
     */
    private var sourceView: View? = null
    private lateinit var adapter: GalleryAdapter
    /**
     * Last started overlay animation; animateOverlay refuses to start another while this one is
     * running.
     */
    private var animator: ValueAnimator? = null

    override val bannerContainer: ViewGroup
        get() = binding.root

    override fun onClick(v: View) {
        if (ClickThrottle.isFastClick(0)) return
        val position = binding.pager.currentItem
        // ViewPager2 can report a negative current item, so that case is ignored here.
        if (position < 0) return
        val picture = adapter.getItem(position) ?: return
        if (v == binding.fileDelete) {
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { _, _ ->
                    animateOverlay(false) {
                        // Runs as the closing animation's endAction, so the overlay shrinks back
                        // onto the picture before the picture is hidden.
                        DB.hideInGallery(picture)
                    }
                }
                .create()
            DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_posi))
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.black))
            }
        } else if (v == binding.fileDownload) {
            // Result 0 saves at once and 2 shows the permission snackbar; any other result does
            // nothing here, and a save after a permission request goes through onPermissionResult.
            when (PermissionsUtil.checkWritePermission(this)) {
                0 -> {
                    saveImage(picture.finalView)
                }
                2 -> {
                    SnackbarHelper.showPermissionSnackbar(
                        this,
                        binding.root,
                        R.string.permission_never_write,
                        -10821889,
                        -13949395,
                        -1
                    )
                }
            }
        } else if (v == binding.fileShare) {
            addSendFlag(128)
            // The picture's code is passed under the "picture" key, and ShareActivity is then
            // launched.
            putSendExtra("picture", true, longValue = picture.code)
            launchClass(ShareActivity::class.java)
        }
    }

    private fun saveImage(src: String) {
        // The file name is the app name with its spaces removed, an underscore, a 14-digit
        // yyyyMMddHHmmss timestamp and ".png"; for example "My App" gives "MyApp_" followed by the
        // timestamp.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val name = getString(R.string.app_name).replace(" ", "")
        AlbumExporter.saveToAlbum(this, src, "CrossStitch", "${name}_${sdf.format(Date())}.png", "image/png")
        val snackbar = Snackbar.make(binding.root, R.string.save_to_album, Snackbar.LENGTH_SHORT)
        snackbar.view.setBackgroundColor(-13949395)
        val textView: TextView? = snackbar.view.findViewById(R.id.snackbar_text)
        textView?.setTextColor(-0x1)
        snackbar.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The image stays invisible until an overlay opens; onBackPressed reads this visibility to
        // tell whether the overlay is showing.
        binding.image.visibility = View.INVISIBLE
        binding.fileDelete.setOnClickListener(this)
        binding.fileDownload.setOnClickListener(this)
        binding.fileShare.setOnClickListener(this)
        binding.toolBar.setTitle(R.string.menu_gallery)

        adapter = GalleryAdapter(this)
        adapter.setClickListener(this)
        binding.pager.adapter = adapter
        // Keeps up to three pages on each side of the current one attached, so transformPage can
        // draw the shrunken neighbours.
        binding.pager.offscreenPageLimit = 3
        binding.pager.setPageTransformer(this)
        ViewPagerUtils.disableOverScroll(binding.pager)

        binding.mask.isClickable = true
        // A short tap on the mask closes the full screen preview
        binding.mask.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownTime = SystemClock.uptimeMillis()
            } else if (event.action == MotionEvent.ACTION_UP && touchDownTime >= SystemClock.uptimeMillis() - 200) {
                animateOverlay(false)
            }
            true
        }
        DB.GALLERIES.addListener(this)
        // Sets the starting empty or filled state; later switches arrive through the onIdle and
        // onBind callbacks.
        if (DB.GALLERIES.isEmpty()) {
            onIdle()
        } else {
            onBind()
        }

        val showBanner = KeyValueStore.getEntry("showBanner", true)
        showBanner.addListener(this)
        // Applies the stored banner value once at start-up through the same handler the listener
        // uses.
        onEventWithData(showBanner, showBanner.value == true, null)

        setSupportActionBar(binding.toolBar)
        supportActionBar?.setTitle(R.string.menu_gallery)
    }

    override fun onDestroy() {
        super.onDestroy()

        DB.GALLERIES.removeListener(this)
        KeyValueStore.getEntry<Boolean>("showBanner").removeListener(this)
    }

    override fun onBackPressed() {
        AppLogger.log("GalleryActivityTag", "onBackPressed", binding.image.visibility)
        // Back is consumed only when the overlay is visible and its closing animation actually
        // starts; if the animation is refused, for example while one is running, the default back
        // runs.
        if (binding.image.visibility != View.VISIBLE || !animateOverlay(false)) {
            super.onBackPressed()
        }
    }

    /**
     * Uptime of the last ACTION_DOWN on the mask, compared with the time of ACTION_UP.
     */
    private var touchDownTime = 0L

    /**
     * Casts the data to Picture, so any other item type throws a ClassCastException.
     */
    override fun onItemClick(data: Any, position: Int, view: View, vararg args: Any) = onPictureClicked(data as Picture, position, view, *args)

    fun onPictureClicked(data: Picture, position: Int, view: View, vararg args: Any) {
        if (ClickThrottle.isFastClick()) return
        // The clicked view becomes the origin of the zoom, while the picture itself is taken from
        // the pager's current item.
        sourceView = view
        animateOverlay(true)
    }

    override fun onEventWithData(target: CacheEntry, value: Any?, extra: Any?) {
        // Posted to the main handler so that the visibility changes happen on the UI thread.
        MainHandler.post {
            if (value == true) {
                binding.bannerBg.visibility = View.VISIBLE
            } else {
                binding.bannerBg.visibility = View.GONE
            }
        }
    }

    override fun onIdle() {
        binding.pager.visibility = View.INVISIBLE
        binding.noStitch.visibility = View.VISIBLE
    }

    override fun onBind() {
        binding.pager.visibility = View.VISIBLE
        binding.noStitch.visibility = View.INVISIBLE
    }

    /**
     * Inside (-1, 1) the scale is 1 - |p| * 0.6 and the page is pulled toward the centre by p *
     * 0.3 * width; at p = 0.5 the scale is 0.7 with a shift of -0.15w. Beyond that range the scale
     * stays at 0.4, which matches the value at p = ±1.
     */
    override fun transformPage(page: View, position: Float) {
        if (position < -1) {
            page.scaleX = 0.4f
            page.scaleY = 0.4f
            page.translationX = page.width * -0.3f * position
        } else if (position < 1) {
            val scaleFactor = 0.6f
            val scale = 1 - Math.abs(position) * scaleFactor
            page.scaleX = scale
            page.scaleY = scale
            page.translationX = position * scaleFactor / 2.0f * page.width * -1
        } else {
            page.scaleX = 0.4f
            page.scaleY = 0.4f
            page.translationX = page.width * -0.3f * position
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty permissions array is ignored.
        if (permissions.isEmpty()) return
        // The request counts as handled only when the write permission is listed and
        // onPermissionResult returns true; otherwise super receives it.
        if (permissions.contains(PermissionsUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE.getPermission()) && onPermissionResult(requestCode, grantResults)) return
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionResult(requestCode: Int, grantResults: IntArray): Boolean {
        // Result 0 returns false so the default handling runs; 1 saves the current picture; 2 and
        // 3 show snackbars; every other case returns true.
        when (PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            0 -> {
                return false
            }
            1 -> {
                val position = binding.pager.currentItem
                if (position < 0) return true
                val picture = adapter.getItem(position) ?: return false
                saveImage(picture.finalView)
            }
            2 -> {
                SnackbarHelper.showSnackbar(
                    binding.root,
                    R.string.permission_never_write,
                    -10821889,
                    -13949395,
                    -1
                )
            }
            3 -> {
                SnackbarHelper.showPermissionSnackbar(
                    this,
                    binding.root,
                    R.string.permission_never_write,
                    -10821889,
                    -13949395,
                    -1
                )
            }
        }
        return true
    }

    // Zooms the current picture between its item view and the full screen image
    private fun animateOverlay(toFullScreen: Boolean, endAction: (() -> Unit)? = null): Boolean {
        val animator = animator
        if (animator?.isRunning == true) return false
        val position = binding.pager.currentItem
        // Also covers an empty adapter, where currentItem 0 is not below itemCount 0.
        if (position >= adapter.itemCount) return false
        val picture = adapter.getItem(position) ?: return false

        // Uses the cached bitmap first and decodes the file otherwise; if neither gives a bitmap,
        // no overlay opens.
        val bitmap = BitmapLoader.getCachedBitmap(picture.finalView) ?: BitmapFactory.decodeFile(picture.finalView) ?: return false

        binding.image.visibility = View.VISIBLE
        binding.image.setImageBitmap(bitmap)
        val displayMetrics = resources.displayMetrics
        val params = binding.image.layoutParams as ConstraintLayout.LayoutParams
        // Compares aspect ratios by cross-multiplying. On a 1080x1920 screen, a 1000x1000 bitmap
        // gives 1,080,000 > 1,920,000, which is false, so it is fitted to width as 1080x1080. A
        // 500x2000 bitmap gives true, so it is fitted to height as 480x1920.
        if (displayMetrics.widthPixels * bitmap.height > bitmap.width * displayMetrics.heightPixels) {
            params.height = displayMetrics.heightPixels
            params.width = displayMetrics.heightPixels * bitmap.width / bitmap.height
        } else {
            params.width = displayMetrics.widthPixels
            params.height = params.width * bitmap.height / bitmap.width
        }

        // Vertical shift from the centred image to the item: with toolbar 168, item 800, parent
        // 1400 and top 300, it is (168 + 800 - 1400) / 2 + 300 = 84.
        val offset: Float = ((binding.toolBar.height + (sourceView?.height ?: 0))
                - ((sourceView?.parent as? View)?.height ?: 0)) / 2.0f + (sourceView?.top ?: 0)
        // Scale that shrinks the full-screen image to the item's width, for example 720 / 1080 ≈
        // 0.67; it is 0 when there is no sourceView.
        val scaleFactor: Float = (sourceView?.width ?: 0) / params.width.toFloat()
        // A value of 1 places the image at the item's position and size, and 0 is full screen.
        // Opening runs 1→0 while the mask, controls and shadow fade in through 1 - value; closing
        // runs 0→1.
        val newAnimator = ValueAnimator.ofFloat(if (toFullScreen) 1.0f else 0.0f, if (toFullScreen) 0.0f else 1.0f)
        newAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            binding.image.translationY = value * offset
            binding.image.scaleX = (1.0f + (scaleFactor - 1) * value)
            binding.image.scaleY = (1.0f + (scaleFactor - 1) * value)
            binding.mask.alpha = 1.0f - value
            binding.control.alpha = 1.0f - value
            binding.shadow.alpha = 1.0f - value
        }
        newAnimator.addListener(object : AnimatorAdapter() {

            override fun onAnimationStart(animation: Animator) {
                // When opening, the overlay views are shown and the item is hidden, so only the
                // zooming copy is visible.
                if (toFullScreen) {
                    binding.image.visibility = View.VISIBLE
                    binding.mask.visibility = View.VISIBLE
                    binding.control.visibility = View.VISIBLE
                    sourceView?.visibility = View.INVISIBLE
                    binding.shadow.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // When closing, the overlay is hidden and the item restored; endAction then runs
                // for either direction.
                if (!toFullScreen) {
                    binding.image.visibility = View.INVISIBLE
                    binding.mask.visibility = View.GONE
                    binding.control.visibility = View.GONE
                    binding.shadow.visibility = View.INVISIBLE
                    sourceView?.visibility = View.VISIBLE
                    sourceView = null
                }
                endAction?.invoke()
            }

        })
        newAnimator.duration = 200
        newAnimator.interpolator = DecelerateInterpolator()
        newAnimator.start()
        // Stored so that the next call can see isRunning.
        this.animator = newAnimator

        return true
    }

    companion object
}
