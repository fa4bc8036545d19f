/*
 * Creator function that builds an InviterDialog from a Context, for use by StateDialogFragment.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import com.ixtafen.dialog.StateDialogFragment

internal object InviterDialogCreator : (Context) -> StateDialogFragment.DialogCreator {
    override fun invoke(context: Context): StateDialogFragment.DialogCreator = InviterDialog(context)
}
