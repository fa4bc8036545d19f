/*
 * Shows a loading animation with a message, ignores outside touches, and cancels the animation on
 * dismiss if it is still running.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import app.binding.LoadingDialogBinding

class MessageDialog(context: Context) : BaseDialog(context) {
  private val binding = LoadingDialogBinding.inflate(layoutInflater)

  init {
    setListener(object : DismissListener{
      override fun onDismiss(cancelled: Boolean, dialogInterface: DialogInterface) {
        if (binding.lottieLoading.isAnimating) {
          binding.lottieLoading.cancelAnimation()
        }
      }
    })
    setCanceledOnTouchOutside(false)
    // Wrap-content sizing lets the dialog fit the inflated layout.
    addContentView(binding.root, ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    ))
  }

  /**
   * Returns the same dialog so calls can be chained.
   */
  fun setMessage(message: String): MessageDialog {
    binding.loadingText.setText(message)
    return this
  }
}
