/*
 * Shows a questionnaire as a vertical list through QuestionnaireAdapter. Both the system back and
 * the on-screen back button open an ExitDialog whose exit finishes the activity, and the adapter's
 * own callback also finishes it. The questionnaire arrives as the "questionnaire" extra from
 * ActivityBuilder and is saved under the same key so it survives re-creation.
 */
package com.ixtafen.questionnaire

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import questionnaire.ui.QuestionnaireAdapter

class QuestionnaireActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var adapter: QuestionnaireAdapter

    private fun showExitDialog() {
        // No arguments are set on this dialog, so its Go back button only dismisses it.
        val d = ExitDialog(this)
        d.onExit {
            finish()
        }
        d.showIn(supportFragmentManager)
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onClick(v: View?) {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.questionnaire_activity)
        findViewById<View>(R.id.back)!!.setOnClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = QuestionnaireAdapter(recyclerView) {
            finish()
        }
        recyclerView.adapter = adapter

        // Saved state wins over the intent, and if both lack a questionnaire the adapter is left
        // without one.
        val questionnaire = savedInstanceState?.getParcelable<Questionnaire>("questionnaire")
            ?: intent.getParcelableExtra<Questionnaire>("questionnaire") ?: return
        adapter.questionnaire = questionnaire
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate and sets the saved questionnaire again.
        val questionnaire = savedInstanceState.getParcelable<Questionnaire>("questionnaire") ?: return
        adapter.questionnaire = questionnaire
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("questionnaire", adapter.questionnaire)
    }

    class ActivityBuilder(
        private val activity: FragmentActivity,
        name: String
    ) : Questionnaire.Builder(name) {
        override fun show() {
            val intent = Intent(activity, QuestionnaireActivity::class.java)
            // Only the built questionnaire travels in the intent, while the exit and submit
            // listeners stay in the Questionnaire companion.
            intent.putExtra("questionnaire", build())
            activity.startActivity(intent)
        }
    }
}
