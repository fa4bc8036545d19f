/*
 * Base for choices shown as an image with an optional caption. Subclasses supply the picture
 * through setImage. Taps on the mask overlay toggle the checked state by the user path. Both the
 * check mark and the image show the checked state through isSelected. The parcel holds checked,
 * text, textRes and then the subclass's fields.
 */
package com.ixtafen.questionnaire.choice

import android.annotation.SuppressLint
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixtafen.questionnaire.R

/**
 * 选项内容是图片。
 */
@SuppressLint("ParcelCreator")
abstract class ImageChoice : Choice, View.OnClickListener {

    private val text: String?
    private val textRes: Int?

    constructor(text: String?, @StringRes textRes: Int?) : super() {
        this.text = text
        this.textRes = textRes
    }

    internal constructor(parcel: Parcel) : super(parcel) {
        text = readString(parcel)
        textRes = readInteger(parcel)
    }

    override fun getLayoutRes() = R.layout.questionnaire_img_choice

    /**
     * 使用子类的setImage方法设定图片，注册监听。
     */
    override fun bind(view: View, checked: Boolean) {
        // Clicks are taken by the mask view, not the image itself.
        view.findViewById<View>(R.id.mask)!!.setOnClickListener(this)
        val imageView = view.findViewById<ImageView>(R.id.img)!!
        setImage(imageView)
        val textView = view.findViewById<TextView>(R.id.text)!!
        // With neither caption the text view is hidden. When both are set, textRes is applied
        // after text and wins.
        if (text == null && textRes == null) {
            textView.visibility = View.GONE
        } else {
            if (text != null) {
                textView.text = text
            }
            if (textRes != null) {
                textView.setText(textRes)
            }
            textView.visibility = View.VISIBLE
        }
        view.findViewById<View>(com.ixtafen.questionnaire.R.id.checked)!!.isSelected = checked
        imageView.isSelected = checked
    }

    /**
     * Keeps the same two views in step that bind sets from the initial state.
     */
    override fun applyChecked(view: View, checked: Boolean) {
        view.findViewById<View>(R.id.checked)!!.isSelected = checked
        view.findViewById<View>(R.id.img)!!.isSelected = checked
    }

    /**
     * 支持点击更改。
     */
    override fun onClick(v: View?) {
        // Ignores clicks from a view that has since been bound to another choice.
        getHolderView() ?: return
        val newValue = !isChecked()
        setChecked(newValue, true)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeString(parcel, text)
        writeInteger(parcel, textRes)
    }

    abstract fun setImage(imageView: ImageView)

}
