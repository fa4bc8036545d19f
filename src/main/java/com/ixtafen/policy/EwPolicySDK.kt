package com.ixtafen.policy

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import com.ixtafen.policy.dialog.PolicyDialog

/**
 * The maker's privacy-policy SDK: the consent dialog the SdkX launch flow shows, and the user's
 * answer (accepted or declined), kept in preferences. Until the user has accepted, the user is
 * limited.
 */
object EwPolicySDK {

    private const val PREFS = "ew_policy"
    private const val KEY_STATE = "policy_state"
    private const val ACCEPTED = "accepted"
    private const val DECLINED = "declined"

    private lateinit var context: Context

    @JvmStatic
    fun getInstance(context: Context): EwPolicySDK {
        this.context = context.applicationContext
        return this
    }

    /** Whether the user has accepted the privacy policy and terms. */
    @JvmStatic
    fun isPolicyAccepted(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_STATE, null) == ACCEPTED

    /** Limited until the user has accepted the privacy policy. */
    fun isLimited(): Boolean = !isPolicyAccepted(context)

    @JvmStatic
    fun createPolicyDialog(activity: Activity): PolicyDialog = PolicyDialog(activity)

    /** Keeps the user's answer. */
    internal fun setPolicyAccepted(context: Context, accepted: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit {
            putString(KEY_STATE, if (accepted) ACCEPTED else DECLINED)
        }
    }
}
