/*
 * Dialog announcing a fixed 100-coin share reward, with an OK button that dismisses it. The
 * companion entry lets the host re-create the dialog from a context.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.FinishShareBinding
import app.util.ThousandsFormatter
import com.ixtafen.dialog.DialogHostFragment
import com.inapp.cross.stitch.R

class ShareFinishDialog(context: Context) : BaseDialogBuilder2(context) {

    private val binding = FinishShareBinding.inflate(LayoutInflater.from(context))

    init {
        // The text is the constant 100 passed through the thousands formatter, followed by the
        // coins label.
        binding.addCoins.text = ThousandsFormatter.formatThousands(100) + context.getString(R.string.coins)
        binding.ok.setOnClickListener { onCloseClicked(it) }
        setDialogView(binding.root)
    }

    private fun onCloseClicked(view: View) {
        dismiss2()
    }

    override fun getDialogType(): DialogHostFragment.DialogEntry = tag

    companion object {
        val tag = DialogHostFragment.DialogEntry("FinishShareDialogTag", 4) { context ->
            ShareFinishDialog(context)
        }
    }
}
