/*
 * A one-button dialog that either thanks the user for a rating or asks for a share, depending on
 * the flags given to updateContent. Those flags are mirrored into args4, which saveState returns
 * and restoreState reads back to rebuild the same content.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.RateShareDialogBinding
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.inapp.cross.stitch.R

class RateShareDialog(context: Context) : BaseDialogBuilder2(context), View.OnClickListener {
    private val binding = RateShareDialogBinding.inflate(LayoutInflater.from(context))
    private var rated = true
    private var args4 = Bundle()
    init {
        setDialogView(binding.root)
    }

    override fun saveState(): Bundle {
        super.saveState()
        return args4
    }

    override fun restoreState(bundle: Bundle?): Boolean {
        // Without a bundle, the defaults are not rated and finished, which gives the share prompt
        // with the i_know button.
        updateContent(
            bundle?.getBoolean("RateShareDialogRate", false) ?: false,
            bundle?.getBoolean("RateShareDialogShare", true) ?: true
        )
        return super.restoreState(bundle)
    }

    override fun getDialogType() = factory

    override fun onClick(view: View?) {
        // Close only dismisses. The positive button sends 12 in the rated state and 15 otherwise.
        if (view === binding.positive) {
            if (rated) callAction(12)
            else callAction(15)
        }
        dismiss2()
    }

    fun updateContent(rated: Boolean, finished: Boolean) {
        args4.putBoolean("RateShareDialogRate", rated)
        args4.putBoolean("RateShareDialogShare", finished)
        this.rated = rated
        if (rated) {
            binding.message.setText(R.string.like_it_msg_1)
            binding.positive.setText(R.string.i_know)
        } else {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageResource(R.drawable.share)
            binding.message.text = context.getString(R.string.share_msg, 100)
            if (finished) binding.positive.setText(R.string.i_know)
            else binding.positive.setText(R.string.share)
        }
        // Click listeners are set only here, so the buttons do nothing until updateContent has run
        // at least once.
        binding.positive.setOnClickListener(this)
        binding.close.setOnClickListener(this)
    }

    companion object {
        val factory = DialogEntry("RateShareDialogTag", 4) { RateShareDialog(it) }
    }

}
