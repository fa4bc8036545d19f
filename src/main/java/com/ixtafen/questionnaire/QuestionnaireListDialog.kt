/*
 * Shows a questionnaire as a vertical list in a bottom-anchored dialog. The QuestionnaireAdapter
 * holds the questionnaire and receives a callback that dismisses this dialog. ListDialogBuilder
 * fills the adapter with the built questionnaire. The back control and the Back key pass the
 * adapter's questionnaire to an ExitDialog and dismiss this dialog. Saved state carries only the
 * questionnaire, and show() reshapes the window before it is displayed.
 */
package com.ixtafen.questionnaire

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import questionnaire.ui.QuestionnaireAdapter
import app.dialog2.BaseDialog
import app.dialog2.DialogEntry
import app.dialog2.ManagedDialogFragment

class QuestionnaireListDialog(private val activity: FragmentActivity) : BaseDialog(activity, R.style.BottomDialog), View.OnClickListener {

  companion object {

    private val DIALOG_TAG = DialogEntry("QuestionnaireListDialogTag", 4) { context ->
      QuestionnaireListDialog(context as FragmentActivity)
    }

    // Back opens the follow-up dialog, Enter is consumed without action.
    private fun handleKey(dialog: QuestionnaireListDialog, dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
      return when (keyCode) {
        KeyEvent.KEYCODE_BACK -> {
          dialog.openQuestionnaire()
          true
        }
        KeyEvent.KEYCODE_ENTER -> true
        else -> false
      }
    }

  }

  /**
   * Holds the questionnaire the list shows; the builder, restoreState and openQuestionnaire all go
   * through it.
   */
  val adapter: QuestionnaireAdapter

  init {
    setContentView(R.layout.questionnaire_list_dialog)
    findViewById<View>(R.id.back)!!.setOnClickListener(this)

    val screenHeight = activity.resources.displayMetrics.heightPixels
    val density = activity.resources.displayMetrics.density
    val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
    recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    // The callback given to the adapter dismisses through the managed fragment when one is
    // attached, otherwise directly if showing.
    adapter = QuestionnaireAdapter(recyclerView) {
      val fragment = this.fragment
      if (fragment != null) {
        fragment.dismissSafely()
      } else if (isShowing) {
        dismiss()
      }
    }
    recyclerView.adapter = adapter
    val layoutParams = recyclerView.layoutParams as? LinearLayoutCompat.LayoutParams
    // Height is the screen height minus 88 dp. A 1920 px screen at density 3 gives 1920 − 264 =
    // 1656 px. This applies only when the params are LinearLayoutCompat ones.
    layoutParams?.height = screenHeight - (88 * density).toInt()
    recyclerView.layoutParams = layoutParams

    setCanceledOnTouchOutside(false)
    setOnKeyListener { dialogInterface, keyCode, event ->
      handleKey(this@QuestionnaireListDialog, dialogInterface, keyCode, event)
    }
  }

  /**
   * Unlike the pager dialog, no page position is passed, only the questionnaire and the
   * list-origin flag.
   */
  private fun openQuestionnaire() {
    ExitDialog(activity).apply {
      args.putParcelable("questionnaire", adapter.questionnaire)
      args.putBoolean("fromListDialog", true)
    }.showIn(activity.supportFragmentManager)
    val fragment = this.fragment
    if (fragment != null) {
      fragment.dismissSafely()
    } else if (isShowing) {
      dismiss()
    }
  }

  override fun saveState(): Bundle {
    super.saveState()
    return Bundle().apply {
      putParcelable("questionnaire", adapter.questionnaire)
    }
  }

  override fun restoreState(bundle: Bundle?): Boolean {
    super.restoreState(bundle)
    // A missing bundle or key leaves the adapter's questionnaire unchanged; true is returned
    // either way.
    bundle?.getParcelable<Questionnaire>("questionnaire")?.also {
      adapter.questionnaire = it
    }
    return true
  }

  class ListDialogBuilder(private val activity: FragmentActivity, name: String) : Questionnaire.Builder(name) {

    override fun show() {
      createDialog().showIn(activity.supportFragmentManager)
    }

    fun createDialog() = QuestionnaireListDialog(activity).apply {
      adapter.questionnaire = build()
    }

  }

  override val entry get() = DIALOG_TAG

  override fun onClick(v: View?) {
    when(v?.id) {
      R.id.back -> openQuestionnaire()
    }
  }

  override fun show() {
    window?.also {
      // Padding is removed, the window is pinned to the bottom and made full width before
      // super.show() displays it.
      it.decorView.setPadding(0,0,0,0)
      it.setGravity(Gravity.BOTTOM)
      it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
      it.attributes?.also { attr ->
        // Keeps only FLAG_DIM_BEHIND of the current flags.
        attr.flags = attr.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // The dim amount takes effect only while FLAG_DIM_BEHIND is set, which the masking above
        // keeps only if it was already on.
        attr.dimAmount = 0.7f
        attr.windowAnimations = R.style.bottomDialogWindowAnim
        // Assigning the attributes back is what applies the changed flags, dim and animation to
        // the window.
        it.attributes = attr
      }
    }
    super.show()
  }

}
