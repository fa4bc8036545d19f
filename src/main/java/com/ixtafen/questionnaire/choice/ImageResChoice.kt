/*
 * An image choice whose picture is a drawable resource ID. The creator is the companion object
 * that Choice registers on construction. In the parcel, resId follows ImageChoice's text and
 * textRes fields.
 */
package com.ixtafen.questionnaire.choice

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 使用图片的资源ID的选项。
 */
@SuppressLint("ParcelCreator")
class ImageResChoice : ImageChoice {

    /**
     * 用于Parcel的辅助类。
     */
    companion object CREATOR : Parcelable.Creator<ImageResChoice> {
        override fun createFromParcel(parcel: Parcel): ImageResChoice {
            return ImageResChoice(parcel)
        }

        override fun newArray(size: Int): Array<ImageResChoice?> {
            return arrayOfNulls(size)
        }
    }

    private val resId: Int

    /**
     * 使用图片的资源ID，初始不勾选。
     */
    constructor(
            @DrawableRes resId: Int,
            text: String? = null,
            @StringRes textResId: Int? = null) : super(text, textResId) {
        this.resId = resId
    }

    internal constructor(parcel: Parcel) : super(parcel) {
        // Read last, after ImageChoice's fields, as writeToParcel writes it last.
        resId = parcel.readInt()
    }

    override fun getCreator() = CREATOR

    /**
     * 使用资源设定图片。
     */
    override fun setImage(imageView: ImageView) {
        imageView.setImageResource(resId)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(resId)
    }

}
