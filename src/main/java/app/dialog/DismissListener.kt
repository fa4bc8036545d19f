package app.dialog

import android.content.DialogInterface

/** Told when one of the app's dialogs is dismissed, and whether it was applied or cancelled. */
interface DismissListener {
    fun onDismiss(applied: Boolean, dialog: DialogInterface)
}
