package com.ixtafen.dialog.rate

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.inapp.cross.stitch.R

/**
 * Asks the player to rate the app with one to five stars. The bar opens with the builder's
 * minimum stars filled; the first star the player taps is reported to the listener, which decides
 * what follows (the store page or the feedback form) and dismisses the dialog.
 */
class RateDialog private constructor(context: Context, minStars: Int) : AppCompatDialog(context) {

    fun interface Listener {
        fun onRate(score: Int)
    }

    private var listener: Listener? = null

    init {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val message = TextView(context).apply {
            setText(R.string.like_it_msg_1)
            gravity = Gravity.CENTER
        }
        val stars = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
            rating = minStars.toFloat()
            setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) listener?.onRate(rating.toInt())
            }
        }
        setTitle(R.string.like_it)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(message)
            addView(stars, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    class Builder {
        private var minStars = 0
        private var cancelable = true

        fun setMinStars(stars: Int) = apply { minStars = stars }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /**
         * appId names the app being rated and showFeedback whether low scores lead to feedback;
         * both are the caller's to act on in its listener.
         */
        fun build(context: Context, appId: String, showFeedback: Boolean): RateDialog =
            RateDialog(context, minStars).also { it.setCancelable(cancelable) }
    }
}
