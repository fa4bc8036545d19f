/*
 * Shows the landscape form of the unlock prompt, built by the shared factory whenever the device
 * is not in portrait. It binds the same group fields as the portrait dialog but has one layout,
 * hiding the subscribe button when show_subscribe is false. A click forwards a code to the
 * listener and always dismisses, with no coins animation. Its state goes through
 * UnlockCategoryDialog's Instance, so the group moves between the two variants across rotations.
 */
package com.ixtafen.cross_stitch.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.databinding.DialogUnlockCategoryLandBinding
import com.ixtafen.cross_stitch.helper.LngHelper
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.img_loader.GroupImageRunnable
import com.ixtafen.cross_stitch.util.StringUtil
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.util.ClickUtil

class UnlockCategoryLandDialog(context: Context) : DFBaseDialog(context), View.OnClickListener {

    private lateinit var group: Group
    private val mBinding = DialogUnlockCategoryLandBinding.inflate(layoutInflater)

    init {
        mBinding.run {
            priceButton.setOnClickListener(this@UnlockCategoryLandDialog)
            addCoins.setOnClickListener(this@UnlockCategoryLandDialog)
            cancel.setOnClickListener(this@UnlockCategoryLandDialog)
            sub.setOnClickListener(this@UnlockCategoryLandDialog)
            if (!EwConfigSDK.getBooleanValue("show_subscribe", true)) {
                sub.visibility = View.INVISIBLE
            }

            // Fixed width of 750 dp converted to pixels, for example 1500 px at density 2; height
            // wraps the content.
            val width = (750 * context.resources.displayMetrics.density).toInt()
            val params = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(root, params)
        }
    }

    override fun createDialog(): Dialog {
        // The dialog itself is the Dialog the fragment shows.
        return this
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isInterceptClick(0)){
            return
        }
        if (v == mBinding.priceButton){
            // The listener's return value is ignored here, so the purchase always closes the
            // dialog at once.
            mClickListener?.onDialogClick(13)
        } else if (v == mBinding.addCoins){
            mClickListener?.onDialogClick(2)
        } else if (v == mBinding.sub){
            mClickListener?.onDialogClick(1)
        }
        // Dismissed through the fragment currently shown for the shared Instance, not by calling
        // dismiss directly.
        getInstance().showingDialogFragment?.dismissOnShowing()
    }

    override fun getInstance(): StateDialogFragment.Instance {
        return UnlockCategoryDialog.instance
    }

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        // A false flag, written by the portrait dialog's startAnimator, means the prompt was
        // mid-purchase, so it is not restored; a missing bundle or flag defaults to restoring.
        if(savedInstanceState != null && !savedInstanceState.getBoolean(UnlockCategoryDialog.canShowLandDialog, true)) {
            return false
        }
        (UnlockCategoryDialog.instance.savedObjArray[UnlockCategoryDialog.GROUP_INDEX] as? Group)?.run {
            setGroup(this)
        }
        super.onRestoreDialogInstanceState(savedInstanceState)
        return true
    }

    override fun onSaveDialogInstanceState(): Bundle? {
        // Throws if setGroup was never called, because group is lateinit.
        UnlockCategoryDialog.instance.savedObjArray[UnlockCategoryDialog.GROUP_INDEX] = group
        return super.onSaveDialogInstanceState()
    }

    fun setGroup(group: Group){
        this.group = group
        ImageLoader.bindBitmap(GroupImageRunnable(group, mBinding.img))
        mBinding.totalCoins.text = StringUtil.changeIntToString(UserInfo.coins)
        mBinding.pictureNum.text = context.getString(R.string.pictures, group.size)
        mBinding.price.text = StringUtil.changeIntToString(group.price)
        mBinding.categoryName.text = LngHelper.groupMap[group.code.toInt()]
                ?: context.getString(R.string.other)
    }
}
