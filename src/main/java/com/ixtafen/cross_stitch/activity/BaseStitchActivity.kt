/*
 * Runs the cross-stitch editing screen: on resume it loads the picture and its saved work on an IO
 * thread and hands the stitch data to the subclass through applyStitchData, and saveWork writes
 * progress back to the database and to preview files. Background work reports to the main thread
 * as numbered messages on mHandler, which close progress dialogs, clear busy, leave the screen,
 * grant the finish reward, or show and hide ads. Paid actions pass through a confirm dialog into
 * onDialogAction, which checks the coin balance before spending or opening a paywall. Billing,
 * video and reward callbacks clear awaitingPurchase and call onAdRemoved once ads are lifted. The
 * subclass must assign stitchCallback, and setContentView(View) must run before onStop, onClick,
 * loading or onDestroy read the lateinit fields.
 */
package com.ixtafen.cross_stitch.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.analytics.event.VideoAnalytics
import com.ixtafen.billing.BaseBillingEnum
import com.ixtafen.billing.BillingCallback
import com.ixtafen.billing.BillingManager
import com.ixtafen.cross_stitch.AppState
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.ad.AdListener
import com.ixtafen.cross_stitch.ad.AdManager
import com.ixtafen.cross_stitch.callback.StitchCallback
import com.ixtafen.cross_stitch.data.StitchData
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.CrossStitch
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.dialog.CoinsDialog
import com.ixtafen.cross_stitch.dialog.CoinsRewardDialog
import com.ixtafen.cross_stitch.dialog.FinishRewardDialog
import com.ixtafen.cross_stitch.dialog.PaywallDialog
import com.ixtafen.cross_stitch.dialog.PurchaseSuccessDialog
import com.ixtafen.cross_stitch.dialog.ShieldDialog
import com.ixtafen.cross_stitch.dialog.StitchConfirmDialog
import com.ixtafen.cross_stitch.dialog.SubscribeDialog
import com.ixtafen.cross_stitch.dialog.VideoCallback
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.cross_stitch.helper.Stats
import com.ixtafen.cross_stitch.helper.UserWallet
import com.ixtafen.cross_stitch.helper.VideoBarHelper
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.guoj.check.GuojChecker
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.executor.ImageExecutor
import com.ixtafen.util.ImageUtils
import com.inapp.cross.stitch.R
import com.umeng.analytics.MobclickAgent
import com.yifants.sdk.SDKAgent
import java.io.File

/**
 * Subclasses supply applyStitchData, onAdRemoved, cutAll and applyShield and must assign
 * stitchCallback; the activity registers itself as the listener for dialogs, billing, videos and
 * the handler.
 */
