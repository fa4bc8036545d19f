/*
 * Creator function that builds an ImportDialog from a Context, for use by StateDialogFragment.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import com.ixtafen.dialog.StateDialogFragment

internal object ImportDialogCreator : (Context) -> StateDialogFragment.DialogCreator {
    override fun invoke(context: Context): StateDialogFragment.DialogCreator = ImportDialog(context)
}
