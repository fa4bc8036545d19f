/*
 * A dialog that shows either a rating prompt or a share prompt, and reports the positive button
 * through call with a code for the current mode. setRateShare fills both the views and a bundle.
 * onSaveDialogInstanceState hands that bundle back, and onRestoreDialogInstanceState replays it
 * through setRateShare, so the mode survives recreation. Button listeners are attached only inside
 * setRateShare, so it must run before either button responds.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.databinding.DialogRateShareBinding
import com.ixtafen.dialog.StateDialogFragment

class RateShareDialog(context: Context) : DFBaseAlertDialog(context), View.OnClickListener {

    companion object {
        /**
         * getInstance returns this, and its lambda builds a fresh RateShareDialog for the given
         * context.
         */
        val instance = StateDialogFragment.Instance("RateShareDialogTag", 4) { context -> RateShareDialog(context) }
    }

    private val mBinding: DialogRateShareBinding = DialogRateShareBinding.inflate(LayoutInflater.from(context))
    private var rateShare: Boolean = true
    private var bundle: Bundle = Bundle()

    init {
        setContentView(mBinding.root)
    }

    override fun getInstance(): StateDialogFragment.Instance {
        return Companion.instance
    }

    override fun onClick(v: View?) {
        // Only the positive button passes a code: 12 in rate mode and 15 in share mode, even when
        // cannotShare changed its label. Any click then dismisses.
        if (v === mBinding.pos) {
            if (rateShare) call(12) else call(15)
        }
        dismiss()
    }

    override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
        // With no bundle, this falls back to share mode (rate false) with cannotShare true.
        setRateShare(savedInstanceState?.getBoolean("RateShareDialogRate", false) ?: false, savedInstanceState?.getBoolean("RateShareDialogShare", true) ?: true)
        return super.onRestoreDialogInstanceState(savedInstanceState)
    }

    override fun onSaveDialogInstanceState(): Bundle? {
        super.onSaveDialogInstanceState()
        return bundle
    }

    /**
     * The second flag is stored under the RateShareDialogShare key, and when true it swaps the
     * share button for the i_know label.
     */
    fun setRateShare(rateShare: Boolean, cannotShare: Boolean) {
        bundle.putBoolean("RateShareDialogRate", rateShare)
        bundle.putBoolean("RateShareDialogShare", cannotShare)
        this.rateShare = rateShare
        if (rateShare) {
            mBinding.msg.setText(R.string.like_it_msg_1)
            mBinding.pos.setText(R.string.i_know)
        } else {
            mBinding.header.visibility = View.VISIBLE
            mBinding.header.setImageResource(R.drawable.share)
            mBinding.msg.text = context.getString(R.string.share_msg, 100)
            if (cannotShare) {
                mBinding.pos.setText(R.string.i_know)
            } else {
                mBinding.pos.setText(R.string.share)
            }
        }
        mBinding.pos.setOnClickListener(this)
        mBinding.neg.setOnClickListener(this)
    }
}
