/*
 * Inviter reward dialog. setInvitedNameAndCoins fills in the message and banner and also writes
 * both values into a private Bundle. onSaveDialogInstanceState returns that Bundle, and
 * onRestoreDialogInstanceState replays it, so the text survives a rebuild. The cancel button only
 * dismisses.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogInviterBinding
import com.ixtafen.dialog.StateDialogFragment

class InviterDialog(context: Context) : DFBaseAlertDialog(context) {

    private val mBinding: DialogInviterBinding
    /**
     * Filled only by setInvitedNameAndCoins. If that was never called, an empty Bundle is saved
     * and restore then skips the replay.
     */
    private val bundle = Bundle()

    init {
        mBinding = DialogInviterBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.cancel.setOnClickListener { dismiss() }
    }

    override fun getInstance() = Companion.instance

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        val invitedName = savedInstanceState?.getString("invitedName", "")
        // A null state or a missing key both yield 0 coins, which blocks the replay below.
        val invitedCoins = savedInstanceState?.getInt("invitedCoin", 0)?:0
        // Replays only when both a nonzero amount and a non-empty name were saved.
        if (invitedCoins != 0 && invitedName?.isNotEmpty() == true) {
            setInvitedNameAndCoins(invitedName, invitedCoins)
        }
        return super.onRestoreDialogInstanceState(savedInstanceState)
    }

    override fun onSaveDialogInstanceState(): Bundle {
        // The Bundle from super is discarded, so only the name and coin values are saved.
        super.onSaveDialogInstanceState()
        return bundle
    }


    fun setInvitedNameAndCoins(name: String, coins: Int): InviterDialog {
        bundle.putString("invitedName", name)
        bundle.putInt("invitedCoin", coins)
        val confCoins = EwConfigSDK.getIntValue("inviter_coins", 600)
        // The amount is compared with the remote config value "inviter_coins" (default 600). For
        // example, with 600 configured, 900 coins picks inviter_msg_2, while exactly 600 picks
        // inviter_msg_1 because the test is strictly greater.
        val resId = if (coins > confCoins) R.string.inviter_msg_2 else R.string.inviter_msg_1
        val msg2 = context.getString(resId, coins)
        val s = SpannableString(name + msg2)
        // The name sits at the start of the text, so the bold span runs from 0 to the name's
        // length.
        s.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.msg.text = s
        mBinding.banner.text = "+$coins"
        return this
    }

    companion object {
        val instance = StateDialogFragment.Instance("InviterDialogTag", 4, InviterDialogCreator)
    }
}
