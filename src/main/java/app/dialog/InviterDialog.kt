/*
 * Builds the dialog shown to the inviter. setInvite fills the message and banner and also writes
 * the name and coin amount into a Bundle. saveState returns that Bundle. restoreState reads both
 * values back and calls setInvite again before handing off to super, so the text survives being
 * recreated by the host. The cancel button only dismisses the dialog. Unlike the invitee dialog,
 * the factory here is private.
 */
package app.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import app.binding.InviterDialogBinding
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R

class InviterDialog(context: Context) : BaseDialogBuilder2(context) {
    private val binding = InviterDialogBinding.inflate(inflater)
    /**
     * Holds only the two entries that setInvite writes, and stays empty until setInvite is called.
     */
    private val args = Bundle()

    init {
        setDialogView(binding.getRoot())
        binding.cancel.setOnClickListener { handleClick(this, it) }
    }

    override fun saveState(): Bundle {
        // The result from super is discarded, and only this class's Bundle is returned.
        super.saveState()
        return args
    }

    override fun restoreState(args: Bundle?): Boolean {
        val invitedName: String? = args?.getString("invitedName", "")
        val invitedCoin: Int = args?.getInt("invitedCoin", 0) ?: 0
        // The text is rebuilt only when both values are usable. For example, a null Bundle gives a
        // null name and a coin of 0, so only super runs.
        if (invitedCoin != 0 && invitedName != null && invitedName.isNotEmpty()) {
            setInvite(invitedName, invitedCoin)
        }
        return super.restoreState(args)
    }

    override fun getDialogType(): DialogHostFragment.DialogEntry {
        return factory
    }

    fun setInvite(name: String, coin: Int): InviterDialog {
        args.putString("invitedName", name)
        args.putInt("invitedCoin", coin)

        // The coin is compared with the "inviter_coins" config value (600 if unset). A coin of
        // 1200 picks inviter_msg_2, while 600 picks inviter_msg_1.
        val msgStr: String = if (coin > EwConfigSDK.getIntValue("inviter_coins", 600)) {
            context.getString(R.string.inviter_msg_2, coin)
        } else {
            context.getString(R.string.inviter_msg_1, coin)
        }
        val builder = SpannableString("$name$msgStr")
        // The name comes first in the string, so bolding from 0 to its length covers exactly the
        // name.
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.msg.text = builder
        binding.banner.text = "+$coin"

        return this
    }

    companion object {
        private val factory = DialogHostFragment.DialogEntry("InviterDialogTag", 4) { context -> create3(context) }

        private fun create3(context: Context): DialogHostFragment.DialogDelegate {
            return InviterDialog(context)
        }

        private fun handleClick(dialog: InviterDialog, v: View) {
            dialog.dismiss2()
        }
    }
}
