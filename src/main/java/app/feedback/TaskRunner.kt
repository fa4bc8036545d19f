/*
 * Builds the form as a vertical stack: question field, contact field and submit button, with the
 * contact prefilled from Settings2. Submitting an empty question only shows a toast and keeps the
 * form open. Otherwise the contact is stored, the form is written to a JSON file, a thanks toast
 * is shown, the callback is told, and the dialog closes.
 */
package app.feedback

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.inapp.cross.stitch.R
import org.json.JSONObject
import java.io.File

/**
 * The feedback form: the question and a contact. The maker's feedback server is not reachable
 * here, so a sent form is kept in the app's files (feedback/) for it.
 */
class TaskRunner(
    context: Context,
    private val versionName: String,
    private val appId: String,
    private val secret: String,
    options: Settings2.Options,
    private val settings: Settings2,
    private val callback: Settings2.Callback?
) : Dialog(context) {

    init {
        setTitle(R.string.feedback_title)
        val question = EditText(context).apply { setHint(R.string.feedback_hint_question) }
        val contact = EditText(context).apply { setHint(R.string.feedback_hint_contact); setText(settings.contact) }
        val submit = Button(context).apply { setText(R.string.feedback_submit) }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(question)
            addView(contact)
            addView(submit)
        })
        submit.setOnClickListener {
            // Because of the trim, a question made only of spaces counts as empty and keeps the
            // dialog open.
            val text = question.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(context, R.string.feedback_description_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            settings.contact = contact.text.toString()
            // The contact is read back from settings after being saved, so the file holds the same
            // value that the next form will prefill.
            send(text, settings.contact)
            Toast.makeText(context, R.string.feedback_thanks_text, Toast.LENGTH_SHORT).show()
            callback?.onFeedbackSent()
            dismiss()
        }
    }

    private fun send(question: String, contact: String) {
        val dir = File(context.filesDir, "feedback").apply { mkdirs() }
        // Besides the two texts, the record carries the app id, the version and the send time in
        // milliseconds. The mkdirs call above creates the folder on first use.
        val form = JSONObject().put("app", appId).put("version", versionName)
            .put("question", question).put("contact", contact).put("time", System.currentTimeMillis())
        File(dir, "${System.currentTimeMillis()}.json").writeText(form.toString())
    }
}
