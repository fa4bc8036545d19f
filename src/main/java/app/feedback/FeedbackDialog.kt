/*
 * Shows a short notice above one button in a vertical layout. A click on the button first
 * dismisses the dialog and then runs onContinue with the clicked view.
 */
package app.feedback

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.inapp.cross.stitch.R

/** The first-time word to the user before the feedback form; its button opens the form. */
class FeedbackDialog(context: Context, options: Settings2.Options, onContinue: (View) -> Unit) : Dialog(context) {
    init {
        val button = Button(context).apply { setText(R.string.feedback_continue) }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.feedback_dear_user) })
            addView(button)
        })
        // The dialog is dismissed before onContinue runs, so it is already closing when the
        // caller's code starts.
        button.setOnClickListener {
            dismiss()
            onContinue(it)
        }
    }
}
