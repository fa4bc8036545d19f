/*
 * Shows a long Snackbar for a string resource, with action, background and text colors given by
 * the caller. The two methods differ only in the action: a bare "OK", or a settings button that
 * calls PermissionsUtil.openAppSettings.
 */
package com.ixtafen.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtafen.glibrary.common.R
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    @JvmStatic
    fun showSnackbar(view: View, msg: Int, actionColor: Int, backgroundColor: Int, textColor: Int) {
        val snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
        // The empty listener still makes the OK button show, and tapping it just dismisses the
        // bar.
        snackbar.setAction("OK") { }
        snackbar.setActionTextColor(actionColor)
        snackbar.view.setBackgroundColor(backgroundColor)
        // The message view is found by Material's snackbar_text id and styled only if it is a
        // TextView, letting it wrap to three lines.
        val snackbarText = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        if (snackbarText is TextView) {
            snackbarText.maxLines = 3
            snackbarText.setTextColor(textColor)
        }
        snackbar.show()
    }

    @JvmStatic
    fun showPermissionSnackbar(context: Context, view: View, msg: Int, actionColor: Int, backgroundColor: Int, textColor: Int) {
        val snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.permission_setting) { PermissionsUtil.openAppSettings(context) }
        snackbar.setActionTextColor(actionColor)
        snackbar.view.setBackgroundColor(backgroundColor)
        val snackbarText = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        if (snackbarText is TextView) {
            snackbarText.maxLines = 3
            snackbarText.setTextColor(textColor)
        }
        snackbar.show()
    }

}
