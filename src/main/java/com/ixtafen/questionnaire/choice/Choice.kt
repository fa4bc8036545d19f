/*
 * Base class for the questionnaire's options: it holds a choice's checked state, binds that state
 * to a view, and writes itself to a Parcel. attachView tags the view with this choice and then
 * calls the subclass's bind. Later calls to setChecked update the view only while that tag still
 * points at this choice. Changes made by the user go through the check interceptor, which can
 * refuse them; changes made in code skip it. In the parcel, the base writes the checked flag first
 * and each subclass appends its own fields, which its parcel constructor must read back in the
 * same order.
 */
package com.ixtafen.questionnaire.choice

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.LayoutRes
import core.QuestionBinder
import com.ixtafen.questionnaire.R
import org.json.JSONObject

/**
 * 每个选项的内容介绍。
 */
@SuppressLint("ParcelCreator")
abstract class Choice: Parcelable {
    companion object {

        /**
         * The creators of the choice types made so far. A parcel names each choice's class
         * instead, so a process that has made no choice yet, as after a restart, still reads it.
         */
        private val creatorArray = ArrayList<Parcelable.Creator<*>>()
        /**
         * Each creator is stored once, because contains() skips one that is already in the list.
         * The public constructor calls this for every new choice, so the list grows only by one
         * entry per choice type.
         */
        fun registerCreator(creator: Parcelable.Creator<*>) {
            if (!creatorArray.contains(creator)) {
                creatorArray.add(creator)
            }
        }

        /**
         * readParcelable resolves the class that writeParcelable recorded, using Choice's class
         * loader. The !! throws if the slot held null.
         */
        private fun readChoice(parcel: Parcel): Choice {
            return parcel.readParcelable(Choice::class.java.classLoader)!!
        }

        /**
         * Reads the layout that writeChoices writes: an int count, then that many parcelables. A
         * count of 0 gives an empty array.
         */
        internal fun readChoices(parcel: Parcel): Array<Choice> {
            val count = parcel.readInt()
            return Array(count) {
                readChoice(parcel)
            }
        }

        @JvmStatic
        protected fun readBoolean(parcel: Parcel): Boolean? {
            // Tri-state byte: 0 is false and 1 is true. Any other value, including the 2 that
            // writeBoolean stores for null, reads as null.
            val i = parcel.readByte()
            return when(i.toInt()) {
                0 -> false
                1 -> true
                else -> null
            }
        }

        @JvmStatic
        protected fun readInteger(parcel: Parcel): Int? {
            // A leading int flag tells whether a value follows, so null and 0 stay distinct. For
            // example, 5 is written as 1, 5 and null as a single 0.
            return if (parcel.readInt() != 0) {
                parcel.readInt()
            } else null
        }

        @JvmStatic
        protected fun readString(parcel: Parcel): String? {
            return if (parcel.readInt() != 0) {
                parcel.readString()
            } else null
        }

        internal fun writeChoices(parcel: Parcel, array: Array<Choice>, flags: Int) {
            parcel.writeInt(array.size)
            for (choice in array) {
                parcel.writeParcelable(choice, flags)
            }
        }

        @JvmStatic
        protected fun writeBoolean(parcel: Parcel, value: Boolean?) {
            when (value) {
                true -> parcel.writeByte(1)
                false -> parcel.writeByte(0)
                else -> parcel.writeByte(2)
            }
        }

        @JvmStatic
        protected fun writeInteger(parcel: Parcel, value: Int?) {
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
        }

        @JvmStatic
        protected fun writeString(parcel: Parcel, value: String?) {
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(value)
            }
        }

    }

    /**
     * This view can later be rebound to another choice. Use getHolderView, which checks the tag,
     * rather than reading this field directly.
     */
    private var holderView: View? = null
    private var checked = false
    /**
     * Consulted only when setChecked is called with changedByUser = true.
     */
    private var checkInterceptor: QuestionBinder? = null

    constructor() {
        registerCreator(getCreator())
    }

    /**
     * An unknown or null flag in the parcel restores the choice as unchecked.
     */
    internal constructor(parcel: Parcel) {
        checked = readBoolean(parcel) ?: false
    }

    abstract fun getCreator(): Parcelable.Creator<*>

    @LayoutRes
    abstract fun getLayoutRes(): Int

    open fun attachView(view: View) {
        // The tag must be set before bind so that callbacks fired during bind see this view as the
        // holder.
        setHolderView(view)
        bind(view, checked)
    }

    abstract fun bind(view: View, checked: Boolean)

    abstract fun applyChecked(view: View, checked: Boolean)

    protected fun getHolderView(): View? {
        // The view's tag is compared with this choice, so a view now bound to another choice
        // counts as no view.
        return if (holderView?.getTag(R.id.holder_tag) != this)
            null
        else holderView
    }

    open fun onSiblingChecked(broChoice: Choice, value: Boolean) {

    }

    protected fun setHolderView(holderView: View?) {
        if (holderView != null) {
            holderView.setTag(R.id.holder_tag, this)
        }
        this.holderView = holderView
    }

    /**
     * When the code sets the value, the state is stored even with no view bound. When the user
     * sets it, nothing happens without a bound view or if the interceptor returns false. For
     * example, unchecked plus an interceptor returning false leaves it unchecked with the view
     * unchanged.
     */
    fun setChecked(checked: Boolean, changedByUser: Boolean) {
        if (!changedByUser) {
            this.checked = checked
            val holderView = getHolderView() ?: return
            applyChecked(holderView, checked)
        } else {
            val holderView = getHolderView() ?: return
            if (checkInterceptor == null || checkInterceptor!!.onChoiceChanged(this, checked)) {
                this.checked = checked
                applyChecked(holderView, checked)
            }
        }
    }

    fun setCheckInterceptor(checkInterceptor: QuestionBinder?) {
        this.checkInterceptor = checkInterceptor
    }

    fun isChecked() = checked

    open fun isEditable() = false

    open fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("isChecked", checked)
        return json
    }

    override fun toString(): String {
        return toJson().toString()
    }

    override fun describeContents(): Int = 0

    /**
     * Subclasses must call super first, then write their own fields in the order their parcel
     * constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBoolean(parcel, checked)
    }

}
