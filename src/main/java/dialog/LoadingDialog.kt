/*
 * Shows a loading animation with optional text that outside touches cannot close. A dismiss
 * listener stops the animation whenever the dialog closes.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import app.binding.LoadingDialogBinding
import app.dialog.BaseDialog
import app.dialog.DismissListener

class LoadingDialog(context: Context) : BaseDialog(context) {

    private val mBinding: LoadingDialogBinding = LoadingDialogBinding.inflate(layoutInflater)

    init {
        addListener(object : DismissListener {
            override fun onDismiss(applied: Boolean, dialog: DialogInterface) {
                // The animation is cancelled only if it is still running.
                if (mBinding.lottieLoading.isAnimating) {
                    mBinding.lottieLoading.cancelAnimation()
                }
            }
        })
        setCanceledOnTouchOutside(false)
        addContentView(mBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Replaces the label text and returns the dialog for chaining.
     */
    fun setMessage(str: String) = apply {
        mBinding.loadingText.text = str
    }
}
