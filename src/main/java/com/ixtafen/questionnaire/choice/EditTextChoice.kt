/*
 * A free-text choice bound to an AppCompatEditText. It watches the field, stores the typed text
 * (capped at 200 characters) as content, and checks itself whenever that text is not blank. The
 * user path of setChecked lets the interceptor veto that change. It is built only from a parcel,
 * which holds checked, content, hint and hintRes in that order.
 */
package com.ixtafen.questionnaire.choice

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.ixtafen.questionnaire.R

/**
 * 能输入文字的选项。
 */
@SuppressLint("ParcelCreator")
class EditTextChoice : ContentChoice, TextWatcher {

    /**
     * 用于Parcel的辅助类。
     */
    companion object CREATOR : Parcelable.Creator<EditTextChoice> {
        override fun createFromParcel(parcel: Parcel): EditTextChoice {
            return EditTextChoice(parcel)
        }

        override fun newArray(size: Int): Array<EditTextChoice?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both hint values may be set, and bind applies them in turn.
     */
    private val hint: String?
    private val hintRes: Int?

    internal constructor(parcel: Parcel) : super(parcel) {
        hint = readString(parcel)
        hintRes = readInteger(parcel)
    }

    override fun getCreator() = CREATOR

    /**
     * EditText的布局文件。
     */
    override fun getLayoutRes() = R.layout.questionnaire_other_choice

    /**
     * 注册EditText输入时监听，检索已有的监听并注销。
     */
    @SuppressLint("SetTextI18n")
    override fun bind(view: View, checked: Boolean) {
        // A recycled field may still carry another choice's watcher in its tag, and that watcher
        // would otherwise keep receiving this choice's text. setText below fires afterTextChanged
        // on this watcher, which derives checked from the text.
        val editText = view as AppCompatEditText
        val tag = editText.getTag(R.id.edit_text_tag)
        if (tag != null && tag is TextWatcher) {
            editText.removeTextChangedListener(tag)
        }
        editText.setTag(R.id.edit_text_tag, this)
        editText.addTextChangedListener(this)
        editText.setText(content ?: "")
        // When both are set, hintRes is applied last and wins. When neither is set, any earlier
        // hint is cleared.
        if (hint == null && hintRes == null) {
            editText.hint = ""
        } else {
            if (hint != null) {
                editText.setHint(hint)
            }
            if (hintRes != null) {
                editText.setHint(hintRes)
            }
        }
    }

    /**
     * Nothing to draw, because the checked state here follows the text.
     */
    override fun applyChecked(view: View, checked: Boolean) {
    }

    override fun onSiblingChecked(broChoice: Choice, value: Boolean) {
        getHolderView()?.clearFocus()
    }

    override fun isEditable(): Boolean {
        return true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Text of more than 200 characters is cut to the first 200 and written back. That setText
     * re-enters this method with the short text, so the else branch runs. hasText comes from the
     * text as typed, and checked changes only when it differs. If the interceptor refuses, the
     * next edit tries again.
     */
    override fun afterTextChanged(s: Editable?) {
        val holderView = getHolderView() ?: return
        val text = s?.toString()
        if (text != null && text.length > 200) {
            content = text.substring(0, 200)
            (holderView as AppCompatEditText).setText(content)
        } else {
            content = text
        }
        val hasText = text?.isNotBlank() ?: false
        if (hasText != isChecked()) {
            setChecked(hasText, true)
        }
    }

    /**
     * The hint fields follow content, the same order the parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeString(parcel, hint)
        writeInteger(parcel, hintRes)
    }

}
