/*
 * Shows a fixed subscription-success layout with no listeners or changing content.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import com.ixtafen.cross_stitch.databinding.DialogSubscribeSuccessBinding

class SubscribeSuccessDialog(context: Context) : BaseAlertDialog(context) {

    init {
        setContentView(DialogSubscribeSuccessBinding.inflate(layoutInflater).root)
    }
}
