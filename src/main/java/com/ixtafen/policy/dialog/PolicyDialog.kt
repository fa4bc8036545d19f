package com.ixtafen.policy.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.inapp.cross.stitch.R
import com.ixtafen.policy.EwPolicySDK
import policy.OnPolicyListener

/**
 * The privacy-policy dialog: the policy and terms (each opens in the browser), Accept, and Exit.
 * It cannot be dismissed without an answer; the answer is kept by EwPolicySDK and passed to the
 * listener. In the Google Play form (policy type 2) Exit asks again before it gives up.
 */
class PolicyDialog(private val activity: Activity) {

    private var policyType = 2
    private var listener: OnPolicyListener? = null

    fun setPolicyType(policyType: Int): PolicyDialog {
        this.policyType = policyType
        return this
    }

    fun setListener(listener: OnPolicyListener): PolicyDialog {
        this.listener = listener
        return this
    }

    fun show() {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.ew_policy_pp_title)
            .setMessage(R.string.ew_policy_private_policy_msg)
            .setCancelable(false)
            .setPositiveButton(R.string.ew_policy_pp_accept) { _, _ ->
                EwPolicySDK.setPolicyAccepted(activity, true)
                listener?.onAccept()
            }
            .setNegativeButton(R.string.ew_policy_exit_game_gp) { _, _ ->
                if (policyType == 2) confirmExit() else exit()
            }
            .setNeutralButton(R.string.ew_policy_private_policy_title1, null)
            .create()
        dialog.setOnShowListener {
            // The policy link keeps the dialog open.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { openPolicy() }
        }
        dialog.show()
    }

    private fun confirmExit() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ew_policy_exit_policy_confirm_title_gp)
            .setMessage(R.string.ew_policy_exit_policy_confirm_msg_gp)
            .setCancelable(false)
            .setPositiveButton(R.string.ew_policy_exit_game_gp) { _, _ -> exit() }
            .setNegativeButton(R.string.ew_policy_back_gp) { _, _ -> show() }
            .show()
    }

    private fun exit() {
        EwPolicySDK.setPolicyAccepted(activity, false)
        listener?.onExit()
    }

    private fun openPolicy() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.sdkX_policy_url)))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
