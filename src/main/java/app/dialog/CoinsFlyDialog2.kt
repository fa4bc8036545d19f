/*
 * Shows a reward dialog that plays an animation decoded from a raw resource once the dialog
 * appears, and fades the coin text with the animation's progress. setCoins fills that text, and
 * the button dismisses through host.
 */
package app.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.binding.DialogGetCoinsAnimatorBinding
import app.util.DesBase64Codec
import app.util.ThousandsFormatter
import com.inapp.cross.stitch.R

class CoinsFlyDialog2(context: Context) : BaseDialog(context) {

    private val binding = DialogGetCoinsAnimatorBinding.inflate(layoutInflater)

    init {
        binding.positive.setOnClickListener {
            onCloseClick(it)
        }
        // Both listeners are registered inside the try, so a failed read or decode leaves a dialog
        // that shows but plays nothing.
        try {
            val input = context.resources.openRawResource(R.raw.coinsfly)
            binding.animationView.setAnimationFromJson(DesBase64Codec.decryptDesToString(input))
            binding.animationView.addAnimatorUpdateListener {
                updateAlpha(it)
            }
            setOnShowListener { startAnimationOnShow(it) }
        } catch (ignored: Exception) { }

        setContentView(binding.root)
    }

    /**
     * A Float of 0.4 gives 40% opacity, any other type gives full opacity, and a null value leaves
     * the alpha unchanged.
     */
    private fun updateAlpha(va: ValueAnimator) {
        va.animatedValue?.let { value ->
            if (value is Float) {
                binding.coinsText.alpha = value.toFloat()
            } else {
                binding.coinsText.alpha = 1f
            }
        }
    }

    private fun onCloseClick(v: View) {
        host?.dismissSafely()
    }

    private fun startAnimationOnShow(di: DialogInterface) {
        binding.animationView.playAnimation()
    }

    fun setCoins(coins: Int) {
        binding.coinsText.text = "${context.getString(R.string.coins)} +${ThousandsFormatter.formatThousands(coins)}"
    }
}
