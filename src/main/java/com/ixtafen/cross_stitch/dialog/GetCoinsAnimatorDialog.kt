/*
 * Shows a coin-reward dialog with a Lottie animation that plays when the dialog is shown, while
 * the coin text's opacity follows the animator. The animation JSON is read from a raw resource and
 * passed through Base64DesUtil before Lottie parses it.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogGetCoinsAnimatorBinding
import com.ixtafen.cross_stitch.util.Base64DesUtil
import com.ixtafen.cross_stitch.util.StringUtil

class GetCoinsAnimatorDialog(context: Context) : BaseDialog(context) {

    private val mBinding = DialogGetCoinsAnimatorBinding.inflate(layoutInflater)

    init {
        mBinding.positive.setOnClickListener { dialogFragment?.dismissOnShowing() }
      try {
          val inputStream = context.resources.openRawResource(R.raw.coinsfly)
          mBinding.animationView.setAnimationFromJson(Base64DesUtil.decryptIsToStr(inputStream))
          // When the animator's value is a Float, it becomes the coin text's alpha. Any other
          // non-null value makes the text fully opaque, and a null value leaves the alpha
          // unchanged.
          mBinding.animationView.addAnimatorUpdateListener { animation ->
              val animate = animation.animatedValue
              if (animate!=null){
                  if (animate is Float){
                      mBinding.coinsText.alpha = animate
                  }else{
                      mBinding.coinsText.alpha = 1f
                  }
              }
          }
          setOnShowListener {
              mBinding.animationView.playAnimation()
          }
      }catch (e:Exception){
      }
        setContentView(mBinding.root)
    }

    fun setCoins(coins: Int) {
        // Builds the coin label, then " +", then the amount as formatted by
        // StringUtil.changeIntToString.
        mBinding.coinsText.text = context.getString(R.string.coins) + " +" + StringUtil.changeIntToString(coins)
    }
}
