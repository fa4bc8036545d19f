/*
 * Shows gallery pictures in a ViewPager2 with a shrinking page transform, and opens a full-size
 * preview of a tapped page by animating an overlay image between the page's spot and the screen.
 * onViewCreated wires the adapter, the buttons, the mask, the DB.GALLERIES list listener and the
 * "showBanner" observer, and onDestroyView removes the last two. onItemClick records the tapped
 * view and runs animator(true). A back press, a short tap on the mask, or a confirmed delete runs
 * animator(false). Delete, download and share act on the pager's current item, and a download that
 * needs permission resumes in onHandleWritePermission.
 */
package com.ixtafen.cross_stitch.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.activity.ShareActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.FragmentGalleryBinding
import com.ixtafen.cross_stitch.interf.ImpAnimatorListener
import com.ixtafen.cross_stitch.interf.OnBackPressedListener
import com.ixtafen.cross_stitch.interf.OnHandleWritePermissionListener
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.GalleryAdapter
import com.ixtafen.cross_stitch.util.ViewPager2Util
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver
import com.ixtafen.transmit.TransmitActivity
import com.ixtafen.util.AlbumUtil
import com.ixtafen.util.ClickUtil
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarUtil
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * One instance acts as click listener, list listener, page transformer, back handler, item click
 * listener, permission handler and state observer, so all these callbacks share mBinding, adapter
 * and the animation state.
 */
