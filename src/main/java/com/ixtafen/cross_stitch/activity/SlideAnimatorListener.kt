/*
 * Listener for the activity's slide animations. At start it jumps the view to its start offset and
 * makes it visible; at end it leaves the view visible or sets it to GONE.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.view.View
import com.ixtafen.cross_stitch.anim.SimpleAnimatorListener

class SlideAnimatorListener(private val view: View, private val startTranslationY: Float, private val show: Boolean) :
  SimpleAnimatorListener() {
  override fun onAnimationEnd(animation: Animator) {
    if (!show) {
      view.visibility = View.GONE
    } else {
      view.visibility = View.VISIBLE
    }
  }

  override fun onAnimationStart(animation: Animator) {
    view.translationY = startTranslationY
    view.visibility = View.VISIBLE
  }
}
