/*
 * Runs an older cross-stitch screen: it loads a pattern from saved stitch data or from a bitmap,
 * keeps per-colour finished and protected flags, and drives the palette grid, undo/redo, cut,
 * protect, zoom and the animated mistake and remaining-count banners. applyStitchData fills
 * colors, finishes and protects, then sends message 2; handleMessage builds the adapter and
 * controls from those arrays, so the arrays must be set before that message arrives. Afterwards
 * the stitch view reports progress through the listener callbacks, which update the arrays and
 * refresh the adapter. Palette positions double as character codes, and code 32 (' ') stands for
 * the cut tool.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtafen.cross_stitch.AppState
import com.ixtafen.cross_stitch.adapter.ItemClickListener
import com.ixtafen.cross_stitch.adapter.impl.StitchAdapter
import com.ixtafen.cross_stitch.cache.PictureCache
import com.ixtafen.cross_stitch.data.StitchData
import com.ixtafen.cross_stitch.databinding.ActivityOldCrossStitchBinding
import com.ixtafen.cross_stitch.listener.CrossStitchListener
import com.ixtafen.cross_stitch.listener.SimpleAnimatorListener
import com.ixtafen.cross_stitch.stats.Stats
import com.ixtafen.cross_stitch.util.BitmapLoader
import com.inapp.cross.stitch.R

class OldStitchActivity : BaseStitchActivity(), CrossStitchListener, ItemClickListener {
    private lateinit var mBinding: ActivityOldCrossStitchBinding
    /**
     * Indexed by palette position, like protects and colors; onFinished and onUnfinished flip
     * entries and refresh the adapter.
     */
    private lateinit var finishes: BooleanArray
    private lateinit var protects: BooleanArray
    private lateinit var colors: IntArray
    /**
     * Palette position of the chosen colour; 32 only when the cut tool was restored from saved
     * data.
     */
    private var selectedIndex = 0
    private lateinit var mAdapter: StitchAdapter
    /**
     * Remembered when preview starts so the buttons can be restored when preview ends.
     */
    private var redoWasEnabled = false
    private var undoWasEnabled = false

    /**
     * Slides banner b vertically: c true shows it, false hides it. The hidden offset is its height
     * plus 2dp above its resting place; for a 40px banner at density 2 that is -44. A banner that
     * is not VISIBLE starts from that offset, otherwise from its current translation.
     */
    private fun animateBanner(b: View, c: Boolean) {
        val f = -b.measuredHeight.toFloat()
        val f1 = f - resources.displayMetrics.density * 2
        val animator = ObjectAnimator.ofFloat(
            b, "translationY",
            if (b.visibility != 0) f1
            else b.translationY,
            if (c) 0.0f
            else f1
        )
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                b.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // The banner stays VISIBLE while moving and becomes INVISIBLE only after a hide
                // ends.
                if (!c) {
                    b.visibility = View.INVISIBLE
                }
                // The mistake and remain banners share one spot, so showing mistakes hides the
                // remain banner, and hiding mistakes brings it back when 1 to 99 stitches are
                // left.
                if (b === mBinding.mistake) {
                    if (c) {
                        hideRemain()
                    } else {
                        mBinding.cutall.isEnabled = false
                        val remain = mBinding.crossStitch.getRemainCount()
                        if (remain in 1..99) {
                            showRemain(remain)
                        }
                    }
                }
            }
        })
        animator.start()
    }

    override fun enableUndo() {
        if (!mBinding.undo.isEnabled) {
            mBinding.undo.isEnabled = true
        }
    }

    override fun postUpdate() {
        // Message 3 is not handled in this class, so it falls through to the base handleMessage.
        handler.sendEmptyMessage(3)
    }

    override fun hideMistake() {
        if (mBinding.mistake.visibility == View.VISIBLE) {
            animateBanner(mBinding.mistake, false)
        }
    }

    override fun disableRedo() {
        if (mBinding.redo.isEnabled) {
            mBinding.redo.isEnabled = false
        }
    }

    override fun showMistake(count: Int) {
        // The banner animates and the cut buttons are enabled only on the first show; later calls
        // just update the count text.
        if (mBinding.mistake.visibility != View.VISIBLE) {
            animateBanner(mBinding.mistake, true)
            mBinding.cut.isEnabled = true
            mBinding.cutall.isEnabled = true
        }
        mBinding.mistake.text = getString(R.string.mistake) + count
    }

    /**
     * With data, restores the palette, protected flags and selection from it; without data, builds
     * the palette from the picture's bitmap. Both paths finish by posting message 2.
     */
    override fun applyStitchData(data: StitchData?, resetSaveState: Boolean) {
        val result: List<Int>
        if (data != null) {
            result = mBinding.crossStitch.resetData(data)
            protects = data.protectedCells
            val selectedCharPos = mBinding.crossStitch.selectedCharPos
            // Any position above ' ' falls back to 0, ' ' keeps 32 and turns on the cut-tool flag,
            // and codes below ' ' are kept as they are.
            selectedIndex = selectedCharPos.code
            if (selectedCharPos > ' ') {
                selectedIndex = 0
            } else if (selectedCharPos == ' ') {
                // ' ' stands for the cut tool
                isStitchDataLoaded = true
            }
            // Clears saveState if any colour is protected.
            if (resetSaveState) {
                for (i in protects.indices) {
                    if (protects[i]) {
                        mBinding.crossStitch.saveState = false
                        break
                    }
                }
            }
        } else {
            val path = picture.pixelsPath
            val bitmap = path?.let { BitmapLoader.load(it) }
            // A missing path or an unloadable bitmap drops the picture from the cache and closes
            // the screen; the close is posted so it runs after this call returns.
            if (bitmap == null) {
                PictureCache.remove(picture)
                handler.post {
                    closeOnError()
                }
                return
            }
            result = mBinding.crossStitch.resetBitmap(bitmap)
            // A fresh bitmap starts with no protected colours, one flag per palette entry.
            protects = BooleanArray(result.size)
        }
        restoring = true
        finishes = mBinding.crossStitch.finished
        val size = result.size
        colors = IntArray(size)
        // Copies the palette list into an IntArray for the adapter built in handleMessage.
        for (i in 0 until size) {
            colors[i] = result[i]
        }
        handler.sendEmptyMessage(2)
    }

    override fun onAdRemoved() {
        // Clears the bottom padding and banner that handleMessage adds for landscape while a
        // purchase is awaited.
        mBinding.recyclerView.setPadding(0, 0, 0, 0)
        if (mBinding.bannerView != null) {
            mBinding.bannerView!!.visibility = View.GONE
        }
        mBinding.crossStitch.requestLayout()
        mBinding.crossStitch.saveState = false
        noOpFlag(true)
    }

    /**
     * Marks the selected colour protected and turns on protect mode; returns false with no change
     * if it is already protected.
     */
    override fun tryShowVideoAd(): Boolean {
        if (protects[selectedIndex]) {
            return false
        }
        protects[selectedIndex] = true
        mAdapter.notifyDataSetChanged()
        mBinding.crossStitch.protectMode = true
        mBinding.protect.isEnabled = false
        mBinding.crossStitch.saveState = false
        return true
    }

    /**
     * z true enters preview: banners are hidden at once without animation, and undo/redo states
     * are saved and disabled. Leaving preview restores them only while the zoom button is
     * disabled.
     */
    override fun onPreviewChanged(z: Boolean) {
        val mistake = mBinding.crossStitch.getMistakeCount()
        val remain = mBinding.crossStitch.getRemainCount()
        if (z) {
            if (mistake > 0) {
                mBinding.mistake.visibility = View.INVISIBLE
                mBinding.cutall.isEnabled = false
            } else if (remain in 1..99) {
                hideRemain()
            }
            redoWasEnabled = mBinding.redo.isEnabled
            undoWasEnabled = mBinding.undo.isEnabled
            mBinding.redo.isEnabled = false
            mBinding.undo.isEnabled = false
        } else if (!mBinding.zoom.isEnabled) {
            if (mistake > 0) {
                showMistake(mistake)
            } else if (remain in 1..99) {
                showRemain(remain)
            }
            mBinding.redo.isEnabled = redoWasEnabled
            mBinding.undo.isEnabled = undoWasEnabled
            mBinding.crossStitch.selectChar(selectedIndex.toChar())
            // Position 32 is the cut tool, which has no protect flag of its own to apply.
            mBinding.crossStitch.protectMode = selectedIndex != 32 && protects[selectedIndex]
        }
    }

    override fun hideRemain() {
        if (mBinding.remain.visibility == View.VISIBLE) {
            animateBanner(mBinding.remain, false)
        }
    }

    override fun onUnfinished(c: Char) {
        if (finishes[c.code]) {
            finishes[c.code] = false
            mAdapter.notifyDataSetChanged()
            // The protect button is re-enabled only if this colour is not protected and the
            // cut-tool flag is off.
            mBinding.protect.isEnabled = !protects[c.code] && !isStitchDataLoaded
        }
    }

    /**
     * Bottom edge of whichever banner is visible, with mistakes taking priority; 0 when neither
     * shows.
     */
    override val bannerBottom: Int
        get() {
            if (mBinding.mistake.visibility == View.VISIBLE) {
                return mBinding.mistake.bottom
            }
            return if (mBinding.remain.visibility == View.VISIBLE) {
                mBinding.remain.bottom
            } else 0
        }

    override fun showRemain(count: Int) {
        // A count of 0 hides the banner and calls saveWork(13) unless work exists and has flag 1;
        // a null work also triggers the save.
        if (count == 0) {
            hideRemain()
            if (work?.hasFlag(1) != true) {
                saveWork(13)
            }
        } else {
            if (mBinding.remain.visibility != View.VISIBLE) {
                animateBanner(mBinding.remain, true)
            }
            mBinding.remain.text = getString(R.string.remain) + count
        }
    }

    override fun refreshStitchCounts() {
        // Clears the selection and undo/redo history state, and marks the work as needing a save.
        mBinding.crossStitch.clearSelection()
        mBinding.redo.isEnabled = false
        mBinding.undo.isEnabled = false
        mBinding.crossStitch.saveState = false
    }

    override fun onFinished(c: Char) {
        if (!finishes[c.code]) {
            finishes[c.code] = true
            mAdapter.notifyDataSetChanged()
            // A finished colour can no longer be protected.
            mBinding.protect.isEnabled = false
        }
    }

    override fun onItemClick(value: Any?, position: Int, view: View?, vararg data: Any?) {
        // value must be a Number and view non-null; otherwise the cast or the !! throws.
        selectCell((value as Number).toInt(), position, view!!, *data)
    }

    fun selectCell(value: Int, position: Int, view: View, vararg args: Any?) {
        // Re-clicking the same position still acts when the cut-tool flag is on, so picking the
        // current colour leaves cut mode.
        if (selectedIndex != position || isStitchDataLoaded) {
            mBinding.cut.isSelected = false
            isStitchDataLoaded = false
            selectedIndex = position
            mAdapter.setSelectedIndex(position)
            // Protect is offered only for colours that are neither protected nor finished.
            val state = !protects[position] && !finishes[position]
            mBinding.protect.isEnabled = state
            // With zoom disabled, the stitch view is not updated here; onPreviewChanged(false)
            // pushes selectedIndex to it later.
            if (mBinding.zoom.isEnabled) {
                mBinding.crossStitch.selectChar(position.toChar())
                mBinding.crossStitch.protectMode = protects[position]
            }
        }
    }

    /**
     * Message 2, sent by applyStitchData, builds the controls once the data is ready; other
     * messages go to the base class.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 2) {
            Stats.report()
            progressDialog?.run {
                if (isShowing) {
                    progressDialog?.dismiss()
                }
            }
            if (isStitchDataLoaded) {
                mBinding.cut.isSelected = true
                mBinding.protect.isEnabled = false
                mBinding.crossStitch.enterCutMode()
            } else {
                mBinding.protect.isEnabled = !protects[selectedIndex]
                mBinding.crossStitch.protectMode = protects[selectedIndex]
            }
            // Landscape with a purchase pending shows the banner view and leaves 8dp of padding
            // under the palette grid.
            if (isAwaitingPurchase && isLandscape) {
                val bottom = (AppState.density() * 8).toInt()
                mBinding.recyclerView.setPadding(0, 0, 0, bottom)
                if (mBinding.bannerView != null) {
                    mBinding.bannerView!!.visibility = View.VISIBLE
                }
            } else {
                if (mBinding.bannerView != null) {
                    mBinding.bannerView!!.visibility = View.GONE
                }
                mBinding.recyclerView.setPadding(0, 0, 0, 0)
            }
            mAdapter = StitchAdapter(this, colors, finishes, protects, isLandscape, isAwaitingPurchase)
            mAdapter.setSelectedIndex(selectedIndex)
            mBinding.recyclerView.layoutManager =
                GridLayoutManager(this, mAdapter.getColumnCount())
            mAdapter.setItemClickListener(this)
            mBinding.recyclerView.adapter = mAdapter
            mBinding.crossStitch.needsFit = true
            mBinding.crossStitch.requestLayout()
            // Waits for the first layout so controlView has a measured size, then slides it in
            // from its own height (landscape) or width (portrait). The listener removes itself so
            // this runs once.
            mBinding.controlView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val animator: ObjectAnimator
                    if (isLandscape) {
                        animator = ObjectAnimator.ofFloat(
                            mBinding.controlView, "translationY",
                            mBinding.controlView.measuredHeight.toFloat(),
                            0.0f
                        )
                    } else {
                        animator = ObjectAnimator.ofFloat(
                            mBinding.controlView, "translationX",
                            mBinding.controlView.measuredWidth.toFloat(),
                            0.0f
                        )
                    }
                    animator.interpolator = DecelerateInterpolator(2f)
                    animator.addListener(object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            // busy is cleared only when the slide-in ends.
                            busy = false
                        }
                    })
                    animator.start()
                    animator.duration = 500
                    mBinding.controlView.visibility = View.VISIBLE
                    mBinding.controlView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
            if (work != null) {
                // When mistakes exist they take the banner spot; otherwise fewer than 100
                // remaining stitches are shown, and a count of 0 goes through showRemain's save
                // path.
                if (mBinding.crossStitch.getMistakeCount() > 0) {
                    showMistake(mBinding.crossStitch.getMistakeCount())
                    mBinding.cutall.isEnabled = true
                } else if (mBinding.crossStitch.getRemainCount() < 100) {
                    showRemain(mBinding.crossStitch.getRemainCount())
                }
                if (!mBinding.crossStitch.isZoomed) {
                    mBinding.zoom.isEnabled = true
                } else {
                    // An already zoomed view is handled as preview mode, disabling undo/redo and
                    // hiding banners.
                    onPreviewChanged(true)
                }
                mBinding.cut.isEnabled = true
            } else {
                // Without work, postUpdate is sent only when flag 16384 is set.
                if (hasFlag(16384)) {
                    postUpdate()
                }
            }
            return true
        }
        return super.handleMessage(msg)
    }

    override fun enableRedo() {
        if (!mBinding.redo.isEnabled) {
            mBinding.redo.isEnabled = true
        }
    }

    /**
     * Mode 0 disables zoom and zoom-out, mode 2 disables zoom-in, and mode 1 enables all three.
     * The preview button follows the border only when the preview setting is on; other mode values
     * change nothing.
     */
    override fun onModeChanged(mode: Int) {
        when (mode) {
            0 -> {
                // previewBorder may be absent from the layout, so every access is null-checked.
                if (mBinding.previewBorder != null && mBinding.previewBorder!!.visibility == View.VISIBLE) {
                    mBinding.previewBorder!!.visibility = View.INVISIBLE
                    if (AppState.previewSetting().value as Boolean) {
                        mBinding.preview.isEnabled = false
                    }
                }
                mBinding.zoom.isEnabled = false
                mBinding.zoomout.isEnabled = false
                mBinding.zoomin.isEnabled = true
            }
            1 -> {
                if (mBinding.previewBorder == null || mBinding.previewBorder!!.visibility != View.VISIBLE) {
                    if (mBinding.previewBorder != null) {
                        mBinding.previewBorder!!.visibility = View.VISIBLE
                    }
                    if (AppState.previewSetting().value as Boolean) {
                        mBinding.preview.isEnabled = true
                    }
                }
                mBinding.zoom.isEnabled = true
                mBinding.zoomout.isEnabled = true
                mBinding.zoomin.isEnabled = true
            }
            2 -> {
                mBinding.zoom.isEnabled = true
                mBinding.zoomout.isEnabled = true
                mBinding.zoomin.isEnabled = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityOldCrossStitchBinding.inflate(layoutInflater)
        // stitchCallback is set from the binding before any stitch data arrives.
        stitchCallback = mBinding.crossStitch
        setContentView(mBinding.root)
        mBinding.crossStitch.crossStitchListener = this
        mBinding.crossStitch.preViewListener = mBinding.preview
        // Cut buttons start disabled; handleMessage and showMistake enable them once work or
        // mistakes exist.
        mBinding.cut.isEnabled = false
        mBinding.cutall.isEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding.crossStitch.release()
    }

    override fun enableCut() {
        if (!mBinding.cut.isEnabled) {
            mBinding.cut.isEnabled = true
        }
    }

    /**
     * Returns the live protects array, not a copy.
     */
    override fun getProtectedCells(): BooleanArray {
        return protects
    }
}
