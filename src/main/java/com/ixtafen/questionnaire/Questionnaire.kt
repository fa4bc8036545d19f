/*
 * Holds a named, ordered question array that can travel in a Parcel or be written as JSON. Builder
 * subclasses collect questions and decide how show presents the built questionnaire. The exit and
 * submit listeners live in the companion, so every builder shares them and the last one set wins.
 */
package com.ixtafen.questionnaire

import android.os.Parcel
import android.os.Parcelable
import com.ixtafen.questionnaire.question.Question
import org.json.JSONArray

class Questionnaire(
    private val name: String,
    val list: Array<Question>
) : Parcelable {
    val questions: Array<Question> get() = list

    /**
     * Fields are read in the order writeToParcel writes them, name then questions, and a null name
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        Question.readQuestions(parcel)
    )

    /**
     * Only the questions are serialized, and the name is left out.
     */
    fun toJson() = JSONArray().apply {
        list.forEach {
            put(it.toJson())
        }
    }

    override fun toString(): String = toJson().toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        Question.writeQuestions(parcel, list, flags)
    }

    override fun describeContents(): Int = 0

    @Suppress("PropertyName")
    abstract class Builder(name: String) {
        private val title = name
        private val questionList = ArrayList<Question>()

        fun addQuestion(question: Question): Builder {
            // Positions follow insertion order, so adding two questions gives them 0 and 1.
            question.position = questionList.size
            questionList.add(question)
            return this
        }

        protected fun build(): Questionnaire {
            val name = title
            val size = questionList.size
            // The list is copied, so later additions do not change a questionnaire already built.
            val questions = Array<Question>(size) {
                questionList[it]
            }
            return Questionnaire(name, questions)
        }

        abstract fun show()

        fun onExit(onExit: () -> Unit): Builder {
            CREATOR.exitListener = onExit
            return this
        }

        fun onSubmit(onSubmit: Function1<Questionnaire, Unit?>): Builder {
            CREATOR.submitListener = onSubmit
            return this
        }
    }

    companion object CREATOR : Parcelable.Creator<Questionnaire> {

        override fun createFromParcel(source: Parcel) = Questionnaire(source)

        override fun newArray(size: Int) = arrayOfNulls<Questionnaire>(size)

        private val EMPTY = Questionnaire("", emptyArray())

        val empty: Questionnaire
            get() = EMPTY

        var exitListener: (() -> Unit)? = null
        var submitListener: Function1<Questionnaire, Unit?>? = null
    }
}
