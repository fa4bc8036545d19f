/*
 * Portrait category unlock dialog showing a Group's cover, picture count, price and the coin
 * balance, in one of two layout groups chosen by the show_subscribe flag. A price tap asks the
 * callback to handle action 13. When that returns false on a phone, a coin animation runs from the
 * balance to the price icon while the balance counts down. Then the price button is swapped for a
 * second button before the dialog dismisses itself. The factory builds LandUnlockDialog outside
 * portrait, and both keep the Group in argument slot 4.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.anim.AnimatorAdapter
import app.binding.UnlockCategoryDialogBinding
import app.image.GroupCoverTarget
import app.promotion.LanguageConfig
import app.promotion.UserManager
import app.util.FeedbackDialogHelper
import app.util.DesBase64Codec
import app.util.ThousandsFormatter
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R
import imageutil.BitmapLoader
import java.io.IOException
import java.io.InputStream

class UnlockCategoryDialog(context: Context) : BaseDialogBuilder2(context), View.OnClickListener {

    private lateinit var group: Group
    /**
     * Kept so that onDialogDismiss can cancel the button swap if the dialog closes mid-run.
     */
    private var animatorSet: AnimatorSet? = null
    private val binding = UnlockCategoryDialogBinding.inflate(inflater)
    /**
     * Returned by saveState, and it carries the canShowLandDialogTag flag that
     * LandUnlockDialog.restoreState checks.
     */
    private val args5 = Bundle()

    init {
        binding.priceButton1.setOnClickListener(this)
        binding.priceButton2.setOnClickListener(this)
        binding.addCoins.setOnClickListener(this)
        binding.cancel1.setOnClickListener(this)
        binding.cancel2.setOnClickListener(this)
        binding.sub.setOnClickListener(this)

        // The same flag is read again in the bindings, scale updates and animations, and each read
        // must match this choice for the visible group's views to change.
        if (EwConfigSDK.getBoolean("show_subscribe", true)) run {
            binding.group1.visibility = View.VISIBLE
            binding.group1.updatePreLayout(binding.root)
        } else run {
            binding.group2.visibility = View.VISIBLE
            binding.group2.updatePreLayout(binding.root)
        }
        binding.img.setRatio(1.7777778f)

        setDialogView(binding.root)
    }

    /**
     * Drives the first step of runAnimations, shrinking the visible price button from full size to
     * zero.
     */
    private fun updateCardScale(valueAnimator: ValueAnimator) {
        val f = valueAnimator.animatedValue as Float
        if (EwConfigSDK.getBoolean("show_subscribe", true)) {
            binding.priceButton1.scaleX = f
            binding.priceButton1.scaleY = f
        } else {
            binding.priceButton2.scaleX = f
            binding.priceButton2.scaleY = f
        }
    }

    /**
     * Drives the second step, growing the replacement button from zero to full size.
     */
    private fun updateTrayScale(valueAnimator: ValueAnimator) {
        val f = valueAnimator.animatedValue as Float
        if (EwConfigSDK.getBoolean("show_subscribe", true)) {
            binding.blueButton1.scaleX = f
            binding.blueButton1.scaleY = f
        } else {
            binding.blueButton2.scaleX = f
            binding.blueButton2.scaleY = f
        }
    }

    // counts the balance down from the old total while the coins fly to the price
    private fun updatePriceText(valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue
        if (animatedValue != null) {
            try {
                val f = animatedValue as Float
                // With coins 900 and price 100, the text shows 1000 at progress 0, 950 at 0.5 and
                // 900 at 1, before formatting. A value that is not a Float throws and is only
                // logged.
                binding.totalCoins.text = ThousandsFormatter.formatThousands(UserManager.coins
                    .plus(group.price)
                    .minus((group.price * f).toInt()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun runAnimations() {
        val animatorSet = AnimatorSet()
        val ofFloat = ValueAnimator.ofFloat(1f, 0f)
        ofFloat.addUpdateListener { updateCardScale(it) }
        ofFloat.interpolator = AccelerateInterpolator(2.0f)
        ofFloat.duration = 200
        val ofFloat2 = ValueAnimator.ofFloat(0f, 1f)
        ofFloat2.addUpdateListener { updateTrayScale(it) }
        ofFloat2.interpolator = DecelerateInterpolator(2.0f)
        ofFloat2.duration = 200
        // When step two starts, the price button is hidden and the replacement is shown so it
        // grows in its place. 500 ms after the step ends, the dialog dismisses itself, which is
        // how the coin purchase path closes.
        ofFloat2.addListener(object : AnimatorAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                binding.root.postDelayed({ dismiss2() }, 500)
            }

            override fun onAnimationStart(animator: Animator) {
                if (EwConfigSDK.getBoolean("show_subscribe", true)) {
                    binding.priceButton1.visibility = View.INVISIBLE
                    binding.blueButton1.visibility = View.VISIBLE
                } else {
                    binding.priceButton2.visibility = View.INVISIBLE
                    binding.blueButton2.visibility = View.VISIBLE
                }

            }
        })
        // Step two is chained after step one, so the scaling takes 400 ms in total.
        animatorSet.play(ofFloat2).after(ofFloat)
        animatorSet.play(ofFloat)
        animatorSet.start()
        this.animatorSet = animatorSet
    }

    fun bindGroup(group: Group) {
        this.group = group
        BitmapLoader.load(GroupCoverTarget(group, binding.img))
        binding.totalCoins.text = ThousandsFormatter.formatThousands(UserManager.coins)
        if (EwConfigSDK.getBoolean("show_subscribe", true)) {
            binding.pictureNum1.text = context.getString(R.string.pictures, group.size)
            binding.price1.text = ThousandsFormatter.formatThousands(group.price)
        } else {
            binding.pictureNum2.text = context.getString(R.string.pictures, group.size)
            binding.price2.text = ThousandsFormatter.formatThousands(group.price)
        }
        binding.categoryName.text = (LanguageConfig.groupNames.get(group.code.toInt()) as? CharSequence
            ?: context.getString(R.string.other))
    }

    fun startCoinsAnimation() {
        args5.putBoolean("canShowLandDialogTag", false)
        val params = binding.animationView.layoutParams as ConstraintLayout.LayoutParams
        // stretch the animation view from the balance to the price icon
        run {
            val x = binding.balance.left
            val y = binding.balance.top
            val targetView = if (EwConfigSDK.getBoolean("show_subscribe", true)) binding.priceIcon1 else binding.priceIcon2

            // The icon sits inside its own parent, so the parent's offset is added to reach the
            // balance's coordinate space. For example, icon left 30 and width 50 in a parent at
            // left 200 give right 280, and with balance left 40 the view becomes 240 wide.
            val right = targetView.left + (targetView.parent as View).left + targetView.width
            val bottom = targetView.top + (targetView.parent as View).top + targetView.height
            params.setMargins(x, y, 0, 0)
            params.width = right - x
            params.height = bottom - y
            binding.animationView.requestLayout()
        }
        var inputStream: InputStream? = null
        try {
            inputStream = context.resources.openRawResource(
                if (EwConfigSDK.getBoolean("show_subscribe", true)) R.raw.coins_buy else R.raw.coins_buy_without_sub
            )
            // A failed read or decode is swallowed, and the listeners below are still attached and
            // playback is still requested.
            binding.animationView.setAnimationFromJson(DesBase64Codec.decryptDesToString(inputStream), null)
        } catch (ignored: Exception) {
        } finally {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
        }
        binding.animationView.addAnimatorUpdateListener { updatePriceText(it) }
        binding.animationView.addAnimatorListener(object : AnimatorAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                // Sets the final balance text before the button swap begins.
                binding.totalCoins.text = ThousandsFormatter.formatThousands(UserManager.coins)
                runAnimations()
            }
        })
        binding.animationView.playAnimation()
    }

    override fun onDialogDismiss(cancel: Boolean, dialog: DialogInterface) {
        // Stops the coin animation and the button swap if either is still running when the dialog
        // closes.
        if (binding.animationView.isAnimating) {
            binding.animationView.cancelAnimation()
        }
        animatorSet?.run {
            if (isRunning) cancel()
        }
        super.onDialogDismiss(cancel, dialog)
    }

    override fun saveState(): Bundle {
        super.saveState()
        val entry = factory
        // the group is handed to the recreated dialog through the entry's argument slots
        entry.args[4] = group
        return args5
    }

    override fun restoreState(bundle: Bundle?): Boolean {
        super.restoreState(bundle)
        (factory.args[4] as? Group)?.run {
            bindGroup(this)
        }
        return true
    }

    override fun getDialogType() = factory

    override fun onClick(view: View?) {
        if (ClickThrottle.isFastClick(0)) return
        // Clicks are dropped while the coin animation plays, so the purchase cannot start twice.
        if (binding.animationView.isAnimating) return
        when (view) {
            binding.priceButton1, binding.priceButton2 -> {
                val listener = getCallback()
                // A false result on a non-tablet starts the coin animation and returns without
                // dismissing, because runAnimations closes the dialog later. A true result, a
                // missing callback or a tablet falls through to an immediate dismiss.
                if (listener != null && !listener.onDialogAction(13)) {
                    if (!FeedbackDialogHelper.isTablet(context)) {
                        startCoinsAnimation()
                        return
                    }
                }
            }
            binding.addCoins -> {
                callAction(2)
            }
            binding.sub -> {
                callAction(1)
            }
        }
        // Both cancel buttons also reach this line, and they send no action.
        dismiss2()
    }

    companion object {
        val factory = DialogEntry("UnlockCategoryDialogTag", 5) {
            // Orientation is checked when the entry builds the dialog. A rotation that recreates
            // it therefore switches between the two classes while the Group travels in args[4].
            if (it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) UnlockCategoryDialog(it)
            else LandUnlockDialog(it)
        }
    }
}
