package app.feedback

import android.content.Context

/** The feedback form's options, and what it keeps between uses: the contact the user left. */
class Settings2 private constructor(context: Context) {

    class Options

    interface Callback {
        fun onFeedbackSent()
    }

    private val preferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE)

    var contact: String
        get() = preferences.getString("contact", "") ?: ""
        set(value) = preferences.edit().putString("contact", value).apply()

    companion object {
        fun getSettings(context: Context) = Settings2(context)
    }
}
