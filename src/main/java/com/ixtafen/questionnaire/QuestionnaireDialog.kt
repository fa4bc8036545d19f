/*
 * Shows a questionnaire one question per page inside a dialog, with close, back and next controls,
 * a page title and a progress bar. PagerDialogBuilder builds the questionnaire into a new dialog
 * and shows page 0. showPage swaps the question's view into the content container, updates the
 * title, progress and buttons, and registers this dialog as the question's listener, so
 * onCheckedChanged can show or hide next for required questions. Close or the Back key passes the
 * questionnaire and current page to an ExitDialog and dismisses this one. Next on the last page
 * calls the shared submit listener and then clears it.
 */
package com.ixtafen.questionnaire

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.BaseDialog
import app.dialog2.DialogEntry
import app.dialog2.ManagedDialogFragment
import com.ixtafen.questionnaire.question.Question
import com.ixtafen.questionnaire.widget.QuestionnaireProgress
import core.QuestionListener

class QuestionnaireDialog(private val activity: FragmentActivity) : BaseDialog(activity), View.OnClickListener, QuestionListener {

  companion object {
    val tag get() = DIALOG_TAG

    /**
     * The registered factory goes through PagerDialogBuilder with an empty name, so a recreated
     * dialog starts with that builder's result until restoreState, given a saved questionnaire,
     * replaces it.
     */
    private val DIALOG_TAG = DialogEntry("QuestionnaireDialogTag", 4) { context ->
      PagerDialogBuilder(context as FragmentActivity, "").createDialog()
    }

    // Back opens the follow-up dialog, Enter is consumed without action.
    private fun handleKey(dialog: QuestionnaireDialog, dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
      return when (keyCode) {
        KeyEvent.KEYCODE_BACK -> {
          dialog.openDetail()
          true
        }
        KeyEvent.KEYCODE_ENTER -> true
        else -> false
      }
    }
  }

  /**
   * Replaced by the builder or by restoreState; showPage reads its question list for bounds,
   * titles and labels.
   */
  var questionnaire = Questionnaire.empty

  /**
   * Keyed by layout resource id, so questions that share a layout reuse one inflated view and only
   * re-bind it.
   */
  private val viewCache = HashMap<Int, View>()
  /**
   * -1 means no page is shown yet, so the first showPage(0) is not skipped by the same-page check.
   */
  private var currentPage = -1

  private val backButton: View
  private val nextButton: TextView
  private val titleView: TextView
  private val progressBar: QuestionnaireProgress

  private val contentContainer: FrameLayout
  init {
    val contentView = LayoutInflater.from(activity).inflate(R.layout.questionnaire_pager_dialog, null, false)
    contentView.findViewById<View>(R.id.close)!!.setOnClickListener(this)
    backButton = contentView.findViewById(R.id.back)!!
    nextButton = contentView.findViewById(R.id.next)!!
    titleView = contentView.findViewById(R.id.title)!!
    progressBar = contentView.findViewById(R.id.progress)!!
    contentContainer = contentView.findViewById(R.id.content)!!

    backButton.setOnClickListener(this)
    nextButton.setOnClickListener(this)
    val density = activity.resources.displayMetrics.density
    // Width is 300 dp in pixels (density 2.0 gives 600 px); -2 is WRAP_CONTENT height.
    setContentView(contentView, ViewGroup.LayoutParams((300 * density).toInt(), - 2))
    setCanceledOnTouchOutside(false)
    setOnKeyListener { dialogInterface, keyCode, event ->
      handleKey(this@QuestionnaireDialog, dialogInterface, keyCode, event)
    }
  }

  /**
   * Dismisses through the managed fragment when one is attached, otherwise directly, and only if
   * the dialog is still showing.
   */
  private fun openDetail() {
    ExitDialog(activity).also {
      it.args.putParcelable("questionnaire", questionnaire)
      it.args.putInt("questionnaireCurPos", currentPage)
      it.args.putBoolean("fromPagerDialog", true)
    }.showIn(activity.supportFragmentManager)
    val fragment = this.fragment
    if (fragment != null) {
      fragment.dismissSafely()
    } else if (isShowing) {
      dismiss()
    }
  }