class GalleryFragment: Fragment(), View.OnClickListener, OnListChangeListener<Picture>,
    ViewPager2.PageTransformer, OnBackPressedListener, OnItemClickListener<Picture>, OnHandleWritePermissionListener,
    ValueObserver<String, Any> {
    private lateinit var mBinding: FragmentGalleryBinding
    private lateinit var adapter: GalleryAdapter
    /**
     * While this animation is running, animator returns at once, so taps during the 200 ms
     * transition are dropped.
     */
    private var mAnimator: ValueAnimator? = null

    /**
     * The tapped pager page. It stays hidden while the preview is open and is cleared when the
     * closing animation ends.
     */
    private var curSelectedView: View? = null
    private var downTime = 0L

    /**
     * The animated value f runs 1→0 when opening and 0→1 when closing. At f = 0 the preview sits
     * at full size; at f = 1 it is shrunk onto the tapped page. endCall runs when the animation
     * ends, in both directions.
     */
    private fun animator(inOut: Boolean, endCall: (()->Unit)?) {
        if (mAnimator?.isRunning == true) return
        if (inOut) {
            (activity as? MainActivity)?.setOnBackPressedListener(this)
        } else {
            (activity as? MainActivity)?.setOnBackPressedListener(null)
        }
        val currentItem = mBinding.pager.currentItem
        // The preview shows the pager's current item, not the data passed to onItemClick.
        val data = adapter.getPositionData(currentItem) ?: return
        // The memory cache is tried first, then the file is decoded. If both fail, nothing
        // animates.
        var bitmap = ImageLoader.getCacheBitmap(data.finalView)
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(data.finalView)
        }
        bitmap ?:return
        mBinding.img.setImageBitmap(bitmap)

        val metrics = resources.displayMetrics
        val params = mBinding.img.layoutParams as ConstraintLayout.LayoutParams
        // Fits the bitmap inside the screen, keeping its aspect ratio, by cross-multiplying the
        // two ratios. On a 1080x1920 screen, a 2000x4000 bitmap gives 4,320,000 > 3,840,000, so
        // height is 1920 and width is 1920*2000/4000 = 960. A 1000x1000 bitmap takes the else
        // branch and gets 1080x1080.
        if (metrics.widthPixels * bitmap.height > bitmap.width * metrics.heightPixels) {
            params.height = metrics.heightPixels
            params.width = params.height * bitmap.width / bitmap.height
        } else {
            params.width = metrics.widthPixels
            params.height = params.width * bitmap.height / bitmap.width
        }

        // Vertical distance from the preview's resting place to the tapped page. It adds half of
        // (toolbar height + page height − page parent height) to the page's top. With no selected
        // view, this is just half the toolbar height.
        val offsetTop = (mBinding.toolBar.height + (curSelectedView?.height ?: 0) - ((curSelectedView?.parent as? View)?.height ?: 0)) / 2f + (curSelectedView?.top ?: 0)
        // Width ratio of the tapped page to the preview. A 540-wide page against a 1080-wide
        // preview gives 0.5. With no selected view it is 0.
        val scaling = (curSelectedView?.width ?: 0).toFloat() / params.width

        mAnimator = ValueAnimator.ofFloat(if (inOut) 1f else 0f, if (inOut) 0f else 1f).apply {
            addUpdateListener { value ->
                val f = value.animatedValue as Float
                mBinding.img.translationY = offsetTop * f
                // Linear scale between 1 and scaling. With scaling 0.5 and f = 0.5, the scale is
                // 0.75.
                val scal = 1f - (1 - scaling) * f
                mBinding.img.scaleX = scal
                mBinding.img.scaleY = scal
                // The overlays are opaque at f = 0 and transparent at f = 1, so they fade in with
                // the opening and out with the closing.
                val alpha = 1 - f
                mBinding.mask.alpha = alpha
                mBinding.control.alpha = alpha
                mBinding.shadow.alpha = alpha
            }
            addListener(object : ImpAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    // Opening shows the overlays at the first frame. Closing hides them only in
                    // onAnimationEnd, so the fade-out stays visible.
                    if (inOut) {
                        mBinding.img.visibility = View.VISIBLE
                        mBinding.mask.visibility = View.VISIBLE
                        mBinding.control.visibility = View.VISIBLE
                        curSelectedView?.visibility = View.INVISIBLE
                        mBinding.shadow.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!inOut) {
                        mBinding.img.visibility = View.INVISIBLE
                        mBinding.mask.visibility = View.GONE
                        mBinding.control.visibility = View.GONE
                        mBinding.shadow.visibility = View.INVISIBLE
                        curSelectedView?.visibility = View.VISIBLE
                        curSelectedView = null
                    }
                    // For delete, this is where the picture is hidden from the gallery, after the
                    // preview has closed.
                    endCall?.invoke()
                }
            })
            duration = 200
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    /**
     * Copies the file at path into the "CrossStitch" album. The name is the app name with spaces
     * removed, an underscore, and a 14-digit local timestamp to the second. A snackbar then
     * confirms the save.
     */
    private fun save(path: String) {
        val act = activity as? MainActivity ?: return
        val binding = act.getBinding() ?: return
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val nickname = getString(R.string.app_name).replace(" ", "")
        AlbumUtil.saveToAlbum(act, path, "CrossStitch",
                "${nickname}_${simpleDateFormat.format(Date())}.png", "image/png")
        Snackbar.make(binding.root, R.string.save_to_album, Snackbar.LENGTH_SHORT).apply {
            view.setBackgroundColor(0xff2b262d.toInt())
            (view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(0xffffffff.toInt())
        }.show()
    }

    /**
     * Consumes the back press only while the preview image is visible, closing it. Otherwise it
     * returns false so the activity handles it.
     */
    override fun onBackPressed(): Boolean = when {
        mBinding.img.visibility == View.VISIBLE -> {
            animator(false, null)
            true
        }
        else -> false
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isInterceptClick(0)) return
        val currentItem = mBinding.pager.currentItem
        // Any missing piece (no current item, no data, not a MainActivity, or no binding) makes
        // the click do nothing.
        if (currentItem < 0) return
        val data = adapter.getPositionData(currentItem) ?: return
        val act = activity as? MainActivity ?: return
        val binding = act.getBinding() ?: return
        when (v) {
            mBinding.fileDelete -> {
                val dialog = AlertDialog.Builder(act)
                    .setTitle(R.string.delete_title)
                    .setMessage(R.string.delete_msg)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        animator(false) {
                            DB.hideInGallery(data)
                        }
                    }
                    .create()
                // The buttons are colored in the show callback, because AlertDialog buttons are
                // only available once the dialog has been created.
                SimpleDialogCreator.showDialog(dialog, act.supportFragmentManager, null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_posi))
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.black))
                }
            }
            mBinding.fileDownload -> {
                when(PermissionsUtil.checkWritePermission(act)) {
                    // granted
                    0 -> {
                        save(data.finalView)
                    }
                    // needs to be requested
                    1 -> {
                        // The activity keeps this fragment as the handler, and the permission
                        // result comes back through onHandleWritePermission, which saves whatever
                        // item is current at that time.
                        act.onWaitWritePermission(this)
                    }
                    // denied permanently
                    2 -> {
                        SnackbarUtil.showPermissionSnackbar(act, binding.root, R.string.permission_never_write,
                                0xff5adeff.toInt(), 0xff2b262d.toInt(), 0xffffffff.toInt())
                    }
                }
            }
            mBinding.fileShare -> {
                TransmitActivity.addSendFlag(act, 128)
                // ShareActivity receives the picture's code, not its file path.
                TransmitActivity.addSendExtra(act, "picture", true, null, null, data.code)
                TransmitActivity.startActivity(act, ShareActivity::class.java)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentGalleryBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Undoes the registrations made in onViewCreated. Without this, the list and the state pool
     * would keep calling into a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        DB.GALLERIES.removeListener(this)
        StatePool.getValue("showBanner").unregisterObserver(this)
    }

    /**
     * onEmpty and onNotEmpty swap between the pager and the empty-state view.
     */
    override fun onEmpty() {
        mBinding.pager.visibility = View.INVISIBLE
        mBinding.noStitch.visibility = View.VISIBLE
    }

    /**
     * Returns false when the helper reports the request as not handled, or when the current item
     * has no data. It returns true in every other case, including when the item index is negative
     * or no activity binding is available.
     */
    override fun onHandleWritePermission(requestCode: Int, grantResults: IntArray): Boolean {
        when(PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            // not a handled request
            0 -> {
                return false
            }
            // granted
            1 -> {
                val currentItem = mBinding.pager.currentItem
                if (currentItem < 0) return true
                val data = adapter.getPositionData(currentItem) ?: return false
                save(data.finalView)
            }
            // denied
            2 -> {
                val root = (activity as? MainActivity)?.getBinding()?.root ?: return true
                SnackbarUtil.showPermissionDenyToast(root, R.string.permission_never_write,
                        0xff5adeff.toInt(), 0xff2b262d.toInt(), 0xffffffff.toInt())
            }
            // denied permanently
            3 -> {
                val act = activity as? MainActivity ?: return true
                val binding = act.getBinding() ?: return true
                SnackbarUtil.showPermissionSnackbar(act, binding.root, R.string.permission_never_write,
                        0xff5adeff.toInt(), 0xff2b262d.toInt(), 0xffffffff.toInt())
            }
        }
        return true
    }

    override fun onNotEmpty() {
        mBinding.pager.visibility = View.VISIBLE
        mBinding.noStitch.visibility = View.INVISIBLE
    }

    override fun onValueChanged(target: StateValue<String, Any>, value: Any, oldValue: Any?) {
        // The visibility change is posted through MemoryHandler instead of applied inside the
        // notification. Any value that is not Boolean true hides the banner background.
        MemoryHandler.post {
            if (value as? Boolean == true) {
                mBinding.bannerBg.visibility = View.VISIBLE
            } else {
                mBinding.bannerBg.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.fileDelete.setOnClickListener(this)
        mBinding.fileDownload.setOnClickListener(this)
        mBinding.fileShare.setOnClickListener(this)

        mBinding.toolBar.setTitle(R.string.menu_gallery)

        // Falls back to the view's context if the fragment has none.
        adapter = GalleryAdapter(context ?: view.context)
        adapter.setClickListener(this)
        mBinding.pager.adapter = adapter
        // Keeping three pages on each side laid out lets the transform scale the neighbors that
        // peek in beside the current page.
        mBinding.pager.offscreenPageLimit = 3
        mBinding.pager.setPageTransformer(this)
        ViewPager2Util.setNeverOverScroll(mBinding.pager)
        // The touch listener returns true for every event, so the mask swallows all gestures while
        // the preview is open.
        mBinding.mask.isClickable = true
        // A short tap on the mask closes the preview
        mBinding.mask.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Down and up times both come from SystemClock.uptimeMillis. A release
                // within 200 of those units counts as a tap.
                downTime = SystemClock.uptimeMillis()
            } else if (event.action == MotionEvent.ACTION_UP && downTime >= SystemClock.uptimeMillis() - 200) {
                animator(false, null)
            }
            true
        }
        // Applies the empty or non-empty state from the list's current contents right after
        // registering.
        DB.GALLERIES.addListener(this)
        if (DB.GALLERIES.isEmpty()) {
            onEmpty()
        } else {
            onNotEmpty()
        }

        // Without a MainActivity or its binding, the toolbar, drawer toggle and banner observer
        // are not set up. onDestroyView still tries to unregister them.
        val act = activity as? MainActivity ?: return
        val binding = act.getBinding() ?: return
        act.setSupportActionBar(mBinding.toolBar)
        act.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar?.setHomeButtonEnabled(true)
        ActionBarDrawerToggle(act, binding.drawerLayout, mBinding.toolBar, R.string.open_drawer, R.string.close_drawer).syncState()

        // The value defaults to true. onValueChanged is then called by hand so the current value
        // takes effect at once, with a null asBoolean treated as false.
        val showBanner: StateValue<String, Any> = StatePool.getValue("showBanner", true)
        showBanner.registerObserver(this)
        onValueChanged(showBanner, showBanner.asBoolean() ?: false, null)
    }

    /**
     * position is 0 for the centered page and ±1 one page away. In [-1, 1), at position 0.5 the
     * scale is 0.7 and translationX is −0.15 × width, which pulls the neighbor toward the center.
     * At ±1 the inner formula reaches MIN_SCALE and ∓0.3 × width, matching the outer branches, so
     * the transition has no jump.
     */
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 -> { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.scaleX = MIN_SCALE
                page.scaleY = MIN_SCALE
                page.translationX = -0.3f * position * page.width
            }
            position < 1 -> { // [-1,1)
                // Modify the default slide transition to shrink the page as well
                val scale = 1 - 0.6f * abs(position)
                page.scaleX = scale
                page.scaleY = scale
                page.translationX = -position * 0.6f / 2 * page.width
            }
            else -> { // [1,+Infinity)
                // This page is way off-screen to the right.
                page.scaleX = MIN_SCALE
                page.scaleY = MIN_SCALE
                page.translationX = -0.3f * position * page.width
            }
        }
    }

    override fun onItemClick(data: Picture, position: Int, view: View, vararg args: Any) {
        if (ClickUtil.isInterceptClick()) return
        // Stored before animating, because animator reads this view's size and position to compute
        // the offset and scale.
        curSelectedView = view
        animator(true, null)
    }

    companion object {
        private const val MIN_SCALE = 0.4f
    }

}
