package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.view.View
import app.anim.AnimatorAdapter
import app.anim.CrossStitchListener
import com.inapp.cross.stitch.R

/**
 * Slides a banner of the stitch screen (the mistake or remain count) in or out: it is made visible
 * as the slide starts, and hidden when a slide out ends. The two banners take turns, so a mistake
 * banner that has come in hides the remain banner.
 */
class BannerAnimListener(
    private val view: View,
    private val show: Boolean,
    private val listener: CrossStitchListener,
) : AnimatorAdapter() {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            view.visibility = View.INVISIBLE
        } else if (view.id == R.id.mistake) {
            listener.hideRemain()
        }
    }
}
