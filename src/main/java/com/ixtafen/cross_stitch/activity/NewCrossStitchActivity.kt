/*
 * Runs one cross-stitch session: loads a picture and an optional saved work on a background
 * thread, hands saved stitch data or the picture's pixel bitmap to the crossStitch view, then
 * posts message 2 so the palette list is built on the main thread. Saves also run on the thread
 * pool through doSave, which inserts or updates the Work and stitch records, writes preview and
 * thumbnail files, updates the Picture and reports back with handler messages that handleMessage
 * turns into finishing, a share dialog or a saved alert. StitchListener callbacks from the view
 * switch buttons on and off and slide the mistake and remain banners in and out. The
 * mistakeAlerted and remainAlerted flags keep the remain banner back while the mistake banner is
 * up.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.ColorBallAdapter2
import app.billing.BillingFacade
import app.binding.ActivityNewCrossStitchBinding
import app.config.VideoCoinsConfig
import app.data.StitchBean
import app.dialog.CoinsFlyDialog2
import app.dialog.DialogCallback
import app.dialog.DismissListener
import app.dialog.ShareFinishDialog
import app.game.Piece
import app.game.StitchListener
import app.image.PictureImageTask
import app.promotion.CollectionStats
import app.promotion.RewardVideoBar
import app.promotion.UserManager
import app.threadpool.ThreadPoolManager
import app.util.BitmapUtils
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.util.BitmapSaver
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R
import imageutil.BitmapLoader
import java.io.File
import listener.ItemClickListener

class NewCrossStitchActivity : PortraitActivity(), View.OnClickListener, android.os.Handler.Callback, RewardVideoBar.VideoBarListener, DialogCallback, ItemClickListener, StitchListener {
    /**
     * Assigned in loadData on the worker thread; doSave and message 14 read it, so they depend on
     * a load that found the picture.
     */
    private lateinit var picture: Picture
    /**
     * Null until a saved work is loaded or the first save inserts one; doSave uses it to choose
     * between insert and update, and its flag 4 decides whether ads are offered.
     */
    private var work: Work? = null

    /**
     * Makes onResume start loading only once for each activity instance.
     */
    private var loaded = false

    private lateinit var binding: ActivityNewCrossStitchBinding
    private lateinit var handler: Handler
    private lateinit var adapter: ColorBallAdapter2
    private lateinit var watchAdHelper: RewardVideoBar
    private var progressDialog: ProgressDialog? = null
    /**
     * Reset to false when the save-completion messages 7 and 6 are handled.
     */
    private var saving = false
    /**
     * -1 means no pending error state; suppressCoinsDialog returns true only while it stays -1.
     */
    private var errorState = -1

    /**
     * True while the mistake banner is slid in.
     */
    private var mistakeAlerted = false
    /**
     * True while the remain banner is slid in; the banner logic clears it whenever the mistake
     * banner takes over.
     */
    private var remainAlerted = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewCrossStitchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.mistake.setOnClickListener(this)
        binding.remain.setOnClickListener(this)
        binding.watchAd.setOnClickListener(this)
        binding.save.setOnClickListener(this)
        binding.share.setOnClickListener(this)
        binding.back.setOnClickListener(this)
        binding.redo.setOnClickListener(this)
        binding.undo.setOnClickListener(this)
        binding.palette.setOnClickListener(this)
        binding.cutAll.setOnClickListener(this)
        binding.cut.setOnClickListener(this)
        binding.zoomButton.setOnClickListener(this)
        binding.zoomIn.setOnClickListener(this)
        binding.zoomOut.setOnClickListener(this)
        // not present in every layout variant
        binding.extraButton?.setOnClickListener(this)
        binding.crossStitch.setStitchListener(this)

        // Editing controls start disabled; later callbacks turn them on: onErrorCountChanged for
        // cutAll, onHistoryReset for undo and onBusyChanged for zoom.
        binding.cut.isEnabled = false
        binding.cutAll.isEnabled = false
        binding.undo.isEnabled = false
        binding.redo.isEnabled = false
        binding.zoomButton.isEnabled = false

        if (initAds()) {
            // The cast throws if the stored setting value is not a Boolean.
            binding.toggle.isEnabled = AppSettings.toggleSetting.value as Boolean
        }

        // Built on the main thread, so messages sent from the worker threads are handled by
        // handleMessage on the main thread.
        handler = Handler(this)
        watchAdHelper = RewardVideoBar(binding.watchAd, this)
    }

    private fun loadGame() {
        // Keeps database and bitmap loading off the main thread.
        ThreadPoolManager.postNamed({ loadData() }, "GameLoading")
    }

    private fun loadData() {
        // An unknown picture id ends the activity through onPictureMissing, posted back to the
        // main thread.
        val picture = DB.loadPicture(getReceivedLong("picture"))
        if (picture == null) {
            handler.post(this::onPictureMissing)
            return
        }
        this.picture = picture

        var stitchData: StitchBean? = null
        var work: Work? = null
        // Flag 32768 means starting over from the picture. Otherwise the work id comes from the
        // "work" extra, or falls back to picture.recentId, which doSave sets to the last saved
        // work.
        if (!hasReceivedFlag(32768)) {
            val workId = getReceivedLong("work") ?: picture.recentId
            if (workId != null) {
                work = DB.loadWork(workId)
                if (work != null) {
                    this.work = work
                    // Stitch records are keyed by the work's timestamp, the same key doSave writes
                    // them under.
                    val crossStitch = DBHelper.stitchService.load(work.timestamp)
                    if (crossStitch != null) {
                        stitchData = StitchBean(crossStitch)
                    }
                }
            }
        }


        // Same test as isBarEnabled: ads only for unsubscribed users whose work lacks flag 4,
        // which doSave sets for message 20.
        if (!BillingFacade.isSubscribed() && (work == null || !work.hasFlag(4))) {
            initAds()
        }

        // Saved progress wins; without it the game starts fresh from the picture's pixel bitmap.
        if (stitchData != null) {
            binding.crossStitch.loadFromStitchData(stitchData)
        } else {
            val path = picture.pixelsPath
            val bitmap = if (path == null) null else BitmapUtils.loadBitmap(path)
            if (bitmap == null) {
                // A missing or unreadable bitmap file marks the picture as missing and closes the
                // activity.
                PictureImageTask.helper.markMissing(picture)
                handler.post(this::onBitmapMissing)
                return
            }
            binding.crossStitch.loadBitmap(bitmap)
        }

        // Sent only after the view holds its data, because message 2 reads showPieceList to build
        // the palette adapter.
        handler.sendEmptyMessage(2)
    }

    private fun onPictureMissing() {
        finishAndTransmit()
    }

    private fun onBitmapMissing() {
        finishAndTransmit()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadGame()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Slides a banner from just above its resting place: the offset is its measured height plus 2
     * × screenDensity. For example, a height of 40 and a density of 3 give -46 → 0 over 200 ms
     * when shown, with deceleration, and 0 → -46 when hidden, with acceleration. The listener sets
     * visibility at the start and end.
     */
    private fun createSlideAnimator(view: View, show: Boolean): ObjectAnimator {
        val interpolator: BaseInterpolator
        val translationYStart: Float
        val translationYEnd: Float

        if (show) {
            interpolator = DecelerateInterpolator(2f)
            translationYStart = (-view.measuredHeight - AppSettings.screenDensity * 2).toFloat()
            translationYEnd = 0f
        } else {
            interpolator = AccelerateInterpolator(2f)
            translationYStart = 0f
            translationYEnd = (-view.measuredHeight - AppSettings.screenDensity * 2).toFloat()
        }

        val animator = ObjectAnimator.ofFloat(view, "translationY", translationYStart, translationYEnd)
        animator.interpolator = interpolator
        animator.duration = 200L
        animator.addListener(object : VisibilityAnimatorListener(view, translationYStart, show) {})
        return animator
    }

    private fun saveWork(message: Int) {
        // The message code travels with the task so doSave can pick the follow-up handler message.
        ThreadPoolManager.postNamed({ doSave(message) }, "Save" + message)
    }

    /**
     * Message codes: 20 sets work flag 4 (no ads); 13 sets flag 1 (finished) and, the first time,
     * adds the picture to the gallery; 5, 13 and 4 lead to handler messages 7, 14 and 6; any code,
     * including 3 from onSaveRequested, ends with message 23.
     */
    private fun doSave(message: Int) {
        var work = this.work
        val now = System.currentTimeMillis()
        var shouldUpdateGallery = false

        // First save: the new work's timestamp becomes its id and the key of its stitch record.
        if (work == null) {
            work = Work()
            if (message == 20) {
                work.setFlag(4)
            }
            if (message == 13 && !work.hasFlag(1)) {
                work.setFlag(1)
                shouldUpdateGallery = true
            }
            val picture = picture
            // Works made from imported pictures carry flag 128.
            if (picture.hasFlag(Picture.STATE_IMPORT_PIC)) {
                work.setFlag(128)
            }
            work.timestamp = now
            work.lastUpdateTime = now
            work.remainNum = binding.crossStitch.remainNum
            work.preview = work.createPreviewPath(this)
            work.thumbnail = work.createThnPath(this)
            work.picture = picture.code

            val user = UserManager.user
            // Default users only update the revenue counter; signed-in users get their uuid stored
            // on the work.
            if (user.isDefault) {
                AppSettings.revenueCounter.record(2)
            } else {
                work.uuid = user.uuid
            }

            DB.insertWork(work)

            // When the view has nothing to save, the method returns here after the work row is
            // inserted, so no files are written and no completion message is sent.
            val saveStitch = binding.crossStitch.saveStitch ?: return
            saveStitch.timestamp = work.timestamp

            DBHelper.stitchService.insert(saveStitch)
            this.work = work
        } else {
            if (message == 20) {
                work.setFlag(4)
            }
            if (message == 13 && !work.hasFlag(1)) {
                work.setFlag(1)
                shouldUpdateGallery = true
            }
            // Flag 2048 asks for fresh preview and thumbnail paths; the flag is cleared once they
            // are set.
            if (work.hasFlag(2048)) {
                work.preview = work.createPreviewPath(this)
                work.thumbnail = work.createThnPath(this)
                work.clearFlag(2048)
            }
            work.lastUpdateTime = now
            work.remainNum = binding.crossStitch.remainNum

            val saveStitch = binding.crossStitch.saveStitch ?: return
            saveStitch.timestamp = work.timestamp
            DBHelper.stitchService.update(saveStitch)
            DB.updateWork(work, type = 2)
        }

        // The preview is stored at full size and the thumbnail at half size using integer
        // division, e.g. 601×400 → 300×200.
        val saveBitmap = binding.crossStitch.saveBitmap ?: return
        BitmapSaver.save(saveBitmap, File(work.preview))
        BitmapSaver.save(Bitmap.createScaledBitmap(saveBitmap, saveBitmap.width / 2, saveBitmap.height / 2, true), File(work.thumbnail))

        // recentId lets the next opening of this picture resume this work through the fallback in
        // loadData.
        picture.recentId = work.timestamp
        picture.recentPreview = work.preview
        picture.setRecentThn(work.thumbnail)

        // Only the first finished save of a picture not yet in the gallery copies the preview to
        // the picture's final path and adds it to the gallery.
        if (shouldUpdateGallery && !picture.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
            picture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
            val finalPath = picture.createFinalPath(this)
            BitmapSaver.copy(work.preview, finalPath)
            picture.finalView = finalPath
            picture.finishTime = work.lastUpdateTime
            DB.addToGallery(picture)
        }

        DB.updatePicture(picture, 1)

        // Drops cached copies of the files just rewritten so later loads read the new images.
        BitmapLoader.removeBitmap(work.preview)
        BitmapLoader.removeBitmap(work.thumbnail)

        // 5 → 7 (leave the screen), 13 → 14 (finish dialog), 4 → 6 (save alert); other codes send
        // no follow-up.
        when (message) {
            5 -> handler.sendEmptyMessage(7)
            13 -> handler.sendEmptyMessage(14)
            4 -> handler.sendEmptyMessage(6)
        }

        // Sent after every save that gets this far, and the view is then marked as saved.
        handler.sendEmptyMessage(23)
        binding.crossStitch.saveState = true

        transmitFlag(512)
        transmitFlag(4096)
    }


    override fun onItemClick(data: Any, position: Int, v: View, os: Array<Any?>) {
        // Clicks in the palette adapter carry a Piece and are passed on to onPieceClick.
        onPieceClick(data as Piece, position, v, *os)
    }

    override fun onClick(v: View) {

    }

    private fun checkErrorState(state: Int) {
        if (state == 1) {
            binding.crossStitch.errorNum
        }
    }

    override fun onFinish() {

    }

    override fun onEvent(what: Int, vararg objs: Any?): Boolean {
        return true
    }

    override fun onStepChanged(value: Int) {

    }

    override fun onBusyChanged(busy: Boolean) {
        // Zoom is blocked while the stitch view reports itself busy.
        binding.zoomButton.isEnabled = !busy
    }

    override fun onSaveRequested() {
        // Saves made at the view's request use code 3, so only message 23 follows.
        saveWork(3)
    }

    override fun onErrorCountChanged(error: Int) {
        // cutAll is usable only while there are mistakes; the checks avoid setting the same state
        // again.
        if (error > 0) {
            if (!binding.cutAll.isEnabled) {
                binding.cutAll.isEnabled = true
            }
        } else {
            if (binding.cutAll.isEnabled) {
                binding.cutAll.isEnabled = false
            }
        }
        // First mistake: the mistake banner slides in. If the remain banner is up, it slides out
        // first, since after() starts the mistake animation when the remain one ends.
        if (error > 0) {
            binding.mistake.text = getString(R.string.mistake) + error
            if (!mistakeAlerted) {
                mistakeAlerted = true
                val anim = createSlideAnimator(binding.mistake, true)
                if (remainAlerted) {
                    remainAlerted = false
                    val anim2 = createSlideAnimator(binding.remain, false)
                    val set = AnimatorSet()
                    set.play(anim).after(anim2)
                    set.play(anim2)
                    set.start()
                } else {
                    anim.start()
                }
            }
        } else if (mistakeAlerted) { // mistake has been visible
            // All mistakes gone: the mistake banner slides out, and with 100 or fewer stitches
            // left the remain banner follows it in, e.g. remainNum 40 brings it back.
            binding.mistake.text = getString(R.string.mistake) + error
            mistakeAlerted = false
            val anim = createSlideAnimator(binding.mistake, false)
            if (binding.crossStitch.remainNum <= 100) {
                remainAlerted = true
                val remainAnim = createSlideAnimator(binding.remain, true)
                val set = AnimatorSet()
                set.play(remainAnim).after(anim)
                set.play(remainAnim)
                set.start()
            } else {
                anim.start()
            }
        }
    }

    override fun suppressCoinsDialog(): Boolean {
        // Returns true while no error state is pending; otherwise checks that state and lets the
        // coins dialog show.
        val state = errorState
        return if (state != -1) {
            checkErrorState(state)
            false
        } else {
            true
        }
    }

    override fun isBarEnabled(): Boolean {
        // Mirrors the ad condition in loadData, so the reward bar matches whether ads were set up.
        if (!BillingFacade.isSubscribed()) {
            val work = this.work
            if (work == null || !work.hasFlag(4)) {
                return true
            }
        }
        return false
    }

    override fun canShowVideo(): Boolean {
        return true
    }

    override fun onReward() {
        // A finished reward video shows the fly-in coin dialog with the configured reward amount.
        val dialog = CoinsFlyDialog2(this)
        dialog.setCoins(VideoCoinsConfig.coins)
        dialog.showIn(supportFragmentManager)
    }


    override fun onUpdateVideoBarContent(contentView: View) {
        // Shows the reward amount with a plus sign, e.g. "+50".
        binding.watchAdCoins.text = "+" + VideoCoinsConfig.coins
    }

    override fun onPiecesChanged(list: List<*>, changeList: java.util.ArrayList<*>) {
        for (piece in changeList) {
            if ((piece as Piece).isSelected()) {
                break
            }
        }
        // The view reports the full list plus the changed pieces, and the adapter applies only
        // those changes.
        adapter.applyChanges(list, changeList, false)
    }

    override fun onRemainCountChanged(remain: Int) {
        // The remain banner belongs to 1–100 stitches left: 150 or 0 slides it out if it is up; 80
        // updates the text and slides it in, unless it is already up or the mistake banner is
        // showing.
        if (remain > 100 || remain == 0) {
            if (remainAlerted) {
                remainAlerted = false
                binding.remain.text = getString(R.string.remain) + remain
                createSlideAnimator(binding.remain, false).start()
            }
        } else {
            binding.remain.text = getString(R.string.remain) + remain
            if (!remainAlerted && !mistakeAlerted) {
                remainAlerted = true
                createSlideAnimator(binding.remain, true).start()
            }
        }
    }

    override fun onReset() {

    }

    override fun onHistoryReset() {
        // After a history reset, undo is offered and redo is not.
        binding.redo.isEnabled = false
        binding.undo.isEnabled = true
    }

    override fun handleMessage(msg: Message): Boolean {
        // Runs on the main thread for results posted by loadData and doSave.
        when (msg.what) {
            2 -> {
                // Builds the horizontal palette from the view's piece list; this also initialises
                // the lateinit adapter used by onPiecesChanged and onPieceClick.
                binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                adapter = ColorBallAdapter2(this, binding.crossStitch.showPieceList)
                adapter.clickListener = this
                binding.recyclerView.adapter = adapter
            }
            7 -> {
                // After a save with code 5: closes any progress dialog, then goes to MainActivity
                // if flag 16384 or 65536 was received, otherwise just finishes.
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
                saving = false

                if (hasReceivedFlag(16384) || hasReceivedFlag(65536)) {
                    transmitLaunch(MainActivity::class.java)
                } else {
                    finish()
                }
            }
            14 -> {
                // After a finishing save: records the finish and shows the share dialog;
                // dismissing it opens ShareActivity with the picture code and the work timestamp.
                CollectionStats.onPictureFinished(picture)
                val dialog = ShareFinishDialog(this).setDismissListener(object : DismissListener {
                    override fun onDialogDismiss(isCancel: Boolean, dialog: DialogInterface) {
                        val wrapper = ShareFinishDialog.activityRef().resolve(this@NewCrossStitchActivity) as NewCrossStitchActivity

                        wrapper.transmitValue("picture", true, value = picture.code)
                        wrapper.transmitValue("work", true, value = work?.timestamp)
                        wrapper.transmitFlag(256)
                        wrapper.transmitLaunchNew(ShareActivity::class.java)
                    }
                })
                dialog.showIn(supportFragmentManager)
            }
            6 -> {
                // After a save with code 4: closes the progress dialog and shows a save-complete
                // alert, recolouring its OK button once the dialog is shown.
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
                saving = false

                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.save_complete))
                builder.setPositiveButton(R.string.ok, null)
                val dialog = builder.create()

                DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null, {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_posi))
                })
            }
        }
        return true
    }

    override fun onZoomStateChanged(zoomInEnabled: Boolean, zoomOutEnabled: Boolean) {
        // Only writes enabled states that actually changed.
        if (binding.zoomIn.isEnabled != zoomInEnabled) {
            binding.zoomIn.isEnabled = zoomInEnabled
        }
        if (binding.zoomOut.isEnabled != zoomOutEnabled) {
            binding.zoomOut.isEnabled = zoomOutEnabled
        }
    }

    fun onPieceClick(piece: Piece, position: Int, v: View, vararg args: Any?) {
        // Throttled clicks are dropped; an accepted one asks the view to select the piece and then
        // redraws the whole palette to show the new selection.
        if (ClickThrottle.isThrottled()) {
            return
        }
        binding.crossStitch.trySelectPiece(piece)
        adapter.notifyDataSetChanged()
    }

    companion object {

    }
}