abstract class BaseStitchActivity : PortraitActivity(), Handler.Callback,
    VideoBarHelper.VideoBarListener, View.OnClickListener, BillingCallback, VideoCallback,
    View.OnSystemUiVisibilityChangeListener, AdListener {

    /**
     * Built in onCreate with this activity as its callback, so every message is handled by
     * handleMessage on the main thread; background runnables use it to report results.
     */
    protected lateinit var mHandler: Handler
    /**
     * True while a progress dialog is up; while set, onClick ignores clicks when
     * isInteractionLocked is true and onBackPressed does nothing. Messages 6, 7, 22 and 23 clear
     * it.
     */
    protected var busy = false
    /**
     * Set once onSaveInstanceState stored the stitch bytes, after which onStop skips its own
     * silent save.
     */
    private var stateSavedWithData = false
    protected var progressDialog: ProgressDialog? = null
    /**
     * The confirm type (TYPE_CUTALL, TYPE_PROTECT or TYPE_REMOVE_AD) that sent the user to the
     * paywall, or -1 for none; when a purchase grants coins, that confirm dialog is reopened. It
     * survives recreation under the "billingFor" key.
     */
    private var billingFor = -1
    protected lateinit var videoBarHelper: VideoBarHelper
    protected var stitchDataLoaded = false
    protected lateinit var stitchCallback: StitchCallback
    protected lateinit var picture: Picture
    /**
     * Set while ads are shown because the user has neither purchased nor subscribed and the work
     * lacks flag 4; each path that removes ads first checks and clears it, so message 19 and
     * onAdRemoved run once per set.
     */
    protected var awaitingPurchase = false
    /**
     * Stays null until a work is loaded or the first save inserts one; saveWork inserts a new row
     * when null and updates the existing one otherwise.
     */
    protected var work: Work? = null
    /**
     * Timestamp of the work, which serves as its id; carried through the saved instance state so
     * restoreFromBytes reloads the same work.
     */
    protected var pendingWorkId: Long? = null
    protected var restoring = false
    protected lateinit var undoView: View
    protected lateinit var redoView: View
    protected lateinit var zoomInView: View
    protected lateinit var zoomOutView: View
    protected lateinit var zoomView: View
    /**
     * 是否阻挡用户多次点击操作
     */
    open val isInteractionLocked: Boolean
        get() = true

    /**
     * Only the user-visible ids (save, auto save, auto unlock, finish) show a progress dialog;
     * ID_WORKING saves silently from onStop. The rest runs on the IO executor: insert or update
     * the Work and its stitch row, write the preview and a half-size thumbnail, update the
     * picture, then post result messages.
     */
    protected fun saveWork(id: Int) {
        if (id == ID_SAVE || id == ID_AUTO_SAVE || id == ID_AUTO_UNLOCK || id == ID_FINISH) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this).apply {
                    setCanceledOnTouchOutside(false)
                }
            }
            progressDialog?.apply {
                setMessage(if (id == ID_AUTO_UNLOCK) getString(R.string.removing_ad) else getString(R.string.saving))
                show()
                // busy stays true until message 6, 7 or 23 clears it after the background save.
                busy = true
            }
        }
        ImageExecutor.execute(ImageExecutor.ioExecutor, Runnable {
            // A local copy keeps the null check valid for the whole runnable while the field is
            // reassigned below.
            var work = this@BaseStitchActivity.work
            val updateTime = System.currentTimeMillis()
            var toGallery = false
            val updateExisting: Boolean
            // A new work's timestamp doubles as its id, and the same value is written into the
            // stitch row so the two records can be matched on load.
            if (work == null) {
                work = Work().apply {
                    // Flag 4 is what loadPictureAndWork, restoreFromBytes and canShowVideo check
                    // to skip ads for this work.
                    if (id == ID_AUTO_UNLOCK) setFlag(4)
                    // toGallery is set only when flag 1 is newly added, so finishing an already
                    // finished work never copies it to the gallery again.
                    if (id == ID_FINISH && !hasFlag(1)) {
                        toGallery = true
                        setFlag(1)
                    }
                    if (this@BaseStitchActivity.picture.hasFlag(Picture.STATE_IMPORT_PIC)) setFlag(128)
                    timestamp = updateTime
                    lastUpdateTime = updateTime
                    remainNum = stitchCallback.remainingNum
                    preview = createPreviewPath(this@BaseStitchActivity)
                    thumbnail = createThnPath(this@BaseStitchActivity)
                    picture = this@BaseStitchActivity.picture.code
                }
                // A default user gets prompt flag 2 and the work is saved without a uuid; any
                // other user's uuid is attached to it.
                val user = UserWallet.currentUser()
                if (user.isDefault) {
                    AppState.userPrompt.addFlag(2)
                } else {
                    work.uuid = user.uuid
                }
                DB.insertWork(work)
                // Without a stitch snapshot the runnable stops here, after the work row is
                // inserted and before any file is written or message sent.
                val saveStitch = stitchCallback.saveStitch ?: return@Runnable
                saveStitch.timestamp = work.timestamp
                DBHelper.getStitchService().insert(saveStitch)
                // Records the new id so onSaveInstanceState can store it, and sets the activity's
                // work so the next save updates instead of inserting.
                pendingWorkId = work.timestamp
                this.work = work
                updateExisting = false
            } else {
                if (id == ID_AUTO_UNLOCK) {
                    work.setFlag(4)
                }
                if (id == ID_FINISH && !work.hasFlag(1)) {
                    toGallery = true
                    work.setFlag(1)
                }
                // Flag 2048 makes the work get freshly created preview and thumbnail paths before
                // the images below are written.
                if (work.hasFlag(2048)) {
                    work.preview = work.createPreviewPath(this)
                    work.thumbnail = work.createThnPath(this)
                    work.clearFlag(2048)
                }
                work.lastUpdateTime = updateTime
                work.remainNum = stitchCallback.remainingNum
                work.clearFlag(64)
                SyncRotateView.notifyChanged()
                val saveStitch = stitchCallback.saveStitch ?: return@Runnable
                saveStitch.timestamp = work.timestamp
                DBHelper.getStitchService().update(saveStitch)
                updateExisting = true
            }
            // All file output, the picture update and the result messages need a bitmap; without
            // one, an existing work's row is not updated either.
            stitchCallback.saveBitmap?.let {
                val previewFile = File(work.preview)
                ImageUtils.saveBitmap(it, previewFile)
                // The thumbnail is half the preview in each dimension with filtering, so an
                // 800x600 preview gives a 400x300 thumbnail.
                val thumbnail = Bitmap.createScaledBitmap(
                    it,
                    it.width / 2,
                    it.height / 2,
                    true
                )
                ImageUtils.saveBitmap(thumbnail, File(work.thumbnail))
                // The picture remembers this work as its most recent, which loadPictureAndWork
                // falls back to when no work id is passed.
                picture.recentId = work.timestamp
                picture.recentPreview = work.preview
                picture.recentThn = work.thumbnail
                // The first finish copies the preview to a separate final file and adds the
                // picture to the gallery with the work's update time as finish time.
                if (toGallery && !picture.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                    picture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                    val finalFile = picture.createFinalPath(this)
                    ImageUtils.copyFile(work.preview, finalFile)
                    picture.finalView = finalFile
                    picture.finishTime = work.lastUpdateTime
                    DB.addToGallery(picture)
                }
                // Evicting both paths makes later loads read the files just written rather than
                // previously cached images.
                ImageLoader.evict(work.preview)
                ImageLoader.evict(work.thumbnail)
                DB.updatePicture(picture)
                // A new work was already inserted above, so only an existing one needs its changed
                // flags, time and count written here.
                if (updateExisting) {
                    DB.updateWork(work)
                }
                // Sends the per-id result (6 shows the save-complete alert, 7 leaves the screen,
                // 14 runs the finish reward), then 23 closes any progress dialog still showing;
                // ID_WORKING and ID_AUTO_UNLOCK send only 23.
                when (id) {
                    ID_SAVE -> mHandler.sendEmptyMessage(6)
                    ID_AUTO_SAVE -> mHandler.sendEmptyMessage(7)
                    ID_FINISH -> mHandler.sendEmptyMessage(14)
                }
                mHandler.sendEmptyMessage(23)
                // saveState tells onStop and onBackPressed that nothing is left to save; result
                // flags 512 and 4096 are added for the calling screen.
                stitchCallback.saveState = true
                addResultFlag(512)
                addResultFlag(4096)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handler(callback) binds to the looper of the thread running onCreate, which is the main
        // thread.
        mHandler = Handler(this)
    }

    /**
     * Releases the billing manager, the video listener added by onDialogAction action 4, and the
     * video bar created in setContentView(View).
     */
    override fun onDestroy() {
        super.onDestroy()
        BillingManager.BillingState.manager?.dispose(this)
        AdManager.videoAds.removeListener(this)
        videoBarHelper.release()
    }

    /**
     * Restores billingFor, and when stitch bytes were saved and restoring is false, the saved work
     * id, then rebuilds the stitch state from the bytes before the superclass restores view state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        billingFor = savedInstanceState.getInt("billingFor", -1)
        if (!restoring && savedInstanceState.containsKey("crossStitchData")) {
            if (savedInstanceState.containsKey("work")) {
                pendingWorkId = savedInstanceState.getLong("work", -1L)
            }
            savedInstanceState.getByteArray("crossStitchData")?.let { this.restoreFromBytes(it) }
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Unless restoring is set, each resume shows a loading dialog whose key listener swallows
     * every key press, and reloads the picture and work in the background.
     */
    override fun onResume() {
        super.onResume()
        if (!restoring) {
            busy = true
            progressDialog = ProgressDialog(this).also {
                it.setCanceledOnTouchOutside(false)
                it.setOnKeyListener { _, _, _ -> true }
                it.setMessage(getString(R.string.loading))
                it.show()
            }
            loadPictureAndWork()
        }
    }

    /**
     * Writes only while restoring is set: billingFor, the work id falling back to pendingWorkId,
     * and the current stitch bytes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (restoring) {
            outState.putInt("billingFor", billingFor)
            (work?.timestamp ?: pendingWorkId)?.let { outState.putLong("work", it) }
            stitchCallback.saveStitch?.data?.let {
                outState.putByteArray("crossStitchData", it)
                stateSavedWithData = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Saves silently unless the callback reports a completed save or the bytes were already
        // put into the instance state.
        if (!stitchCallback.saveState && !stateSavedWithData) {
            saveWork(ID_WORKING)
        }
        // A dialog still showing when the activity's window goes away is reported as a leaked
        // window, so it is dismissed here.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Every layout set through this overload must contain all the toolbar ids used without a safe
     * call, or the listener call throws; picinpic and preview are optional.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        findViewById<View>(R.id.mistake).setOnClickListener(this)
        findViewById<View>(R.id.remain).setOnClickListener(this)
        findViewById<View>(R.id.watch_ad).setOnClickListener(this)
        findViewById<View>(R.id.remove_ad).setOnClickListener(this)
        findViewById<View>(R.id.save).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.redo).setOnClickListener(this)
        findViewById<View>(R.id.undo).setOnClickListener(this)
        findViewById<View>(R.id.protect).setOnClickListener(this)
        findViewById<View>(R.id.cutall).setOnClickListener(this)
        findViewById<View>(R.id.cut).setOnClickListener(this)
        findViewById<View>(R.id.zoom).setOnClickListener(this)
        findViewById<View>(R.id.zoomin).setOnClickListener(this)
        findViewById<View>(R.id.zoomout).setOnClickListener(this)
        findViewById<View>(R.id.picinpic)?.setOnClickListener(this)
        undoView = findViewById(R.id.undo)
        redoView = findViewById(R.id.redo)
        zoomView = findViewById(R.id.zoom)
        zoomInView = findViewById(R.id.zoomin)
        zoomOutView = findViewById(R.id.zoomout)
        // Cut, undo, redo and zoom controls start disabled; enabling them is left to other code.
        findViewById<View>(R.id.cut).isEnabled = false
        findViewById<View>(R.id.cutall).isEnabled = false
        undoView.isEnabled = false
        redoView.isEnabled = false
        zoomView.isEnabled = false
        if (canShowBanner()) {
            findViewById<View>(R.id.preview)?.isEnabled = AppState.previewEnabled.value
        }
        // Created here and required by onDestroy, restoreFromBytes and loadPictureAndWork.
        videoBarHelper = VideoBarHelper(findViewById(R.id.watch_ad), this)
    }

    override fun onClick(v: View?) {
        // 如果是在加载状态，不响应UI事件
        if (busy && isInteractionLocked) return

        when (v?.id) {
            R.id.mistake -> {
                MobclickAgent.onEvent(this, "mistake")
                stitchCallback.mistake()
            }

            // Paid actions only open the confirm dialog; confirming arrives later as
            // onDialogAction action 3 with the type in args.
            R.id.remove_ad -> {
                MobclickAgent.onEvent(this, "ctrl_remove_ad")
                showStitchConfirmDialog(TYPE_REMOVE_AD)
            }

            R.id.remain -> {
                MobclickAgent.onEvent(this, "remain")
                stitchCallback.remain()
            }

            R.id.back -> {
                MobclickAgent.onEvent(this, "ctrl_back")
                onBackPressed()
            }

            R.id.zoom -> {
                MobclickAgent.onEvent(this, "ctrl_zoom")
                stitchCallback.zoom()
                // Zoom is disabled after use; re-enabling it is left to other code.
                zoomView.isEnabled = false
            }

            R.id.save -> {
                MobclickAgent.onEvent(this, "ctrl_save")
                saveWork(ID_SAVE)
            }

            R.id.cutall -> {
                MobclickAgent.onEvent(this, "ctrl_cutall")
                showStitchConfirmDialog(TYPE_CUTALL)
            }

            R.id.zoomout -> {
                MobclickAgent.onEvent(this, "ctrl_zoomout")
                stitchCallback.zoomOut()
            }

            R.id.zoomin -> {
                MobclickAgent.onEvent(this, "ctrl_zoomin")
                stitchCallback.zoomIn()
            }

            R.id.picinpic -> {
                MobclickAgent.onEvent(this, "ctrl_picinpic")
                AppState.previewEnabled.value = !AppState.previewEnabled.value
                findViewById<View>(R.id.preview)?.isEnabled = AppState.previewEnabled.value
            }

            R.id.undo -> {
                MobclickAgent.onEvent(this, "ctrl_undo")
                // A null result disables undo; otherwise redo becomes available and the returned
                // Boolean decides whether undo stays enabled.
                val e = stitchCallback.undoState()
                if (e == null) {
                    undoView.isEnabled = false
                } else {
                    redoView.isEnabled = true
                    undoView.isEnabled = e
                }
            }

            R.id.redo -> {
                MobclickAgent.onEvent(this, "ctrl_redo")
                // Mirror of undo: null disables redo; otherwise undo is enabled and the Boolean
                // decides redo.
                val e = stitchCallback.redoState()
                if (e == null) {
                    redoView.isEnabled = false
                } else {
                    undoView.isEnabled = true
                    redoView.isEnabled = e
                }
            }

            R.id.protect -> {
                MobclickAgent.onEvent(this, "ctrl_protect")
                showStitchConfirmDialog(TYPE_PROTECT)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // The save ids double as message codes, so sending ID_AUTO_SAVE from onBackPressed
            // runs saveWork on the main thread, which hands the work to the IO executor.
            ID_WORKING, ID_SAVE, ID_AUTO_SAVE, ID_FINISH -> saveWork(msg.what)
            6 -> {
                progressDialog?.takeIf { it.isShowing }?.dismiss()
                busy = false
                AlertDialog.Builder(this).run {
                    setMessage(getString(R.string.save_complete))
                    setPositiveButton(R.string.ok, null)
                    show().getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.dialog_posi))
                }
            }
            7 -> {
                progressDialog?.takeIf { it.isShowing }?.dismiss()
                busy = false
                // After an auto save the screen finishes, or returns to MainActivity when launched
                // with flag 16384 or 65536.
                if (!hasLaunchFlag(16384) && !hasLaunchFlag(65536)) {
                    finish()
                } else {
                    returnToActivity(MainActivity::class.java)
                }
            }
            8 -> {
                // Re-enters immersive full screen; onSystemUiVisibilityChange schedules this five
                // seconds after the bars reappear.
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }
            14 -> {
                // Increments the finish count and tracks milestone events, so going from 2 to 3
                // sends the milestone-3 event and the general finish event; then 100 coins are
                // granted, and ShareActivity opens with the picture and work ids once the reward
                // dialog is dismissed.
                val finishCount = AppState.finishCount
                finishCount.value = finishCount.value + 1
                when (AppState.finishCount.value) {
                    1 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_1"))
                    3 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_3"))
                    5 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_5"))
                    10 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_10"))
                    30 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_30"))
                    60 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_60"))
                    100 -> Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH_100"))
                }
                Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_FINISH"))
                UserWallet.setCoins(UserWallet.getCoins() + 100)
                Stats.logEarn("finish_reward", 100)
                FinishRewardDialog(this@BaseStitchActivity).show()
                    .setOnDismissListener {
                        putTransmitExtra("picture", true, longValue = picture.code)
                        putTransmitExtra("work", true, longValue = work?.timestamp)
                        addResultFlag(256)
                        openActivity(ShareActivity::class.java)
                    }
            }
            // Message 18 shows the remove-ad button and a banner, or an ad bar when only
            // interstitials are allowed; message 19 hides both.
            18 -> {
                findViewById<View>(R.id.remove_ad).visibility = View.VISIBLE
                if (canShowBanner()) {
                    AdManager.showBanner(this)
                } else if (canShowInterstitial()) {
                    AdManager.showAdBar(this, 48)
                }
            }
            19 -> {
                findViewById<View>(R.id.remove_ad).visibility = View.GONE
                SDKAgent.hideBanner(this)
            }
            22 -> busy = false
            // busy is cleared only when a progress dialog was still showing.
            23 -> {
                progressDialog?.takeIf { it.isShowing }?.run {
                    dismiss()
                    busy = false
                }
            }
        }
        return true
    }

    /**
     * State 128 is cleared while the paywall is open and set again on dismiss, so
     * showPendingDialogs reopens it when hasState(128); PaywallDialog is used when banners may
     * show, SubscribeDialog otherwise.
     */
    private fun showPaywallDialog() {
        tryClearState(128)
        if (canShowBanner()) {
            PaywallDialog(this).apply {
                setCallback(this@BaseStitchActivity)
                show().setOnDismissListener { tryOpenState(128) }
            }
        } else {
            SubscribeDialog(this).apply {
                setCallback(this@BaseStitchActivity)
                show()
                setOnDismissListener { tryOpenState(128) }
            }
        }
    }

    override fun onBackPressed() {
        // With unsaved progress, back triggers an auto save instead; message 7 then leaves the
        // screen once the save completes.
        if (busy) return
        val stitchCallback = stitchCallback
        if (stitchCallback.saveState) {
            progressDialog?.takeIf { it.isShowing }?.dismiss()
            if (!hasLaunchFlag(16384) && !hasLaunchFlag(65536)) {
                super.onBackPressed()
            } else {
                returnToActivity(MainActivity::class.java)
            }
        } else {
            mHandler.sendEmptyMessage(ID_AUTO_SAVE)
        }
    }

    /**
     * Runs on the main thread with bytes from the saved state and calls applyStitchData with
     * restore true. The work id comes from pendingWorkId, then the "work" argument, then the
     * picture's recentId, and all three are skipped under launch flag 32768; for example, with no
     * saved id and no argument, the recent work is loaded.
     */
    private fun restoreFromBytes(bytes: ByteArray) {
        val pic = DB.loadPicture(getLongArg("picture"))
        if (pic == null) {
            abort()
            return
        }
        picture = pic
        var id: Long? = pendingWorkId
        if (!hasLaunchFlag(32768)) {
            if (id == null) id = getLongArg("work")
            if (id == null) id = pic.recentId
        }
        var work: Work? = null
        if (id != null) {
            work = DB.loadWork(id)
            if (work != null) this.work = work
        }
        val stitchData = StitchData(CrossStitch(0L, bytes))
        val billingState = BillingManager.BillingState
        // Ads are shown and awaitingPurchase set unless the user has purchased or subscribed, or
        // the work carries flag 4.
        if (!billingState.isPurchased && !billingState.isSubscribed) {
            if (work == null || !work.hasFlag(4)) {
                mHandler.sendEmptyMessage(18)
                awaitingPurchase = true
            }
        }
        applyStitchData(stitchData, true)
        videoBarHelper.refresh()
    }

    /**
     * Runs on the IO executor, so applyStitchData is called off the main thread and only abort is
     * posted back. The stitch data is loaded by the work's timestamp; applyStitchData receives
     * null when there is no work or no stored stitch row.
     */
    private fun loadPictureAndWork() {
        ImageExecutor.execute(ImageExecutor.ioExecutor, Runnable {
            val pic = DB.loadPicture(getLongArg("picture"))
            if (pic == null) {
                mHandler.post { abort() }
                return@Runnable
            }
            picture = pic
            var work: Work? = null
            var stitchData: StitchData? = null
            if (!hasLaunchFlag(32768)) {
                var id = getLongArg("work")
                if (id == null) id = pic.recentId
                if (id != null) {
                    work = DB.loadWork(id)
                    if (work != null) {
                        this.work = work
                        val data = DBHelper.getStitchService().load(work.timestamp)
                        if (data != null) {
                            stitchData = StitchData(data)
                        }
                    }
                }
            }
            val billingState = BillingManager.BillingState
            if (!billingState.isPurchased && !billingState.isSubscribed) {
                if (work == null || !work.hasFlag(4)) {
                    mHandler.sendEmptyMessage(18)
                    awaitingPurchase = true
                }
            }
            applyStitchData(stitchData)
            videoBarHelper.refresh()
        })
    }

    /**
     * restore is true only when called from restoreFromBytes.
     */
    abstract fun applyStitchData(stitchData: StitchData?, restore: Boolean = false)

    /**
     * Credits the configured video reward in coins, logs it, and shows the amount in a reward
     * dialog.
     */
    override fun onReward() {
        Adjust.trackEvent(AdjustEvent("ADJUST_TOKEN_VIDEO"))
        UserWallet.setCoins(UserWallet.getCoins() + AppState.videoReward.value.rewardCoins)
        Stats.logEarn("video", AppState.videoReward.value.rewardCoins)
        CoinsRewardDialog(this).run {
            setCoins(AppState.videoReward.value.rewardCoins)
            show()
        }
    }

    /**
     * Shows the shield dialog only when banners may show and either interstitials are allowed or
     * GuojChecker.check passes, returning true; otherwise calls tryOpenState(512) right away and
     * returns false.
     */
    private fun tryShowShieldDialog(): Boolean {
        return if (canShowBanner() && (canShowInterstitial() || GuojChecker.check(this))) {
            tryClearState(512)
            ShieldDialog(this).apply {
                setCallback(this@BaseStitchActivity)
                show().setOnDismissListener {
                    tryOpenState(512)
                }

            }
            true
        } else {
            tryOpenState(512)
            false
        }
    }

    /**
     * Dispatches dialog buttons by action number and always returns true.
     */
    override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
        when (action) {
            1 -> if (!tryShowShieldDialog()) {
                openActivity(SubscribeActivity::class.java)
            }
            2 -> {
                billingFor = -1
                showPaywallDialog()
            }
            3 -> {
                // args[0] must be an Int confirm type; any other value throws on the cast.
                if (args.isEmpty()) return true
                when (args[0] as Int) {
                    TYPE_CUTALL -> {
                        // Coins are compared with the price before spending, e.g. with a cut-all
                        // cost of 120 and 80 coins the paywall opens with billingFor set; with 200
                        // coins, 80 remain and cutAll runs.
                        if (UserWallet.getCoins() < stitchCallback.cutAllCost()) {
                            billingFor = TYPE_CUTALL
                            showPaywallDialog()
                        } else {
                            MobclickAgent.onEvent(this, "cutall_confirm")
                            UserWallet.setCoins(UserWallet.getCoins() - stitchCallback.cutAllCost())
                            Stats.logSpend("revise", stitchCallback.cutAllCost())
                            cutAll()
                        }
                    }
                    TYPE_PROTECT -> {
                        if (UserWallet.getCoins() < 50) {
                            billingFor = TYPE_PROTECT
                            showPaywallDialog()
                        } else if (applyShield()) {
                            UserWallet.setCoins(UserWallet.getCoins() - 50)
                            Stats.logSpend("shield", 50)
                        }
                    }
                    else -> {
                        // The 500 coins are spent only while awaitingPurchase; the ID_AUTO_UNLOCK
                        // save then stores flag 4 on the work so ads stay off on reload.
                        if (UserWallet.getCoins() < 500) {
                            billingFor = TYPE_REMOVE_AD
                            showPaywallDialog()
                        } else if (awaitingPurchase) {
                            awaitingPurchase = false
                            UserWallet.setCoins(UserWallet.getCoins() - 500)
                            Stats.logSpend("remove_ad", 500)
                            mHandler.sendEmptyMessage(19)
                            onAdRemoved()
                            saveWork(ID_AUTO_UNLOCK)
                        }
                    }
                }
            }
            // The listener added here is removed in onAdResult when the video finishes, or in
            // onDestroy.
            4 -> if (AdManager.hasVideo()) {
                AdManager.showVideo()
                AdManager.videoAds.addListener(this)
            }
            // Uses a free cut-all from the wallet's count instead of coins, and does nothing when
            // the count is zero.
            5 -> if (UserWallet.getCutAllCount() > 0) {
                UserWallet.setCutAllCount(UserWallet.getCutAllCount() - 1)
                cutAll()
            }
            6 -> if (args.isNotEmpty()) {
                // args[0] must be a BaseBillingEnum; nothing happens when no billing manager is
                // present.
                BillingManager.BillingState.manager?.launchPurchase(this, args[0] as BaseBillingEnum, this)
            }
            8 -> openActivity(PolicyActivity::class.java)
            9 -> openActivity(TermsActivity::class.java)
        }
        return true
    }

    /**
     * Under launch flag 1024, a user who is not subscribed still has ads removed if they were
     * awaiting a purchase.
     */
    override fun onRewardCheck() {
        if (hasLaunchFlag(1024)) {
            val billingState = BillingManager.BillingState
            if (!billingState.isSubscribed) {
                if (awaitingPurchase) {
                    awaitingPurchase = false
                    mHandler.sendEmptyMessage(19)
                    onAdRemoved()
                }
            }
        }
    }

    override fun showErrorMessage(resId: Int) {
        AlertDialog.Builder(this).run {
            setMessage(resId)
            setPositiveButton(R.string.sure, null)
            show().getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.dialog_posi))
        }
    }

    /**
     * Reopens the paywall or shield dialog whose state flag, 128 or 512, is still set.
     */
    override fun showPendingDialogs() {
        if (hasState(128)) {
            showPaywallDialog()
        }
        if (hasState(512)) {
            tryShowShieldDialog()
        }
    }

    /**
     * These prices must match what onDialogAction action 3 charges for each type.
     */
    private fun showStitchConfirmDialog(type: Int) {
        val price = when (type) {
            TYPE_CUTALL -> stitchCallback.cutAllCost()
            TYPE_PROTECT -> 50
            else -> 500
        }
        val dialog: StitchConfirmDialog = StitchConfirmDialog(this)

        val stitches = stitchCallback.curSelectedChar
        dialog.setup(type, price, stitches)
        dialog.setCallback(this@BaseStitchActivity)
        dialog.setMode(type)
        dialog.show()
    }

    /**
     * A finished, rewarded video applies the shield at no coin cost on the main thread; the
     * listener is removed on any finished video, rewarded or not.
     */
    override fun onAdResult(rewarded: Boolean, finished: Boolean, skipped: Boolean, placement: String?) {
        if (finished) {
            if (rewarded) {
                mHandler.post {
                    VideoAnalytics.logEvent("video_for_shield", "video_display")
                    MobclickAgent.onEvent(this@BaseStitchActivity, "protect_confirm_ad_50")
                    applyShield()
                }
            }
            AdManager.videoAds.removeListener(this)
        }
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Reschedules immersive mode when either the hide-navigation or the fullscreen bit is
        // clear, e.g. a visibility with only FULLSCREEN set masks to a different value and posts
        // message 8 after 5000 ms.
        if (visibility and (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN) !=
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)) {
            mHandler.sendEmptyMessageDelayed(8, 5000)
        }
    }

    override fun onUpdateVideoBarContent(contentView: View) {
        // Shows the video reward with a plus sign, such as "+20" for a reward of 20 coins.
        findViewById<TextView>(R.id.watch_ad_coins)?.text = "+${AppState.videoReward.value.rewardCoins}"
    }

    /**
     * Coins come from the subscription product or the first Coins entry with this sku; zero means
     * no match, so nothing is shown and false is returned. With billingFor set, the pending
     * confirm dialog reopens instead of the coins dialog.
     */
    override fun onBillingResult(sku: BaseBillingEnum): Boolean {
        var coins = 0
        if (sku.isSubscription) {
            AppState.billingProduct.value.bind(this)
            coins = AppState.billingProduct.value.getCoins()
        } else {
            for (coin in Coins.values()) {
                if (coin.sku == sku) {
                    coin.onBuyCoins(this)
                    coins = coin.coins
                    break
                }
            }
        }
        if (coins != 0) {
            if (billingFor != -1) {
                showStitchConfirmDialog(billingFor)
            } else {
                CoinsDialog(this).run {
                    setCoins(coins)
                    show()
                }
            }
        }
        return coins != 0
    }

    /**
     * Handles subscriptions only; other products are left to onBillingResult.
     */
    override fun onPurchaseFinished(sku: BaseBillingEnum) {
        if (sku.isSubscription) {
            AppState.billingProduct.value.bind(this)
            if (billingFor != -1) {
                showStitchConfirmDialog(billingFor)
            } else {
                CoinsDialog(this).run {
                    setCoins(AppState.billingProduct.value.getCoins())
                    show()
                }
            }
        }
    }

    /**
     * A null work counts as not carrying flag 4, so videos are allowed before the first save.
     */
    override fun canShowVideo(): Boolean {
        val billingState = BillingManager.BillingState
        return !billingState.isPurchased && !billingState.isSubscribed
                && work?.hasFlag(4) != true
    }

    override fun onPurchaseSuccess(sku: BaseBillingEnum) {
        MobclickAgent.onEvent(this, sku.eventName)
        Stats.purchase(sku)
        AppState.lastEventTime.value = EVENT_EXCLUSIVE_OFFER
        PurchaseSuccessDialog(this).show()
        // A purchase while ads are shown removes them at once, once per awaitingPurchase.
        if (awaitingPurchase) {
            awaitingPurchase = false
            mHandler.sendEmptyMessage(19)
            onAdRemoved()
        }
    }

    // Called once the ads have been removed from this screen
    abstract fun onAdRemoved()

    // Fills in all remaining stitches
    abstract fun cutAll()

    // Applies the shield; returns whether it was applied
    abstract fun applyShield(): Boolean

    protected fun noOpFlag(z: Boolean) {

    }

    /**
     * The ID_ values serve both as saveWork ids and as handler message codes, so they must not
     * collide with the result codes 6, 7, 8, 14, 18, 19, 22 and 23 handled in handleMessage.
     */
    companion object {
        private const val ID_WORKING = 0x3
        private const val ID_SAVE = 0x4
        private const val ID_AUTO_SAVE = 0x5
        private const val ID_FINISH = 0xd
        private const val ID_AUTO_UNLOCK = 0x14

        /**
         * Confirm types travel through StitchConfirmDialog and back in args[0]; billingFor holds
         * one of them, or -1 for none.
         */
        private const val TYPE_CUTALL = 0x1
        private const val TYPE_PROTECT = 0x2
        private const val TYPE_REMOVE_AD = 0x3

        private const val EVENT_EXCLUSIVE_OFFER = 0x8L

    }

}
