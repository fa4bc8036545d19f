package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import com.ixtafen.cross_stitch.databinding.DialogLoadingBinding

class LoadingDialog(context: Context) : BaseDialog(context) {

    private val mBinding: DialogLoadingBinding = DialogLoadingBinding.inflate(layoutInflater)

    init {
        // Stops the loading animation on every dismiss, including one for a rebuild, so it does
        // not keep running after the dialog closes.
        onDialogDismissListener = object : DFDismissListener {
            override fun onDismiss(forRebuild: Boolean, dialog: DialogInterface) {
                if (mBinding.lottieLoading.isAnimating) {
                    mBinding.lottieLoading.cancelAnimation()
                }
            }
        }
        // Only outside touches are ignored; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false)
        addContentView(mBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setMessage(str: String) = apply {
        mBinding.loadingText.text = str
    }
}
