/*
 * Import-purchase dialog that lets the user spend a free import, pay 500 coins, add coins or
 * subscribe. Which controls appear depends on UserManager.imports, the remote config flag
 * "show_subscribe" and the screen orientation. Every click that gets past the throttle is mapped
 * to an action code through callAction, and the dialog then dismisses itself.
 */
package dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import app.binding.DialogImportBinding
import app.dialog.BaseDialogBuilder2
import app.promotion.UserManager
import app.util.ThousandsFormatter
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

class LoginDialog(context: Context) : BaseDialogBuilder2(context), View.OnClickListener {
    private val mBinding: DialogImportBinding

    init {

        mBinding = DialogImportBinding.inflate(inflater)

        val userInfo = UserManager
        // With free imports left, the free button replaces the price and only the free button gets
        // a listener. Otherwise the price button is the active path.
        if (userInfo.imports > 0) {
            mBinding.freeImport.text = "x" + userInfo.imports + context.getString(R.string.free)
            mBinding.freeImport.visibility = View.VISIBLE
            mBinding.freeImport.setOnClickListener(this)
            mBinding.price.visibility = View.GONE
        } else {
            mBinding.price.setOnClickListener(this)
        }
        // When subscribing is offered, portrait uses the subscribe-area cancel button, while
        // landscape hides it and shows the plain cancel button instead.
        if (EwConfigSDK.getBooleanValue("show_subscribe", true)) {
            mBinding.sub.setOnClickListener(this)
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mBinding.subCancel.setOnClickListener(this)
            } else {
                mBinding.subCancel.visibility = View.GONE
                mBinding.cancel.visibility = View.VISIBLE
                mBinding.cancel.setOnClickListener(this)
            }
        } else {
            mBinding.cancel.setOnClickListener(this)
            mBinding.subCancel.visibility = View.GONE
            mBinding.cancel.visibility = View.VISIBLE
            mBinding.sub.visibility = View.GONE
        }
        mBinding.addCoins.setOnClickListener(this)

        mBinding.totalCoins.text = ThousandsFormatter.formatThousands(userInfo.coins)
        // The fixed cost of 500 appears both on the price button and in the tip message.
        mBinding.price.text = ThousandsFormatter.formatThousands(500)
        mBinding.tipMsg.text = context.getString(R.string.import_msg, 500)

        setDialogView(mBinding.root)
    }

    override fun getDialogType() = instance
    override fun onClick(v: View?) {
        // A throttled click returns before dismissal, so a fast repeat of any button, cancel
        // included, does nothing.
        if (ClickThrottle.isFastClick(0)) {
            return
        }
        // Codes: price 10, free import 11, add coins 2, subscribe 1. The cancel buttons match none
        // of them and only dismiss.
        if (v == mBinding.price) {
            callAction(10)
        } else if (v == mBinding.freeImport) {
            callAction(11)
        } else if (v == mBinding.addCoins) {
            callAction(2)
        } else if (v == mBinding.sub) {
            callAction(1)
        }
        dismiss2()
    }

    companion object {
        /**
         * Registers the "ImportDialogTag" entry, which rebuilds a LoginDialog from a Context.
         */
        val instance = DialogEntry("ImportDialogTag", 4) { LoginDialog(it) }
    }

}
