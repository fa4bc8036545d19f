/*
 * Swaps the splash image for the controller's web view as one Action step, catching any Throwable
 * from either view change so that invoke never throws.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import h6.UnitValue
import s6.Action

// Makes the controller's web view visible and detaches the splash image from its parent.
internal class RequestTransitionShowWebViewAction(
    private val imageView: ImageView?,
    private val splashAdController: SplashAdController
) : Action {
    override fun invoke(): Any {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // The web view is made visible first, so it stays shown even if removing the image
            // then throws.
            splashAdController.webView.visibility = View.VISIBLE
            (imageView?.parent as? ViewGroup)?.removeView(imageView)
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
        // UnitValue is returned whether or not an exception was caught.
        return UnitValue
    }
}
