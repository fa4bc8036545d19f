/*
 * Base for questionnaire questions: it holds an ordered array of choices, reacts to their check
 * changes, sizes their grid spans and binds a numbered title and a RecyclerView of choices into a
 * question view. At construction each choice gets this question as its check interceptor, which
 * routes choice changes to onChoiceChanged. There it enforces single choice, tracks whether
 * anything is checked and informs the sibling choices. The companion writes and reads question
 * arrays through Parcel using each question's class, and subclasses append their own fields after
 * the base ones.
 */
package com.ixtafen.questionnaire.question

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.choice.Choice
import core.ChoiceListener
import core.QuestionBinder
import core.QuestionListener
import org.json.JSONArray
import questionnaire.ui.ChoiceAdapter

abstract class Question(val choices :Array<Choice>, val title: String?, val titleResId: Int?
                           , private val spanCount :Int, val optional :Boolean, val multiChoice :Boolean)
                    :GridLayoutManager.SpanSizeLookup(), ChoiceListener, QuestionBinder, Parcelable {

    private var listener: QuestionListener? =null
    var position = 0

    /**
     * Recomputed only while a listener is set, so with no listener it keeps its last value across
     * choice changes.
     */
    var isChecked: Boolean = false
        private set

    open val layoutResId get() = R.layout.questionnaire_question

    init{
        // creator is read while the subclass is still being constructed; the column question
        // classes return their companion CREATOR from a getter with no backing field, so the value
        // is available here.
        registerCreator(creator)

        for (choice in choices){
            choice.setCheckInterceptor(this)
        }
    }

    override fun onChoiceChanged(choice: Choice, checked: Boolean): Boolean {
        if(!multiChoice){
            // In single choice an uncheck is refused with false and nothing else runs; a check
            // clears every other choice first.
            if(!checked) return false

            for(c in choices){
                if(c!=choice) c.setChecked(false, false)
            }
        }

        listener?.let { listener->
            val newStatus = if(checked) true else{
                var enable = false
                for(c in choices){
                    if(c !=choice && c.isChecked()){
                        enable = true
                        break
                    }
                }

                enable
            }

            if(newStatus!=isChecked){
                isChecked = newStatus
                listener.onCheckedChanged(this, newStatus)
            }
        }

        for (c in choices) {
            if (c != choice) c.onSiblingChecked(choice, checked)
        }

        return true
    }

    /**
     * An editable choice fills a whole row; with spanCount 2 it takes both columns while other
     * choices take one each.
     */
    override fun getSpanSize(position: Int) =
            if(choices[position].isEditable()) spanCount else 1

    fun setListener(listener: QuestionListener?) {this.listener = listener}

    open fun toJson():JSONArray{
        val jsonArray = JSONArray()
        for (choice in choices){
            jsonArray.put(choice.toJson())
        }
        return jsonArray
    }

    override fun toString(): String = toJson().toString()

    /**
     * A recycled view keeps the layout manager and adapter of the last question bound to it, so
     * the span count, span lookup, margin provider and choices are reset each time; a manager or
     * adapter of another type makes the cast throw.
     */
    protected open fun setupRecyclerView(recyclerView: RecyclerView){
        var layoutManager = recyclerView.layoutManager
        if(layoutManager == null) {
            layoutManager = GridLayoutManager(recyclerView.context, spanCount, GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
        }else {
            (layoutManager as GridLayoutManager).spanCount = spanCount
        }
        (layoutManager as GridLayoutManager).spanSizeLookup = this

        var adapter = recyclerView.adapter
        if(adapter==null) {
            adapter = ChoiceAdapter()
            recyclerView.adapter = adapter
        }
        (adapter as ChoiceAdapter).apply {
            setMarginProvider(this@Question)
            setChoices(choices)
        }
    }

    protected open fun bindTitle(titleView :TextView){
        // The title reads as number, text, then the multi-choice and optional markers; a null
        // title falls back to titleResId, then to nothing.
        val ssb = StringBuilder("${position + 1}.")

        ssb.append(title?:titleResId?.let { titleView.context.getString(it) } ?:"")

        var multiStart = -1
        var requireEnd = -1
        if(multiChoice){
            multiStart = ssb.length
            ssb.append(titleView.context.getString(R.string.questionnaire_multi_choice))
            requireEnd = ssb.length
        }
        if(optional){
            if(multiStart<0) multiStart = ssb.length
            ssb.append(titleView.context.getString(R.string.questionnaire_optional_choice))
            requireEnd = ssb.length
        }

        // True only when a marker was appended: for position 0, title "Age" and optional only, the
        // text is "1.Age" plus the optional marker, and the 0.76 size span starts at index 5.
        if(multiStart<requireEnd){
            val spannableString = SpannableString(ssb.toString())
            spannableString.setSpan(RelativeSizeSpan(0.76f), multiStart, requireEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            titleView.text = spannableString
        }else titleView.text = ssb.toString()
    }

    open fun bindView(view: View) {
        bindTitle(view.findViewById<TextView>(R.id.title)!!)
        setupRecyclerView(view.findViewById<RecyclerView>(R.id.recycler_view)!!)
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order of the Parcel constructor field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        Choice.writeChoices(parcel, choices, flags)
        writeString(parcel, title)
        writeInteger(parcel, titleResId)
        parcel.writeInt(spanCount)
        writeBoolean(parcel, optional)
        writeBoolean(parcel, multiChoice)
        parcel.writeInt(position)
        writeBoolean(parcel, isChecked)
    }

    /**
     * spanCount is restored from the parcel rather than supplied by the subclass; a null boolean
     * marker reads as true here.
     */
    constructor(parcel: Parcel) : this(Choice.readChoices(parcel),
            readString(parcel),
            readInteger(parcel),
            parcel.readInt(),
            readBoolean(parcel) != false,
            readBoolean(parcel) != false){

        position = parcel.readInt()
        isChecked = readBoolean(parcel) != false
    }

    abstract val creator : Parcelable.Creator<*>

    @Suppress("unused")
    abstract class Builder {
        private val choices: ArrayList<Choice> = ArrayList()
        protected val title: String? = null
        protected var titleResId: Int? = null
            private set
        protected val multiChoice = false
        protected val optional = false

        fun setTitleResId(@StringRes titleResId: Int): Builder {
            this.titleResId = titleResId
            return this
        }

        fun addChoice(choice: Choice): Builder {
            choices.add(choice)
            return this
        }

        protected fun buildChoices(): Array<Choice> {
            return choices.toTypedArray()
        }

        abstract fun build(): Question
    }

    companion object {

        // Creators of all question types, registered as questions are made
        private val creatorArray = ArrayList<Parcelable.Creator<*>>()

        /**
         * The parcel names each question's class, so a process that has made no question yet, as
         * after a restart, still reads it.
         */
        private fun readQuestion(parcel: Parcel): Question{
            return parcel.readParcelable(Question::class.java.classLoader)!!
        }

        fun registerCreator(creator: Parcelable.Creator<*>){
            // Each creator is stored at most once, compared with equals.
            if(!creatorArray.contains(creator)) creatorArray.add(creator)
        }

        fun writeQuestions(parcel: Parcel, questions: Array<Question>, flag: Int) {
            // The count prefix lets readQuestions rebuild an array of the same size; an empty
            // array writes only 0.
            parcel.writeInt(questions.size)
            for(question in questions){
                parcel.writeParcelable(question, flag)
            }
        }

        fun readQuestions(parcel: Parcel) :Array<Question>{
            return Array(parcel.readInt()){ Question.readQuestion(parcel)}
        }

        @JvmStatic
        protected fun writeBoolean(parcel: Parcel, value: Boolean?) {
            when {
                value == true -> parcel.writeByte(1.toByte())
                value == false -> parcel.writeByte(0.toByte())
                else -> parcel.writeByte(2.toByte())
            }
        }

        @JvmStatic
        protected fun readBoolean(parcel: Parcel): Boolean? =
            when (parcel.readByte().toInt()) {
                1 -> true
                0 -> false
                2->null
                else->null
            }

        @JvmStatic
        protected fun writeInteger(parcel: Parcel, value: Int?){
            if(value==null) parcel.writeInt(0) else{
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
        }

        @JvmStatic
        protected fun readInteger(parcel: Parcel): Int? =
                if(parcel.readInt()==0) null else parcel.readInt()

        @JvmStatic
        protected fun writeString(parcel: Parcel, value: String?){
            if(value==null) parcel.writeInt(0) else{
                parcel.writeInt(1)
                parcel.writeString(value)
            }
        }

        @JvmStatic
        protected fun readString(parcel: Parcel): String? =
                if(parcel.readInt()==0) null else parcel.readString()
    }

}
