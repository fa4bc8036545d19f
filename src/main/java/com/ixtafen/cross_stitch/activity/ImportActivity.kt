/*
 * Lets the user pick an image, turn it into a small, limited-color grid, and save it as a new
 * picture before opening the stitching editor. The picker result, or a URI restored from saved
 * state, is decoded into a downscaled source bitmap. A 239 message applies the saved slider
 * positions. A background pass then resamples the source to the chosen stitch size, converts it to
 * grayscale and counts distinct pixel values. A 516 message then fits the color slider and runs
 * the quantizer, whose output is shown and later saved. Saving goes through premium, login, coin
 * or item checks in onAction before savePicture writes the database row and pixel file on a worker
 * thread.
 */
package com.ixtafen.cross_stitch.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.ComponentActivity
import app.binding.ActivityImportBinding
import app.dialog.DialogCallback
import dialog.LoginDialog
import app.dialog.PurchaseCoinsDialog
import app.dialog.PurchaseCoinsGridDialog
import app.dialog.SubscriptionDialog
import app.billing.BillingFacade
import app.threadpool.ThreadPoolManager
import app.util.BitmapUtils
import app.util.ViewUtils
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.event.EwEventSDK
import com.ixtafen.quant.Quantizer
import com.ixtafen.quant.QuantizerConfig
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.ixtafen.util.PermissionsUtil
import com.inapp.cross.stitch.R
import com.safedk.android.utils.Logger
import prefs.PrefsStore
import app.util.DensityUtils
import java.io.File
import java.io.InputStream

