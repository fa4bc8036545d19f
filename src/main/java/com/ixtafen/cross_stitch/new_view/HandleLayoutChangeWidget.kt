/*
 * Slides a view from its previous position to its new one when a layout pass moves it without
 * resizing it. Registered as a layout-change listener, it sets the view's translation to the
 * old-minus-new offset and animates it back to zero with a decelerating curve, so the view glides
 * instead of jumping.
 */
package com.ixtafen.cross_stitch.new_view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class HandleLayoutChangeWidget : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int
                                , right: Int, bottom: Int
                                , oldLeft: Int, oldTop: Int
                                , oldRight: Int, oldBottom: Int) {
        if (v.visibility != View.VISIBLE) return
        // A zero old width or height means there was no earlier layout, so there is no position to
        // slide from.
        val widthOld = oldRight - oldLeft
        val heightOld = oldBottom - oldTop
        val widthNew = right - left
        val heightNew = bottom - top
        // Animate only when the view moved without changing its size
        if (!(widthOld != 0 && heightOld != 0
                        && widthOld == widthNew && heightOld == heightNew
                        && (left != oldLeft || top != oldTop)
                        )) return
        when {
            // When both axes moved, one ValueAnimator scales both offsets together. For example,
            // left 100 to 40 gives dx 60, so translationX starts at 60 and falls to 0.
            left != oldLeft && top != oldTop -> {
                val dx = oldLeft - left
                val dy = oldTop - top
                val animator = ValueAnimator.ofFloat(1f, 0f)
                animator.addUpdateListener {
                    val value = it.animatedValue as Float
                    v.translationX = value * dx
                    v.translationY = value * dy
                }
                animator.interpolator = DecelerateInterpolator(2f)
                animator.start()
            }
            else -> {
                // When only one axis moved, an ObjectAnimator drives just that translation
                // property by name, from the offset to 0.
                val dd = if (left != oldLeft) oldLeft - left
                else oldTop - top
                val animator = ObjectAnimator.ofFloat(
                        v, if (left != oldLeft) "translationX" else "translationY",
                        dd.toFloat(), 0f
                )
                animator.interpolator = DecelerateInterpolator(2f)
                animator.start()
            }
        }
    }
}
