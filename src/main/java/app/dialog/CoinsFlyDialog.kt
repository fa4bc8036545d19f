/*
 * Shows a coin animation dialog that ignores outside touches and keys, starts the animation once
 * it is shown, and dismisses its host when the animation ends. The animation JSON is read from a
 * raw resource and passed through DesBase64Codec before it is loaded. Any exception during this
 * setup is swallowed, so the content view is still set but nothing animates.
 */
package app.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import app.anim.AnimatorAdapter
import app.binding.BuyCoinsAnimatorBinding
import app.util.DesBase64Codec
import com.inapp.cross.stitch.R

class CoinsFlyDialog(context: Context) : BaseDialog(context) {
  private val binding = BuyCoinsAnimatorBinding.inflate(layoutInflater)

  init {
    setCanceledOnTouchOutside(false)
    setOnKeyListener(::onKey)
    try {
      val stream = context.resources.openRawResource(R.raw.coinsfly)
      val jsonContent = DesBase64Codec.decryptDesToString(stream)
      binding.animationView.setAnimationFromJson(jsonContent)
      binding.animationView.addAnimatorUpdateListener { updateAlpha(this, it) }
      binding.animationView.addAnimatorListener(object : AnimatorAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          host?.dismissSafely()
        }
      })
      setOnShowListener { onShown(this, it) }
    } catch (e: Exception) {
    }
    setContentView(binding.root)
  }

  fun setCoinCount(count: Int) {
    binding.coinsText.setText(count.toString())
    // The count starts invisible; updateAlpha then uses the animator's float value as the alpha
    // while the animation runs.
    binding.coinsText.alpha = 0F
  }

  companion object {
    /**
     * Returning true consumes every key, including back.
     */
    private fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean = true

    private fun updateAlpha(dialog: CoinsFlyDialog, animator: ValueAnimator) {
      dialog.binding.coinsText.alpha = animator.animatedValue as Float
    }

    private fun onShown(dialog: CoinsFlyDialog, dialogInterface: DialogInterface) {
      dialog.binding.animationView.playAnimation()
    }
  }
}
