/*
 * A choice shown as plain text, where the bound view is itself the TextView. The view's selected
 * state shows whether it is checked, and each tap flips it through the user path of setChecked, so
 * the interceptor can refuse. The parcel holds checked, text and textRes.
 */
package com.ixtafen.questionnaire.choice

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixtafen.questionnaire.R

@SuppressLint("ParcelCreator")
/**
 * 选项的内容是文字的。
 */
class TextChoice : Choice, View.OnClickListener {

    /**
     * 用于Parcel的辅助类。
     */
    companion object CREATOR : Parcelable.Creator<TextChoice> {
        override fun createFromParcel(parcel: Parcel): TextChoice {
            return TextChoice(parcel)
        }

        override fun newArray(size: Int): Array<TextChoice?> {
            return arrayOfNulls(size)
        }
    }

    private val text: String?
    private val textRes: Int?

    constructor(text: String? = null, @StringRes textResId: Int? = null) : super() {
        this.text = text
        this.textRes = textResId
    }

    internal constructor(parcel: Parcel) : super(parcel) {
        text = readString(parcel)
        textRes = readInteger(parcel)
    }

    override fun getCreator() = CREATOR

    override fun getLayoutRes() = R.layout.questionnaire_text_choice

    /**
     * 从选项设定内容并监听。
     */
    override fun bind(view: View, checked: Boolean) {
        // The layout's root view must be a TextView, or this cast throws.
        val textView = view as TextView
        textView.setOnClickListener(this)
        // When both are set, textRes is applied last and wins. With neither, the view's
        // text is cleared.
        if (text != null || textRes == null) {
            textView.text = text
        }
        if (textRes != null) {
            textView.setText(textRes)
        }
        textView.isSelected = checked
    }

    override fun applyChecked(view: View, checked: Boolean) {
        (view as TextView).isSelected = checked
    }

    override fun onClick(v: View?) {
        // No holder check is needed here, because the user path of setChecked already returns when
        // this view belongs to another choice.
        setChecked(!isChecked(), true)
    }

    /**
     * Same field order as the parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeString(parcel, text)
        writeInteger(parcel, textRes)
    }

}