  /**
   * The result of super.saveState is not used; only the questionnaire and the page index go into
   * the returned bundle.
   */
  override fun saveState(): Bundle {
    super.saveState()
    return Bundle().apply {
      putParcelable("questionnaire", questionnaire)
      putInt("questionnaireCurPos", currentPage)
    }
  }

  override fun restoreState(bundle: Bundle?): Boolean {
    super.restoreState(bundle)
    val q = bundle?.getParcelable<Questionnaire>("questionnaire")
    // A missing bundle or key falls back to page 0.
    val pos = bundle?.getInt("questionnaireCurPos", 0) ?: 0
    if (q != null) {
      questionnaire = q
      showPage(pos)
    }
    return true
  }

  class PagerDialogBuilder(private val activity: FragmentActivity, name: String) : Questionnaire.Builder(name) {

    override fun show() {
      createDialog().showIn(activity.supportFragmentManager)
    }

    /**
     * The first page is bound before the dialog is displayed, so content is ready on first show.
     */
    fun createDialog() = QuestionnaireDialog(activity).also {
      it.questionnaire = build()
      it.showPage(0)
    }

  }

  /**
   * Only the current page's required question changes next; INVISIBLE keeps the button's space so
   * the layout does not shift.
   */
  override fun onCheckedChanged(question: Question, visible: Boolean) {
    if (question == questionnaire.questions[currentPage] && !question.optional) {
      if (visible) {
        nextButton.visibility = View.VISIBLE
      } else {
        nextButton.visibility = View.INVISIBLE
      }
    }
  }

  override val entry get() = DIALOG_TAG

  fun showPage(page: Int) {
    // Out-of-range pages are ignored, so back on page 0 or a jump past the end does nothing.
    if (page >= 0 && page < questionnaire.questions.size) {
      if (page == currentPage) return
      contentContainer.removeAllViews()
      questionnaire.questions[page].also {
        it.setListener(this)
        // On a cache miss the view is inflated with the container as parent for its layout params
        // but not attached (false); addView below attaches it.
        val view = viewCache[it.layoutResId] ?: LayoutInflater.from(activity).inflate(it.layoutResId, contentContainer, false).also { view ->
          viewCache[it.layoutResId] = view
        }
        contentContainer.addView(view, RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT))
        it.bindView(view)
      }
      // Progress is 1-based over the question count: page 1 of 4 gives 2/4 = 0.5.
      progressBar.progress = (page + 1f)/questionnaire.questions.size
      titleView.text = activity.getString(R.string.questionnaire_title, page + 1, questionnaire.questions.size)
      when {
        // A single-question questionnaire has page 0 as its last page, so this branch also chooses
        // submit in that case.
        page == 0 -> {
          backButton.visibility = View.GONE
          nextButton.setText(if (questionnaire.questions.size == 1) R.string.questionnaire_submit else R.string.questionnaire_next)
        }
        page == questionnaire.questions.size - 1 -> {
          backButton.visibility = View.VISIBLE
          nextButton.setText(R.string.questionnaire_submit)
        }
        else -> {
          backButton.visibility = View.VISIBLE
          nextButton.setText(R.string.questionnaire_next)
        }
      }
      // A required question that is not yet answered hides next until onCheckedChanged reports it
      // as checked.
      if (!questionnaire.questions[page].optional && !questionnaire.questions[page].isChecked) {
        nextButton.visibility = View.INVISIBLE
      } else {
        nextButton.visibility = View.VISIBLE
      }
      // Set last, so listener callbacks raised during bindView still compare against the previous
      // page.
      currentPage = page
    }
  }

  override fun onClick(v: View?) {
    when(v?.id) {
      R.id.close -> openDetail()
      R.id.next -> {
        questionnaire.also { q ->
          if (currentPage < q.questions.size - 1) {
            showPage(currentPage + 1)
          } else {
            Questionnaire.submitListener?.invoke(q)
            // Cleared after one call, so a later submit does nothing unless a new listener is set.
            Questionnaire.submitListener = null
            val fragment = this.fragment
            if (fragment != null) {
              fragment.dismissSafely()
            } else if (isShowing) {
              dismiss()
            }
          }
        }
      }
      R.id.back -> showPage(currentPage - 1)
    }
  }

}
