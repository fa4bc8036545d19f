/*
 * Shows a purchase prompt for a locked picture group, with its cover image, picture count, price
 * and the user's coin balance. The remote config flag show_subscribe picks one of two layout
 * variants, and every branch here reads it again to reach the matching views. Tapping a price
 * button asks the click listener with code 13. If the listener returns false on a non-tablet
 * device, the dialog plays a coins animation that counts the balance down, then swaps the price
 * button for a blue one and dismisses itself. The group and a flag bundle are saved through an
 * Instance shared with the landscape dialog.
 */
package com.ixtafen.cross_stitch.dialog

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

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.databinding.DialogUnlockCategoryBinding
import com.ixtafen.cross_stitch.helper.LngHelper
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.img_loader.GroupImageRunnable
import com.ixtafen.cross_stitch.interf.ImpAnimatorListener
import com.ixtafen.cross_stitch.util.AppInfoUtil
import com.ixtafen.cross_stitch.util.Base64DesUtil
import com.ixtafen.cross_stitch.util.StringUtil
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.util.ClickUtil

import java.io.IOException
import java.io.InputStream

class UnlockCategoryDialog(context: Context) : DFBaseAlertDialog(context), View.OnClickListener {

    /**
     * Set only by setGroup, and read by onSaveDialogInstanceState and the balance countdown, so
     * setGroup must run before either or the lateinit read throws.
     */
    private lateinit var group: Group
    private val mBinding = DialogUnlockCategoryBinding.inflate(layoutInflater)
    /**
     * Kept so onDialogDismiss can cancel the button swap if it is still running.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Returned as the saved state; startAnimator writes canShowLandDialog=false into it, which
     * makes the landscape dialog's restore return false.
     */
    private var bundle = Bundle()

