/*
 * Shows a vertical list of the questions loaded from the survey named here, and keeps their state
 * across recreation by writing every question, in array order, into one byte array in the saved
 * state. Leaving by back press or by the back view opens a dialog with this activity as its
 * listener instead of finishing. Submitting passes the questions to QuestionnaireManager and then
 * finishes.
 */
package com.ixtafen.cross_stitch.questionnaire

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.transmit.TransmitActivity
import com.inapp.cross.stitch.R
import question.Question
import bytes.ByteReader
import bytes.ByteWriter
import adapter.QuestionAdapter
import callback.QuestionnaireCallback

class QuestionnaireActivity: PortraitActivity(), QuestionnaireCallback, View.OnClickListener {

    /**
     * Set in onCreate; save and restore walk it in the same order, so each question reads back
     * exactly the bytes it wrote.
     */
    private lateinit var questions: Array<Question>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.questionnaire_activity)

        findViewById<View>(R.id.back).setOnClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The loader goes to QuestionnaireManager.load before its questions are read, and the same
        // array goes to the adapter, so the saved and submitted questions are the ones the list
        // shows.
        val loader = SurveyLoader(this, "survey_content_01")
        QuestionnaireManager.load(loader)
        questions = loader.getQuestions()
        rv.adapter = QuestionAdapter(questions, rv, this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this after onCreate, so questions is already set; if no saved array
        // exists, the loaded state stays as it is.
        savedInstanceState.getByteArray("questionnaireData")?.let {
            ByteReader(it).also { r ->
                questions.forEach { q ->
                    q.readFrom(r)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ByteWriter().also { w ->
            questions.forEach { q ->
                q.writeTo(w)
            }
        }.also {
            // This key must match the one read in onRestoreInstanceState.
            outState.putByteArray("questionnaireData", it.toByteArray())
        }
    }

    override fun submitQuestions() {
        QuestionnaireManager.submit(this, questions)
        finish()
    }

    private fun showQuestionnaireDialog() {
        QuestionnaireDialog(this).also {
            it.setListener(this@QuestionnaireActivity)
        }.show(supportFragmentManager)
    }

    override fun onClose() {
        finish()
    }

    /**
     * Back press never finishes here; finishing happens only in onClose or submitQuestions.
     */
    override fun onBackPressed() {
        showQuestionnaireDialog()
    }

    override fun onClick(v: View?) {
        showQuestionnaireDialog()
    }

    /**
     * Ties the load task to an activity that can launch QuestionnaireActivity, and exposes the
     * task's loaded questions.
     */
    class SurveyLoader(private val activity: TransmitActivity, name: String) : QuestionnaireManager.SurveyLoadTask(name) {
        override fun openActivity() {
            activity.launchActivity(QuestionnaireActivity::class.java)
        }

        fun getQuestions() = loadedQuestions()
    }
}
