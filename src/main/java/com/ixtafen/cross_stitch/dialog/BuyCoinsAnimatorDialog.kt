/*
 * Plays a coin animation loaded from an encoded raw resource while fading in the coin count, then
 * dismisses itself through its fragment when the animation ends. Key presses and outside taps
 * cannot close it.
 */
package com.ixtafen.cross_stitch.dialog

import android.animation.Animator
import android.content.Context

import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogBuyCoinsAnimatorLayoutBinding
import com.ixtafen.cross_stitch.interf.ImpAnimatorListener
import com.ixtafen.cross_stitch.util.Base64DesUtil

import java.io.InputStream

class BuyCoinsAnimatorDialog(context: Context) : BaseDialog(context) {
    private val mBinding = DialogBuyCoinsAnimatorLayoutBinding.inflate(layoutInflater)

    init {
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, _, _ -> true }

        try {
            val inputStream: InputStream = context.resources.openRawResource(R.raw.coinsfly)
            // The raw file is decoded into the JSON text that Lottie loads. Any exception in this
            // block leaves the animation unset, but the content view is still attached below.
            mBinding.animationView.setAnimationFromJson(Base64DesUtil.decryptIsToStr(inputStream))
            mBinding.animationView.addAnimatorUpdateListener { animator -> mBinding.coinsText.alpha = (animator.animatedValue as Float) }
            mBinding.animationView.addAnimatorListener(object : ImpAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    dialogFragment?.dismissOnShowing()
                }
            })
            setOnShowListener { mBinding.animationView.playAnimation() }
        } catch (e: Exception) {
        }
        setContentView(mBinding.root)
    }

    fun setCoins(coins: Int) {
        mBinding.coinsText.text = coins.toString()
        // The count starts hidden; the animation update listener raises its alpha as the animation
        // plays.
        mBinding.coinsText.alpha = 0f
    }

}