    init {
        mBinding.run {
            priceButton1.setOnClickListener(this@UnlockCategoryDialog)
            priceButton2.setOnClickListener(this@UnlockCategoryDialog)
            addCoins.setOnClickListener(this@UnlockCategoryDialog)
            cancel1.setOnClickListener(this@UnlockCategoryDialog)
            cancel2.setOnClickListener(this@UnlockCategoryDialog)
            sub.setOnClickListener(this@UnlockCategoryDialog)

            // Only the chosen group of views is made visible; the other stays as the layout left
            // it.
            if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
                group1.visibility = View.VISIBLE
                group1.updatePreLayout(root)
            } else {
                group2.visibility = View.VISIBLE
                group2.updatePreLayout(root)
            }
            img.ratio = 1.7777778f
            setContentView(root)
        }
    }

    override fun onClick(v: View?) {
        // Taps filtered by ClickUtil, and any tap while the coins animation plays, are dropped so
        // a purchase cannot start twice.
        if (ClickUtil.isInterceptClick(0)){
            return
        }
        if (mBinding.animationView.isAnimating){
            return
        }
        if (v == mBinding.priceButton1 || v == mBinding.priceButton2) {
            // With no listener the comparison with false fails, so the dialog simply dismisses; it
            // stays open and animates only when the listener returns false and the device is not a
            // tablet.
            if (mClickListener?.onDialogClick(13) == false && !AppInfoUtil.isPad(context)) {
                startAnimator()
                return
            }
        } else if (v == mBinding.addCoins){
            call(2)
        } else if (v == mBinding.sub){
            call(1)
        }

        // Cancel buttons reach here directly, and every branch except the animated purchase ends
        // here too.
        dismiss()
    }

    override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
        // Stops both animations so no listener updates views or posts a dismiss after the dialog
        // closes.
        if (mBinding.animationView.isAnimating){
            mBinding.animationView.cancelAnimation()
        }
        animatorSet?.run {
            if(isRunning) cancel()
        }

        super.onDialogDismiss(forRebuild, dialog)
    }

    override fun getInstance(): StateDialogFragment.Instance {
        return Companion.instance
    }

    /**
     * Reads the group back from the shared slot, whichever dialog stored it, and rebinds all
     * views; a missing or non-Group entry leaves the views unbound.
     */
    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        super.onRestoreDialogInstanceState(savedInstanceState)

        (instance.savedObjArray[GROUP_INDEX] as? Group)?.run {
            setGroup(this)
        }

        return true
    }

    override fun onSaveDialogInstanceState(): Bundle? {
        super.onSaveDialogInstanceState()

        // Written to the slot shared with UnlockCategoryLandDialog, so a rotation into the other
        // variant can restore the same group.
        instance.savedObjArray[GROUP_INDEX] = group
        return bundle
    }

    companion object{
        /**
         * Index in the shared savedObjArray that both dialog variants use for the group.
         */
        const val GROUP_INDEX = 4

        // Portrait shows the full dialog, landscape the compact one
        val instance: StateDialogFragment.Instance = StateDialogFragment.Instance("UnlockCategoryDialogTag", 5,
                { context -> if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) UnlockCategoryDialog(context) else UnlockCategoryLandDialog(context) })

        const val canShowLandDialog = "canShowLandDialogTag"
    }

    /**
     * Shrinks the visible price button from 1 to 0, then grows the blue button from 0 to 1, each
     * over 200 ms; the visibility swap happens as the growth starts.
     */
    private fun buttonScaleAnimation(){
        val set = AnimatorSet()
        val a1 = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
                    mBinding.priceButton1.run {
                        scaleX = value
                        scaleY = value
                    }
                } else {
                    mBinding.priceButton2.run {
                        scaleX = value
                        scaleY = value
                    }
                }

            }
            interpolator = AccelerateInterpolator(2f)
            duration = 200
        }
        val a2 = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
                    mBinding.blueButton1.run {
                        scaleX = value
                        scaleY = value
                    }
                } else {
                    mBinding.blueButton2.run {
                        scaleX = value
                        scaleY = value
                    }
                }
            }
            interpolator = DecelerateInterpolator(2f)
            duration = 200

            addListener(object : ImpAnimatorListener(){
                override fun onAnimationStart(animation: Animator) {
                    if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
                        mBinding.priceButton1.visibility = View.INVISIBLE
                        mBinding.blueButton1.visibility = View.VISIBLE
                    } else {
                        mBinding.priceButton2.visibility = View.INVISIBLE
                        mBinding.blueButton2.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Roughly 400 ms of scaling plus this 500 ms delay pass between the coins
                    // animation ending and the dialog closing.
                    mBinding.root.postDelayed({ dismiss() }, 500)
                }
            })
        }

        // Orders the growth after the shrink; a1 is the set's first animation.
        set.play(a2).after(a1)
        set.play(a1)
        set.start()
        this.animatorSet = set
    }

    fun setGroup(group: Group){
        this.group = group
        ImageLoader.bindBitmap(GroupImageRunnable(group, mBinding.img))
        mBinding.totalCoins.text = StringUtil.changeIntToString(UserInfo.coins)
        if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
            mBinding.pictureNum1.text = context.getString(R.string.pictures, group.size)
            mBinding.price1.text = StringUtil.changeIntToString(group.price)
        } else {
            mBinding.pictureNum2.text = context.getString(R.string.pictures, group.size)
            mBinding.price2.text = StringUtil.changeIntToString(group.price)
        }
        mBinding.categoryName.text = LngHelper.groupMap[group.code.toInt()]
                ?: context.getString(R.string.other)
    }

    fun startAnimator(){
        // Marks the state so a rebuilt landscape dialog will not restore in the middle of a
        // purchase.
        bundle.putBoolean(canShowLandDialog, false)
        val layoutParams = mBinding.animationView.layoutParams as ConstraintLayout.LayoutParams
        var left = mBinding.balance.left
        var top =  mBinding.balance.top
        var right = 0

        val animationView = if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
            mBinding.priceIcon1
        } else {
            mBinding.priceIcon2
        }

        // The view spans from the balance's top-left corner to the price icon's bottom-right
        // corner, with the icon shifted by one parent's offset: an icon at left 20, width 40, in a
        // parent at left 300 gives right 360, and with balance left 40 the width is 320.
        right = animationView.left + (animationView.parent as View).left + animationView.width
        var bottom = animationView.top +  (animationView.parent as View).top + animationView.height


        layoutParams.setMargins(left, top, 0, 0)
        layoutParams.width = right - left
        layoutParams.height = bottom - top
        mBinding.animationView.requestLayout()

        var inputStream: InputStream? = null
        try {
            inputStream =  context.resources.openRawResource(
                    if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
                        R.raw.coins_buy
                    } else {
                        R.raw.coins_buy_without_sub
                    })

            // The raw resource is passed through Base64DesUtil.decryptIsToStr and the result
            // loaded as the animation JSON; any failure is swallowed and playAnimation still runs.
            mBinding.animationView.setAnimationFromJson(Base64DesUtil.decryptIsToStr(inputStream), null)
        } catch (e: java.lang.Exception) {

        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }

        // Counts the displayed balance down by the group price while the coins animation plays
        mBinding.animationView.addAnimatorUpdateListener {
            val v = it.animatedValue
            if(v != null){
                try {
                    val f = v as Float
                    // Progress f moves the shown value from coins plus price down to coins: with
                    // coins 200, price 50 and f 0.4 it shows 200 + 50 - 20 = 230.
                    mBinding.totalCoins.text = StringUtil.changeIntToString(UserInfo.coins + group.price - (group.price * f).toInt())
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        mBinding.animationView.addAnimatorListener(object : ImpAnimatorListener(){

            override fun onAnimationEnd(animation: Animator) {
                // Resets the text to the exact balance, since rounding of the last frame may not
                // reach f = 1.
                mBinding.totalCoins.text = StringUtil.changeIntToString(UserInfo.coins)
                buttonScaleAnimation()
            }
        })

        mBinding.animationView.playAnimation()
    }
}
