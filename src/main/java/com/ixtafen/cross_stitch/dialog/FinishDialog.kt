/*
 * Shows the user's coin total and the number 100, both formatted by StringUtil.changeIntToString,
 * and dismisses when confirm is tapped. The view comes from a data-binding layout inflated at
 * construction and set as content in init.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.view.LayoutInflater
import com.ixtafen.cross_stitch.databinding.DialogFinishBinding
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.util.StringUtil

class FinishDialog(context: Context) : BaseAlertDialog(context) {
    private val mBinding = DialogFinishBinding.inflate(LayoutInflater.from(context))

    init {

        // UserInfo.coins is read once, when the dialog is built.
        mBinding.totalCoins.text = StringUtil.changeIntToString(UserInfo.coins)
        mBinding.addCoins.text = StringUtil.changeIntToString(100)
        mBinding.confirm.setOnClickListener { dialogFragment?.dismissOnShowing() }

        setContentView(mBinding.root)
    }
}
