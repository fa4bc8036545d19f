/*
 * Moves the animated view to its start offset and makes it visible when the slide begins, then
 * leaves it visible or GONE depending on the visible flag when it ends.
 */
package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.view.View
import app.anim.AnimatorAdapter

abstract class VisibilityAnimatorListener(private val view: View, private val translationYStart: Float, private val visible: Boolean) : AnimatorAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        view.translationY = translationYStart
        view.visibility = View.VISIBLE
    }
}
