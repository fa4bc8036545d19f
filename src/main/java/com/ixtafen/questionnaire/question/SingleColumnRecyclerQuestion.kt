/*
 * Single-column question that hands its layout resource and title binding to a QuestionTitleBinder
 * helper and keeps that helper's necessary flag as part of its state. Choice changes and view
 * binding run the base behaviour first and then notify the helper, passing it the checked value or
 * the bound view. The flag is parcelled after all base fields, and the nested Builder produces
 * this type.
 */
package com.ixtafen.questionnaire.question

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.ixtafen.questionnaire.choice.Choice
import core.RecyclerToggle
import app.questionnaire.ui.QuestionTitleBinder

class SingleColumnRecyclerQuestion: SingleColumnQuestion, RecyclerToggle {

    override val creator :Parcelable.Creator<*>
        get() = CREATOR

    companion object CREATOR : Parcelable.Creator<SingleColumnRecyclerQuestion> {
        override fun createFromParcel(parcel: Parcel): SingleColumnRecyclerQuestion {
            return SingleColumnRecyclerQuestion(parcel)
        }

        override fun newArray(size: Int): Array<SingleColumnRecyclerQuestion?> {
            return arrayOfNulls(size)
        }
    }

    constructor(choices: Array<Choice>, title: String?, titleResId: Int?, optional: Boolean, multiChoice: Boolean):
            super(choices, title, titleResId, optional, multiChoice)

    private val recyclerHelper = QuestionTitleBinder()

    override val layoutResId get() = recyclerHelper.layoutRes

    override val isRecyclerEnabled get() = recyclerHelper.necessary

    override fun setRecyclerEnabled(enable: Boolean) {
        // Optional questions keep whatever flag they have; only required ones take the new value
        // here.
        if(!optional) recyclerHelper.necessary = enable
    }

    override fun onChoiceChanged(choice: Choice, checked: Boolean): Boolean {
        val b = super.onChoiceChanged(choice, checked)
        // Called with the checked value even when the base refused an uncheck, and the base result
        // is returned unchanged.
        recyclerHelper.updateNecessary(this, checked)
        return b
    }

    override fun bindTitle(titleView: TextView) {
        recyclerHelper.bindTitle(this, titleView)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        recyclerHelper.applyActivated(view)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Read after super(parcel) has consumed the base fields, matching the write order below;
        // only a stored true byte yields true.
        recyclerHelper.necessary = readBoolean(parcel) == true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeBoolean(parcel, recyclerHelper.necessary)
    }

    class Builder: Question.Builder() {

        override fun build(): Question{
            return SingleColumnRecyclerQuestion(buildChoices(), title, titleResId, optional, multiChoice)
        }
    }
}