class ImportActivity : PortraitActivity(), Handler.Callback, SeekBar.OnSeekBarChangeListener,
    View.OnClickListener, DialogCallback {

    /**
     * Number of distinct grayscale pixel values found by computePalette; it caps the color slider
     * in handleMessage.
     */
    private var colorCount = 0

    /**
     * Requested color count, always slider progress plus 8.
     */
    private var sliderValue = 0

    /**
     * Source pixels per stitch, interpolated between fineScale and coarseScale by the stitch
     * slider.
     */
    private var scale = 0f

    /**
     * Snapshots taken when a drag starts, so onStopTrackingTouch can tell which slider changed the
     * result.
     */
    private var savedScale = 0f

    private var savedProgress = 0

    /**
     * Set by importPicture so actions 10 and 11 cannot save the same image twice.
     */
    private var imported = false

    /**
     * Both flags stop loadPendingImage from asking for the image again while the picker or a
     * permission prompt is pending.
     */
    private var albumOpened = false

    private var waitingResult = false

    /**
     * Written on a pool thread by parseImport and read on the main thread by loadPendingImage, so
     * it must be visible across threads.
     */
    @Volatile
    private var decodePending = false

    /**
     * Last decoded URI; onSaveInstanceState keeps it so the image can be decoded again after the
     * activity is recreated.
     */
    private var imageUri: Uri? = null

    private lateinit var mBinding: ActivityImportBinding

    /**
     * Decoded image after power-of-two downscaling and any rotations; every palette is computed
     * from it.
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * Grayscale bitmap at stitch resolution, used as input to the quantizer.
     */
    private var paletteBitmap: Bitmap? = null

    /**
     * Quantizer output that is displayed and saved.
     */
    private var quantizedBitmap: Bitmap? = null

    /**
     * Pixels per stitch when the longer side is 160 stitches; fineScale gives 60 stitches. For a
     * 250 px long side they are 1.5625 and 4.1667.
     */
    private var coarseScale = 0f

    private var fineScale = 0f

    /**
     * Created on the main thread, so handleMessage runs there even when a pool thread sends the
     * message.
     */
    private val handler = Handler(this)

    /**
     * Default 24 means 32 colors once the 8 offset is added.
     */
    private var colorProgress = 24

    private var sizeProgress = 4

    /**
     * Marks the import done and counts it before saving, so later taps are ignored while the
     * worker thread writes the file.
     */
    private fun importPicture(bitmap: Bitmap, skipCheck: Boolean) {
        imported = true
        val newCount: Int = PrefsStore.getInt("import_count") + 1
        PrefsStore.putDefaultValue("import_count", newCount)
        EwEventSDK.getTracker().setUserProperty(this, "latest_import", newCount)
        ThreadPoolManager.postNamed(Runnable { savePicture(bitmap, this@ImportActivity) }, "ImportPic")
    }

    /**
     * Premium users import at once. Otherwise the dialog's callback resolves the activity and
     * hands it the bitmap, so actions 10 and 11 find it on that instance.
     */
    private fun checkLoginAndImport(bitmap: Bitmap) {
        if (BillingFacade.isPremium) {
            importPicture(bitmap, true)
            return
        }
        LoginDialog(this)
            .setCallback(object : DialogCallback {
                override fun onAction(actionId: Int, vararg args: Any): Boolean {
                    val activity = LoginDialog.instance.resolveActivity(this@ImportActivity) as ImportActivity
                    activity.quantizedBitmap = bitmap
                    return activity.onAction(actionId, *args)
                }
            })
            .showIn(supportFragmentManager)
    }

    private fun requestStoragePermission() {
        // Result 0 opens the document picker. Result 2 sets flag 64 and leaves. Any other result
        // sets waitingResult so onResume does not ask again.
        val m = PermissionsUtil.checkWritePermission(this)
        if (m == 0) {
            albumOpened = true
            val intent = Intent()
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            intent.type = "image/*"
            startActivityForResultSafe(this, intent, 229)
        } else if (m != 2) {
            waitingResult = true
        } else {
            addSendFlag(64)
            onBackPressed()
        }
    }

    /**
     * Runs on a pool thread after a picker result, or on the main thread from loadPendingImage. It
     * ends by posting 239, or by asking for permission when the stream or the decode fails.
     */
    private fun decodeImage(uri: Uri) {
        val uripath = uri.path
        val uriRef = uri.toString()
        var currentUri = uri
        // URIs wrapping an "ACTUAL" media path are rewritten to the media authority
        if (uriRef.contains("ACTUAL") && uripath != null) {
            // For example, a path "/0/external/images/media/42/ACTUAL" becomes
            // "external/images/media/42" under authority "media". The rewrite happens only when
            // "external/" comes before "/ACTUAL".
            val prefix = uripath.indexOf("external/")
            val suffix = uripath.indexOf("/ACTUAL")
            if (prefix >= 0 && prefix < suffix) {
                val replaced = uri.buildUpon()
                val packagePath = uripath.substring(prefix, suffix)
                replaced.path(packagePath)
                replaced.authority("media")
                currentUri = replaced.build()
            }
        }
        var fis: InputStream? = null
        imageUri = currentUri
        // Open failures are swallowed; a null stream takes the permission path below.
        try {
            fis = contentResolver.openInputStream(currentUri)
        } catch (ignored: Exception) {
        }
        if (fis != null) {
            var bitmap: Bitmap? = BitmapFactory.decodeStream(fis)
            fis.close()
            if (bitmap == null) {
                requestStoragePermission()
                return
            }
            val rate = bitmap.width.toFloat() / bitmap.height
            val maxscale = 160
            // Integer division by 160 on the longer side. Halving repeats while that ratio divided
            // by the factor is above 2. For a 2000 px side the ratio is 12, the factor becomes 8,
            // and the image shrinks to 250 px.
            val scale = (if (rate < 1) bitmap.height else bitmap.width) / maxscale
            var append = 1
            while (scale / append > 2) {
                append *= 2
            }
            if (append > 1) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    bitmap.width / append,
                    bitmap.height / append,
                    true
                )
            }
            // The scales are computed from the already downscaled bitmap, so slider sizes stay
            // relative to what is kept.
            coarseScale = (if (rate < 1) bitmap.height else bitmap.width) / 160f
            fineScale = (if (rate < 1) bitmap.height else bitmap.width) / 60f
            sourceBitmap = bitmap
            handler.sendEmptyMessage(239)
        } else {
            requestStoragePermission()
        }
    }

    private fun showUnlockDialog() {
        val callback: DialogCallback = object : DialogCallback {
            override fun onAction(
                actionId: Int,
                vararg args: Any
            ): Boolean {
                val activity = PurchaseCoinsDialog.tag.resolveActivity(this@ImportActivity) as ImportActivity
                return activity.onAction(actionId, *args)
            }
        }
        // Portrait uses the list dialog and other orientations use the grid dialog. Both forward
        // actions to the resolved activity.
        if (portrait) {
            PurchaseCoinsDialog(this)
                .setCallback(callback)
                .showIn(supportFragmentManager)
        } else {
            PurchaseCoinsGridDialog(this)
                .setCallback(callback)
                .show(supportFragmentManager)
        }
    }

    /**
     * Returns false when no dialog was shown, so action 1 falls back to launching
     * SubscribeActivity.
     */
    private fun showSubscriptionDialog(): Boolean {
        if (portrait && (eventsEnabled || ViewUtils.isTallScreen(this))) {
            SubscriptionDialog(this)
                .setCallback(this)
                .attach(supportFragmentManager)
            return true
        }
        return false
    }

    /**
     * Counts under 2 are raised to 2. Bilinear filtering is turned off on the drawable so each
     * stitch stays a sharp block when scaled up on screen.
     */
    private fun quantizeColors(colorsCount: Int) {
        val config = QuantizerConfig.Builder()
            .setDepth(3)
            .setColorCount(if (colorsCount < 2) 2 else colorsCount)
            .setDither(0f)
            .build()
        val palette = paletteBitmap ?: return
        quantizedBitmap = Quantizer.quantize(this, palette, config)
        val colored = BitmapDrawable(resources, quantizedBitmap)
        colored.isFilterBitmap = false
        mBinding.img.setImageDrawable(colored)
    }

    /**
     * computePalette runs off the main thread and answers with message 516.
     */
    private fun updatePalette() {
        ThreadPoolManager.postNamed(Runnable { computePalette(this@ImportActivity) }, "UpdatePalette")
    }

    /**
     * Every branch returns true, so the action counts as handled even when it ends early.
     */
    override fun onAction(actionId: Int, vararg args: Any): Boolean {
        when (actionId) {
            1 -> {
                if (!showSubscriptionDialog()) {
                    launchClass(SubscribeActivity::class.java)
                }
            }
            2 -> {
                showUnlockDialog()
            }
            6 -> if (args.isNotEmpty()) {
                val item = args[0] as? Int ?: return true
                val id = item
                BaseFunctionActivity.requestCoins(this, id)
            }
            10 -> {
                val importBitmap = quantizedBitmap ?: return true
                if (imported) {
                    return true
                }
                // Action 10 spends 500 coins through the item. If that fails, the unlock dialog is
                // offered instead. Action 11 uses the item's consume path and shows nothing on
                // failure.
                if (Item.IMPORT.useByCoins(500)) {
                    addSendFlag(1 shl 19, true)
                    importPicture(importBitmap, false)
                } else {
                    showUnlockDialog()
                }
            }
            11 -> {
                val importBitmap = quantizedBitmap ?: return true
                if (imported) {
                    return true
                }
                if (Item.IMPORT.consume()) {
                    importPicture(importBitmap, false)
                }
            }
            8 -> sdkX.showPrivatePolicy(this)
            9 -> sdkX.showTerms(this)
            else -> {
            }
        }
        return true
    }

    override fun suppressCoinsDialog(): Boolean {
        LoginDialog(this)
            .setCallback(this)
            .showIn(supportFragmentManager)
        return true
    }

    /**
     * Imports directly when a quantized image exists; returns false otherwise.
     */
    override fun suppressRewardDialog(): Boolean {
        val importBitmap = quantizedBitmap ?: return false
        importPicture(importBitmap, false)
        return true
    }

    override val bannerContainer: ViewGroup?
        get() = mBinding.bannerContainer

    override fun handleMessage(msg: Message): Boolean {
        val what: Int = msg.what
        // 239 means the source bitmap changed. 516 means computePalette has stored a new palette
        // and count.
        if (what != 239) {
            if (what == 516) {
                // The color slider covers 8 up to min(colorCount, 32) colors. For example,
                // colorCount 20 gives max progress 12. A saved progress of 24 is clamped to 12,
                // which shows and quantizes 20 colors.
                val maxColors = if (colorCount - 8 < 24) colorCount - 8 else 24
                val maxProgress = if (maxColors < 0) 0 else maxColors
                val progress = mBinding.seekBarColors.progress
                mBinding.seekBarColors.setMax(maxProgress)
                if (progress < maxProgress) {
                    mBinding.seekBarColors.setProgress(progress)
                    mBinding.textColors.setText("" + (progress + 8))
                    sliderValue = progress + 8
                } else {
                    mBinding.seekBarColors.setProgress(maxProgress)
                    mBinding.textColors.setText("" + (maxColors + 8))
                    sliderValue = maxColors + 8
                }
                quantizeColors(sliderValue)
            }
        } else {
            // setProgress reports fromUser as false, which onProgressChanged ignores. The stitch
            // callback is therefore called by hand to set scale and the size label before the
            // palette is rebuilt.
            mBinding.seekBarStitches.setProgress(sizeProgress)
            mBinding.seekBarColors.setProgress(colorProgress)
            onProgressChanged(mBinding.seekBarStitches, sizeProgress, true)
            updatePalette()
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 229) {
            if (resultCode == RESULT_OK) {
                albumOpened = false
                val importData = if (data != null) data.data else null
                if (importData != null) {
                    // Set before posting, because onResume follows this callback and would
                    // otherwise start a second decode.
                    decodePending = true
                    ThreadPoolManager.postNamed(
                        Runnable { parseImport(this@ImportActivity, importData) },
                        "ParseImport"
                    )
                    return
                }
            }
            // A cancelled picker, or one that returned no URI, closes the activity.
            finish()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        if (ClickThrottle.isFastClick(0)) {
            return
        }
        // Rotates the source by 90 degrees and recomputes both scales from its new longer side.
        // Message 239 then rebuilds the palette at the current slider positions.
        if (view === mBinding.rotate) {
            val bitmap = sourceBitmap ?: return
            val matrix = Matrix()
            matrix.setRotate(
                90f,
                bitmap.width.toFloat() / 2,
                bitmap.height.toFloat() / 2
            )
            sourceBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
                true
            )
            val importBitmap: Bitmap = sourceBitmap as Bitmap
            val rate = importBitmap.width.toFloat() / importBitmap.height
            coarseScale = (if (rate < 1) importBitmap.height else importBitmap.width) / 160f
            fineScale = (if (rate < 1) importBitmap.height else importBitmap.width) / 60f
            handler.sendEmptyMessage(239)
        } else if (view === mBinding.save) {
            val importBitmap = quantizedBitmap ?: return
            checkLoginAndImport(importBitmap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityImportBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val actionBar = supportActionBar
        actionBar?.setTitle(R.string.edit)
        mBinding.rotate.setOnClickListener(this)
        mBinding.save.setOnClickListener(this)
        mBinding.seekBarStitches.setOnSeekBarChangeListener(this)
        mBinding.seekBarColors.setOnSeekBarChangeListener(this)
        // Interstitial ads are suppressed while this screen exists; onDestroy allows them again.
        App.suppressInterstitialAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.allowInterstitialAds()
    }

    override fun onProgressChanged(seekBar: SeekBar?, i: Int, fromUser: Boolean) {
        if (fromUser) {
            if (seekBar === mBinding.seekBarStitches) {
                sizeProgress = i
                // Progress 0 gives fineScale and progress 10 gives coarseScale. With scales 4.1667
                // and 1.5625, progress 4 gives 3.125, so a 250 x 200 source shows "80 x 64".
                scale = fineScale - (fineScale - coarseScale) * i / 10
                val bitmap = sourceBitmap ?: return
                val newWidth = (bitmap.width / scale).toInt()
                val newHeight = (bitmap.height / scale).toInt()
                mBinding.textStitches.setText("" + newWidth + " x " + newHeight)
            } else if (seekBar === mBinding.seekBarColors) {
                colorProgress = i
                sliderValue = i + 8
                mBinding.textColors.setText("" + sliderValue)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Cleared first so a later onResume may ask again. Result 1 opens the picker, while 2 and
        // 3 leave with flags 32 and 64.
        waitingResult = false
        when (PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            0 -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            1 -> {
                val intent = Intent()
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.type = "image/*"
                startActivityForResultSafe(this, intent, 229)
                albumOpened = true
            }
            2 -> {
                addSendFlag(32)
                onBackPressed()
            }
            3 -> {
                addSendFlag(64)
                onBackPressed()
            }
            else -> {
            }
        }
    }

    override fun onRestoreInstanceState(state: Bundle) {
        // A URI already set is kept. Saved progress values fall back to the same defaults as the
        // fields.
        if (imageUri == null) {
            val path = state.getString("path")
            if (path != null) {
                imageUri = Uri.parse(path)
                colorProgress = state.getInt("colorProgress", 24)
                sizeProgress = state.getInt("sizeProgress", 4)
            }
        }
        albumOpened = state.getBoolean("albumOpened", false)
        waitingResult = state.getBoolean("waitResult", false)
        super.onRestoreInstanceState(state)
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after the current lifecycle callbacks, including any onActivityResult.
        handler.post { loadPendingImage(this@ImportActivity) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (imageUri != null) {
            outState.putString("path", imageUri.toString())
            outState.putInt("colorProgress", colorProgress)
            outState.putInt("sizeProgress", sizeProgress)
        }
        outState.putBoolean("albumOpened", albumOpened)
        outState.putBoolean("waitResult", waitingResult)
        super.onSaveInstanceState(outState)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        savedScale = scale
        savedProgress = sliderValue
    }

    /**
     * If the stitch scale is unchanged, only the colors are requantized, and only if their count
     * moved. Otherwise the palette is rebuilt, and its 516 reply requantizes anyway.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (scale == savedScale) {
            if (savedProgress != sliderValue) {
                quantizeColors(sliderValue)
            }
            return
        }
        updatePalette()
    }

    companion object {

        /**
         * Runs on a pool thread. Rows and columns come from the quantized bitmap, and the current
         * time becomes the code the editor receives. The editor opens on the main thread only
         * after the row is inserted and the file written.
         */
        private fun savePicture(importBitmap: Bitmap, activity: ImportActivity) {
            val pic = Picture()
            pic.rows = importBitmap.height
            pic.columns = importBitmap.width
            pic.code = System.currentTimeMillis()
            pic.srcUri = ""
            pic.pixelsUri = ""
            pic.pixelsPath = pic.createPixelPath(activity)
            pic.state = Picture.STATE_LOADED or Picture.STATE_IMPORT_PIC
            pic.group = -1L
            DB.insertPicture(pic)
            BitmapUtils.saveBitmap(importBitmap, File(pic.pixelsPath))
            activity.addSendFlag(1 shl 14, true)
            MainHandler.post { openEditor(activity, pic) }
        }

        private fun openEditor(activity: ImportActivity, picture: Picture) {
            activity.putSendExtra("picture", true, null, null, picture.code, null, null)
            activity.launchClass(OldCrossStitchActivity::class.java)
        }

        /**
         * decodePending is cleared even if decoding throws, so loadPendingImage is not blocked for
         * good.
         */
        private fun parseImport(activity: ImportActivity, uri: Uri) {
            try {
                activity.decodeImage(uri)
            } finally {
                activity.decodePending = false
            }
        }

        /**
         * Does nothing while a decode runs or after a bitmap exists. A restored URI is decoded
         * here on the main thread. With no URI, it asks for the image unless the picker or a
         * permission prompt is already pending.
         */
        private fun loadPendingImage(activity: ImportActivity) {
            if (!activity.decodePending && activity.sourceBitmap == null) {
                if (activity.imageUri == null) {
                    if (!activity.albumOpened && !activity.waitingResult) {
                        activity.requestStoragePermission()
                    }
                } else {
                    activity.decodeImage(activity.imageUri!!)
                }
            }
        }

        private fun computePalette(activity: ImportActivity) {
            // Resamples the source to the stitch grid through DensityUtils.toPx of width and
            // height divided by scale. It then counts distinct grayscale pixel values to bound the
            // color slider.
            val src = activity.sourceBitmap ?: return
            val w = DensityUtils.toPx(src.width / activity.scale)
            val h = DensityUtils.toPx(src.height / activity.scale)
            val scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            Canvas(scaled).drawBitmap(src, Rect(0, 0, src.width, src.height), Rect(0, 0, w, h), null)
            val gray = BitmapUtils.toGrayscale(scaled)
            val colors = HashSet<Int>()
            for (x in 0 until gray.width) {
                for (y in 0 until gray.height) {
                    val idx = gray.getPixel(x, y)
                    colors.add(idx)
                }
            }
            activity.colorCount = colors.size
            activity.paletteBitmap = gray
            activity.handler.sendEmptyMessage(516)
        }

        fun startActivityForResultSafe(
            activity: ComponentActivity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent launches nothing.
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
