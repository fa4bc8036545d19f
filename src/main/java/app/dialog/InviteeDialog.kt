/*
 * Builds the dialog shown to a user who was invited. During construction it reads the reward from
 * the "invitee_coins" config value (600 if unset) and fills the banner and price with it. It then
 * shows the second message only for the default user and bolds the inviter's name from the
 * settings. The positive button sends action 14 to the callback and dismisses the dialog. The
 * public factory lets the host create a new instance from a context.
 */
package app.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import app.binding.DialogInviteeBinding
import app.promotion.UserManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R

class InviteeDialog(context: Context) : BaseDialogBuilder2(context) {
    /**
     * Property initializers run before the init block, so the binding already exists when init
     * fills it.
     */
    private val binding = DialogInviteeBinding.inflate(inflater)

    init {
        val inviteeCoins = EwConfigSDK.getIntValue("invitee_coins", 600)
        binding.banner.text = "+$inviteeCoins"
        binding.price.text = "+$inviteeCoins"
        binding.positive.setOnClickListener { handleClick(this, it) }
        if (UserManager.instance.getUser().isDefault()) {
            binding.msg2.text = context.getString(R.string.invited_msg_2, inviteeCoins)
        } else {
            // GONE removes the message from the layout entirely instead of leaving empty space.
            binding.msg2.visibility = View.GONE
        }
        setDialogView(binding.getRoot())
        // Uses the name stored in the settings at construction time. Calling showInviteMessage
        // again replaces the text.
        showInviteMessage(AppSettings.invitedName.value)
    }

    override fun getDialogType(): DialogHostFragment.DialogEntry {
        return factory
    }

    fun showInviteMessage(name: String) {
        val msg1Left = context.getString(R.string.invited_msg_1_l)
        val msg1Right = context.getString(R.string.invited_msg_1_r)
        val spannable = SpannableString("$msg1Left$name$msg1Right")
        // The bold span covers only the name. For example, a left text of "Hi " and the name "Ann"
        // give a span from 3 to 6. An empty name gives a span of length zero.
        spannable.setSpan(StyleSpan(Typeface.BOLD), msg1Left.length, msg1Left.length + name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.msg1.text = spannable
    }

    companion object {
        /**
         * The lambda builds a new InviteeDialog each time the host asks for one.
         */
        val factory = DialogHostFragment.DialogEntry("InviteeDialogTag", 4) { context -> create2(context) }

        private fun create2(context: Context): DialogHostFragment.DialogDelegate {
            return InviteeDialog(context)
        }

        private fun handleClick(dialog: InviteeDialog, v: View) {
            // If no callback is set, nothing is sent, but the dialog is still dismissed.
            dialog.getCallback()?.onAction(14)
            dialog.dismiss2()
        }
    }
}
