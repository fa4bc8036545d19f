/*
 * Hosts the stitching screen. The stitch view reports progress back through the listener callbacks
 * here, which update the buttons, the piece list and two alert labels. Loading goes through
 * applyStitchData: it restores saved data or loads the picture bitmap, then posts message 2.
 * handleMessage finishes setup on that message, including creating the piece adapter, so any
 * callback that touches the adapter depends on that message having been handled. The remain and
 * mistake labels slide down from above their resting place, and two flags keep at most one of them
 * shown, with mistakes taking priority.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtafen.cross_stitch.AppState
import com.ixtafen.cross_stitch.cache.PictureCache
import com.ixtafen.cross_stitch.data.StitchData
import com.ixtafen.cross_stitch.databinding.ActivityNewCrossStitchBinding
import com.ixtafen.cross_stitch.new_view.PieceInfo
import com.ixtafen.cross_stitch.new_view.StitchListener
import com.ixtafen.cross_stitch.new_view.StitchPiece
import com.ixtafen.cross_stitch.recycler.ItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.PieceAdapter
import com.ixtafen.cross_stitch.stats.Stats
import com.ixtafen.cross_stitch.util.BitmapLoader
import com.inapp.cross.stitch.R

class NewStitchActivity : BaseStitchActivity(), StitchListener, ItemClickListener<StitchPiece> {

  private lateinit var binding: ActivityNewCrossStitchBinding

  /**
   * Assigned only in handleMessage for message 2. Because it is lateinit, reading it before then
   * throws.
   */
  private lateinit var adapter: PieceAdapter
  /**
   * True while the remaining-count label is shown or sliding in. It is cleared as soon as a hide
   * starts.
   */
  private var remainAlerting: Boolean =false
  /**
   * The same flag for the mistake label. While it is set, updateRemainCount only changes the
   * remain text and never slides that label in.
   */
  private var mistakeAlerting: Boolean =false

  // Slides the view down into place when showing, or up out of sight when hiding.
  private fun createSlideAnimator(view: View, show: Boolean): ObjectAnimator {
    val value: Float
    val startTranslationY: Float
    val interpolator = if (show) {
      // The hidden offset is the view height plus two margins above its resting place. For
      // example, a height of 60 and a margin of 8 give -76.
      startTranslationY = (-view.measuredHeight - AppState.DisplayUtil.margin() * 2).toFloat()
      value = 0f
      DecelerateInterpolator(2f)
    } else {
      startTranslationY = 0f
      value = (-view.measuredHeight - AppState.DisplayUtil.margin() * 2).toFloat()
      AccelerateInterpolator(2f)
    }
    val animator = ObjectAnimator.ofFloat(view, "translationY", startTranslationY, value)
    animator.interpolator = interpolator
    animator.duration = 200
    // When the animation starts, the listener jumps the view to the start offset and makes it
    // visible. After a hide ends, it sets the view to GONE.
    animator.addListener(SlideAnimatorListener(view, startTranslationY, show))
    return animator
  }

  /**
   * Writes the protect button only when the stitch view's answer differs from the button's current
   * enabled state.
   */
  private fun syncProtectButton() {
    val isEnabled = binding.stitchView.canProtect()
    if (isEnabled != binding.protect.isEnabled) {
      binding.protect.isEnabled = isEnabled
    }
  }

  override fun updateRemainCount(num: Int) {
    // The label shows only for 1 to 100 remaining, and 0 or more than 100 slides an already shown
    // label away. For example, 50 with no label up sets the text and slides the label in, and a
    // later 0 slides it out.
    if (num <= 100 && num != 0) {
      binding.remain.text = getString(R.string.remain) + num
      // While the mistake label is up, the remain text is still updated but the remain label stays
      // hidden.
      if (!remainAlerting && !mistakeAlerting) {
        remainAlerting = true
        createSlideAnimator(binding.remain, true).start()
      }
    } else if(remainAlerting) {
      remainAlerting = false
      binding.remain.text = getString(R.string.remain) + num
      createSlideAnimator(binding.remain, false).start()
    }
  }

  override fun applyStitchData(t: StitchData?, isValid: Boolean) {
    // Saved data is restored; otherwise the picture bitmap is decoded from its pixels path.
    if (t != null) {
      binding.stitchView.restore(t)
    } else {
      val bitmap = picture.getPixelsPath()?.let { BitmapLoader.load(it) }
      // If the path is missing or decoding fails, the picture is dropped from history and failure
      // is reported through the handler, and message 2 is never sent.
      if (bitmap == null) {
        PictureCache.PictureHistory.remove(picture)
        handler.post { onLoadFailed() }
        return
      }
      binding.stitchView.loadBitmap(bitmap)
    }

    // Message 2 makes handleMessage finish setting up the UI.
    handler.sendEmptyMessage(2)
  }

  override fun setPieces(pieceInfos: List<PieceInfo>, userInfos: ArrayList<StitchPiece>) {
    for ( userInfo in userInfos) {
      if (userInfo.isSelected()) break
    }
    adapter.update(pieceInfos, userInfos, false)
  }

  override fun updateZoomButtons(canZoomIn: Boolean, canZoomOut: Boolean) {
    if (binding.zoomin.isEnabled != canZoomIn) {
      binding.zoomin.isEnabled = canZoomIn
    }
    if (binding.zoomout.isEnabled != canZoomOut) {
      binding.zoomout.isEnabled = canZoomOut
    }
  }

  override fun setZoomEnabled(enabled: Boolean) {
    binding.zoom.isEnabled = !enabled
  }

  override fun onAdRemoved() {
    binding.bannerBg.visibility = View.GONE
    noOpFlag(true)
  }

  override fun onRestartRequested() {
    saveWork(3)
  }

  override fun tryShowVideoAd(): Boolean {
    // Returns true only when autoFill gives a nonzero result, and refreshes the list before
    // returning so piece states redraw.
    if (binding.stitchView.autoFill() != 0) {
      adapter.notifyDataSetChanged()
      return true
    }
    return false
  }

  override fun onTipRequested() {
    saveWork(13)
  }

  override fun onAllDone() {
  }

  override fun updateUndoRedoState() {
    binding.redo.isEnabled = false
    binding.undo.isEnabled = true
  }

  override fun refreshStitchCounts() {
    binding.stitchView.refreshCounts()
  }

  override fun onItemClick(pieceInfo: StitchPiece, position: Int, v: View, vararg param: Any?) {
    // If selectPiece returns false, nothing changed, so the list and the protect button are left
    // alone.
    if (binding.stitchView.selectPiece(pieceInfo)) {
      adapter.notifyDataSetChanged()
      syncProtectButton()
    }
  }

  override fun handleMessage(msg: Message): Boolean {
    when (msg.what) {
        // Runs once the stitch data or bitmap has been applied to the stitch view.
        2 -> {
          Stats.Analytics.onPictureLoaded()
          progressDialog?.let {
            if (it.isShowing) {
              progressDialog?.dismiss()
            }
          }
          // When saved data is loaded, cut starts selected and protect starts disabled; otherwise
          // protect follows canProtect.
          if (isStitchDataLoaded) {
            binding.cut.isSelected = true
            binding.protect.isEnabled = false
          } else {
            binding.protect.isEnabled = binding.stitchView.canProtect()
          }
          // The banner shows only while both isAwaitingPurchase and canShowBanner hold.
          if (isAwaitingPurchase && canShowBanner()) {
            binding.bannerBg.visibility = View.VISIBLE
          } else {
            binding.bannerBg.visibility = View.GONE
          }
          binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
          // The adapter is built here from the stitch view's piece list, which is what makes the
          // adapter-based callbacks usable.
          adapter = PieceAdapter(this, binding.stitchView.getShowPieceList())
          adapter.setOnItemClickListener(this)
          binding.recyclerView.adapter = adapter
          // Mistakes win over the remaining count, so the remaining count is checked only when
          // there are no mistakes.
          if (work != null) {
            if (binding.stitchView.mistakeCount() > 0) {
              updateMistakeCount(binding.stitchView.mistakeCount())
              binding.cutall.isEnabled = true
            } else if (binding.stitchView.remainCount() <= 100) {
              updateRemainCount(binding.stitchView.remainCount())
            }
            binding.zoom.isEnabled = true
            binding.cut.isEnabled = true
          } else if (hasFlag(16384)) {
            saveWork(3)
          }
        }
        else -> return super.handleMessage(msg)
    }
    return true
  }

  override fun updateMistakeCount(num: Int) {
    // cutall is enabled exactly when there are mistakes, and it is written only when its state
    // changes.
    if (num > 0) {
      if (!binding.cutall.isEnabled) {
        binding.cutall.isEnabled = true
      }
    } else {
      if (binding.cutall.isEnabled) {
        binding.cutall.isEnabled = false
      }
    }

    if (num > 0) {
      binding.mistake.text = getString(R.string.mistake) + num
      // The first positive count slides the label in; later positive counts only change its text.
      if (!mistakeAlerting) {
        mistakeAlerting = true
        val animator = createSlideAnimator(binding.mistake, true)
        if (remainAlerting) {
          // Hide the remain label first, then show the mistake label.
          remainAlerting = false
          val hideAnim = createSlideAnimator(binding.remain, false)
          val set = AnimatorSet()
          set.play(animator).after(hideAnim)
          set.play(hideAnim)
          set.start()
        } else {
          animator.start()
        }
      }
    } else if (mistakeAlerting) {
      // When mistakes drop to zero, the mistake label slides out. If remainNum is at most 100, the
      // remain label then slides in.
      binding.mistake.text = getString(R.string.mistake) + num
      mistakeAlerting = false
      val hideAnim = createSlideAnimator(binding.mistake, false)
      if (binding.stitchView.remainNum <= 100) {
        remainAlerting = true
        val animator = createSlideAnimator(binding.remain, true)
        val set = AnimatorSet()
        // after(hideAnim) makes the mistake label finish hiding before the remain label starts
        // showing.
        set.play(animator).after(hideAnim)
        set.play(animator)
        set.start()
      } else {
        hideAnim.start()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityNewCrossStitchBinding.inflate(layoutInflater)
    setContentView(binding.root)


    binding.stitchView.setStitchListener(this)
    binding.stitchView.setThnListener(binding.preview)
    // cut and cutall stay disabled until handleMessage or updateMistakeCount enables them after
    // loading.
    binding.cut.isEnabled = false
    binding.cutall.isEnabled = false
  }

  override fun onDestroy() {
    super.onDestroy()
    // Releases the stitch view only after the base class teardown has run.
    binding.stitchView.release()
  }

  override fun onPieceStateChanged(pieceIndex: Int) {
    // Redraws the whole list no matter which piece index changed.
    adapter.notifyDataSetChanged()
  }
}
