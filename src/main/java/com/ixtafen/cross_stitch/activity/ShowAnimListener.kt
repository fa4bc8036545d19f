package com.ixtafen.cross_stitch.activity

import android.animation.Animator
import android.os.Handler
import android.os.Message
import app.anim.AnimatorAdapter

/**
 * Ends the loading state of the stitch screen once its control panel has slid in: the screen gets
 * message 22, which clears its saving flag, so back presses and clicks work again.
 */
class ShowAnimListener(private val callback: Handler.Callback) : AnimatorAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        callback.handleMessage(Message.obtain().apply { what = 22 })
    }
}
