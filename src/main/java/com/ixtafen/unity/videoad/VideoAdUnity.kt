package com.ixtafen.unity.videoad

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixtafen.videoad.VideoAd

object VideoAdUnity {

    /**
     * Bound to the main looper and created once for the singleton, so every show call posts onto
     * the same main-thread queue in order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Forwards the ad callbacks to the given callback on the main thread
    @JvmStatic
    fun show(context: Context, callback: VideoAd.Callback) {
        VideoAd.show(context, object : VideoAd.Callback {
            override fun onClick() {
                // Posting defers the call to a later main-loop pass, even when VideoAd already
                // invokes it on the main thread.
                mainHandler.post {
                    callback.onClick()
                }
            }

            override fun onClose() {
                mainHandler.post {
                    callback.onClose()
                }
            }

        })
    }
}
