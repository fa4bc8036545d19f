/*
 * Shows a modal dialog that counts down 3, 2, 1 in one-second steps and then replaces the number
 * with a Lottie loading view. Key presses, including back, and outside taps cannot close it.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

import com.ixtafen.cross_stitch.databinding.DialogAdLoadingBinding

class AdLoadingDialog(context: Context) : BaseDialog(context) {
    private val mBinding = DialogAdLoadingBinding.inflate(layoutInflater)

    init {
        mBinding.countdown.text = "3"
        // The three steps are scheduled from the constructor with delays of 1000, 2000 and 3000
        // ms.
        mBinding.countdown.postDelayed({
            mBinding.countdown.text = "2"
        }, 1000)
        mBinding.countdown.postDelayed({
            mBinding.countdown.text = "1"
        }, 2000)
        mBinding.countdown.postDelayed({
            mBinding.countdown.visibility = View.INVISIBLE
            mBinding.lottieLoading.visibility = View.VISIBLE
        }, 3000)

        setOnDialogDismissListener(object : DFDismissListener {
            // Stops a loading animation that is still running once the dialog is dismissed through
            // BaseDialog's listener set.
            override fun onDismiss(forRebuild: Boolean, dialog: DialogInterface) {
                if (mBinding.lottieLoading.isAnimating) {
                    mBinding.lottieLoading.cancelAnimation()
                }
            }
        })

        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, _, _ ->
            return@setOnKeyListener true
        }

        addContentView(mBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

}
