/*
 * Collects a code in a text field and passes it through the callback as action 17, while a second
 * button sends action 18. Every click dismisses the dialog. The companion also builds a page link,
 * choosing an app scheme or a web address from the installed version of the package it queries.
 */
package app.dialog

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.binding.RedeemDialogBinding
import com.ixtafen.dialog.DialogHostFragment.DialogEntry

class RedeemDialog(context: Context) : BaseDialogBuilder2(context), View.OnClickListener,
    TextWatcher {
    private val binding = RedeemDialogBinding.inflate(LayoutInflater.from(context))
    init {
        binding.close.setOnClickListener(this)
        binding.redeem.setOnClickListener(this)
        binding.facebook.setOnClickListener(this)
        binding.input.addTextChangedListener(this)
        // The button starts disabled, and onTextChanged enables it once the input is longer than
        // three characters.
        binding.redeem.isEnabled = false
        binding.input.setOnEditorActionListener { v, a, e -> onEditorAction(v, a, e) }
        setDialogView(binding.root)
    }

    /**
     * The IME Done key goes through onClick while the redeem button is enabled, so it sends
     * action 17 with the current text and dismisses, like the redeem button.
     */
    private fun onEditorAction(v: TextView, a: Int, e: KeyEvent?): Boolean {
        if (a == EditorInfo.IME_ACTION_DONE) {
            if (binding.redeem.isEnabled) onClick(binding.redeem)
            return true
        }
        return false
    }

    override fun getDialogType() = factory

    override fun onClick(view: View?) {
        // Only redeem and the link button send actions. Close falls through to dismiss without
        // calling back.
        if (view === binding.redeem) getCallback()?.onDialogAction(17, binding.input.text.toString())
        else if (view === binding.facebook) getCallback()?.onDialogAction(18)
        dismiss2()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Elvis binds tighter than the comparison, so null text counts as length 0. "abc" keeps
        // the button disabled and "abcd" enables it.
        binding.redeem.isEnabled = s?.length ?: 0 > 3
    }

    override fun afterTextChanged(s: Editable?) {

    }

    companion object {
        val factory = DialogEntry("RedeemDialogTag", 4) { RedeemDialog(it) }

        fun getFacebookUrl(context: Context): String {
            val packageManager = context.packageManager
            var url = "https://www.facebook.com/samplepage" // default to web url
            try {
                // From Android P the long version code is read, and earlier releases use the int
                // one. If the package is not installed, the lookup throws and the web address is
                // kept.
                val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageManager.getPackageInfo("com.facebook.katana", 0).longVersionCode
                } else {
                    packageManager.getPackageInfo("com.facebook.katana", 0).versionCode.toLong()
                }
                // the installed app version decides which link scheme is used
                url = if (version >= 3002850) {
                    "fb://facewebmodal/f?href=https://www.facebook.com/samplepage"
                } else {
                    "fb://page/samplepage"
                }
            } catch (e: Exception) {
                // falling back to web url
            }
            return url
        }
    }
}
