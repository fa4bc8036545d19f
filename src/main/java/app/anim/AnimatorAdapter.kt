/*
 * Lets a subclass react to animator events while overriding only the single-argument callbacks it
 * needs.
 */
package app.anim

import android.animation.Animator

// Animator listener with empty callbacks; only onAnimationEnd has to be implemented
abstract class AnimatorAdapter : Animator.AnimatorListener {

    abstract override fun onAnimationEnd(animation: Animator)

    /**
     * The overloads taking isReverse forward to the single-argument versions, so overriding those
     * covers both call paths.
     */
    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
