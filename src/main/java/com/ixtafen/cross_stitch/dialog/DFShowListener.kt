/*
 * Show callback; onDialogShow passes its rebuild flag and dialog through unchanged.
 */
package com.ixtafen.cross_stitch.dialog

import android.app.Dialog

interface DFShowListener {
    fun onShow(rebuild: Boolean, dialog: Dialog)
}
