/*
 * Shows the layout from DialogSubscribeSuccessBinding as a dialog and adds nothing else.
 */
package app.dialog

import android.content.Context
import app.binding.DialogSubscribeSuccessBinding

class SimpleMessageDialog(context: Context) : BaseDialogBuilder(context) {

    init {
        val view = DialogSubscribeSuccessBinding.inflate(inflater).root
        setDialogView(view)
    }
}
