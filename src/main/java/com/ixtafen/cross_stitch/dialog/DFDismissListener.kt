/*
 * Dismiss callback; onDialogDismiss passes its forRebuild flag and dialog through unchanged.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.DialogInterface

interface DFDismissListener {
    fun onDismiss(forRebuild: Boolean, dialog: DialogInterface)
}
