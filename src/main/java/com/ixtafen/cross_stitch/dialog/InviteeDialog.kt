/*
 * Invitee reward dialog. The amount comes from the remote config key "invitee_coins" (default 600)
 * and is shown in both the banner and the price. The positive button reports click code 14 and
 * dismisses. The second message shows only when UserInfo.curUser.isDefault is true and is hidden
 * otherwise. The inviter's name is read from GlobalVar during construction and shown in bold
 * inside the first message.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogInviteeBinding
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.dialog.StateDialogFragment

class InviteeDialog(context: Context) : DFBaseAlertDialog(context) {
    private val mBinding: DialogInviteeBinding

    init {
        mBinding = DialogInviteeBinding.inflate(layoutInflater)
        val coins = EwConfigSDK.getIntValue("invitee_coins", 600)
        mBinding.banner.text = "+${coins}"
        mBinding.price.text = "+${coins}"
        mBinding.positive.setOnClickListener {
            mClickListener?.onDialogClick(14)
            dismiss()
        }
        if (UserInfo.curUser.isDefault) {
            mBinding.msg2.text = context.getString(R.string.invited_msg_2, coins)
        } else {
            mBinding.msg2.visibility = View.GONE
        }
        setContentView(mBinding.root)
        // The cast throws if inviterName's current value is null or not a String.
        setInviterName(GlobalVar.inviterName.value as String)
    }

    override fun getInstance() = Companion.instance
    /**
     * Bolds only the name between the left and right text. For example, with a 4-character left
     * part and the name "Ann", the span covers indices 4 to 7.
     */
    fun setInviterName(name: String) {
        val l = context.getString(R.string.invited_msg_1_l)
        val r = context.getString(R.string.invited_msg_1_r)
        val s = SpannableString(l + name + r)
        s.setSpan(
            StyleSpan(Typeface.BOLD),
            l.length,
            l.length + name.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mBinding.msg1.text = s
    }

    companion object {
        /**
         * The tag, the number 4 and InviteeDialogCreator describe to StateDialogFragment how to
         * rebuild this dialog.
         */
        val instance = StateDialogFragment.Instance("InviteeDialogTag", 4, InviteeDialogCreator)
    }
}
