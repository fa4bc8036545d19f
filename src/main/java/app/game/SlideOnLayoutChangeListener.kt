/*
 * Animates a visible view that moved during layout but kept its size, so it appears to glide from
 * its old spot to the new one. First layouts and resizes are ignored.
 */
package app.game

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

// Slides a visible view from its old position to the new one when it moves without resizing
class SlideOnLayoutChangeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (v.visibility != View.VISIBLE) return

        val oldW = oldRight - oldLeft
        val oldH = oldBottom - oldTop

        // A zero old size means there was no earlier layout, and a size change means a resize;
        // neither is animated.
        if (oldW == 0 || oldH == 0 || oldW != right - left || oldH != bottom - top) return

        if (left != oldLeft || top != oldTop) {
            // When both axes moved, one animator running from 1 to 0 scales both offsets together.
            if (left != oldLeft && top != oldTop) {
                val viewX = oldLeft - left
                val viewY = oldTop - top
                val animator = ValueAnimator.ofFloat(1f, 0f)
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    v.translationX = viewX * value
                    v.translationY = viewY * value
                }
                animator.interpolator = DecelerateInterpolator(2.0f)
                animator.start()
            } else {
                val dx = left != oldLeft
                // Example: oldLeft 100 and left 40 give 60, so translationX starts at 60 and eases
                // to 0.
                val viewXy = if (dx) oldLeft - left else oldTop - top
                val animator = ObjectAnimator.ofFloat(v,
                    if (dx) "translationX" else "translationY",
                    viewXy.toFloat(), 0f)
                animator.interpolator = DecelerateInterpolator(2.0f)
                animator.start()
            }
        }
    }
}
