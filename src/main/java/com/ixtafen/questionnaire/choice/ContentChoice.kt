/*
 * Adds optional text content to a choice. The content is parcelled after the base checked flag and
 * appears in toJson under "content".
 */
package com.ixtafen.questionnaire.choice

import android.annotation.SuppressLint
import android.os.Parcel
import org.json.JSONObject

@SuppressLint("ParcelCreator")
/**
 * 拥有文字内容的基类。
 */
abstract class ContentChoice : Choice {

    /**
     * 选项的文字内容。
     */
    var content: String? = null

    /**
     * Read after super, matching writeToParcel's order.
     */
    internal constructor(parcel: Parcel) : super(parcel) {
        content = readString(parcel)
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("content", content)
        return json
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeString(parcel, content)
    }

}
