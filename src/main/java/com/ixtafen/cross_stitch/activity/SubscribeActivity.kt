package com.ixtafen.cross_stitch.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.billing.BillingFacade
import app.binding.ActivitySubscribeBinding
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R

/**
 * The full-screen subscription offer (action 1 when the subscription dialog is not shown): the
 * weekly plan with its free trial, the monthly and the yearly plan, each bought through
 * [BaseFunctionActivity.requestCoins] with product codes 1 to 3; policy, terms, the Play Store's
 * subscription page and the subscription info screen.
 */
class SubscribeActivity : PortraitActivity(), View.OnClickListener, Dispatcher<Boolean> {
  private lateinit var binding: ActivitySubscribeBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySubscribeBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    binding.terms.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    binding.restore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    binding.weeklySub.setOnClickListener(this)
    binding.monthlySub.setOnClickListener(this)
    binding.yearlySub.setOnClickListener(this)
    binding.policy.setOnClickListener(this)
    binding.terms.setOnClickListener(this)
    binding.restore.setOnClickListener(this)
    binding.subInfo.setOnClickListener(this)
    binding.close.setOnClickListener(this)

    showPrices()
    showState()
    BillingFacade.subsNotifier.addListener(this)
    EwEventSDK.getEventLogger().logEvent(App.instance, "pay_btnshow")
    BaseFunctionActivity.setupPurchaseCallbacks(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    BillingFacade.subsNotifier.removeListener(this)
  }

  /**
   * The plans' prices as the store quotes them (codes 1, 2, 3); a price not known yet leaves the
   * text of the layout. The trial lines follow [app.dialog.SubscriptionDialog].
   */
  private fun showPrices() {
    val weekPrice = BillingFacade.getPurchaseToken(1)
    val monthPrice = BillingFacade.getPurchaseToken(2)
    val yearPrice = BillingFacade.getPurchaseToken(3)
    if (BillingFacade.isTrialAvailable) {
      binding.weeklySubTxt2.visibility = View.GONE
      weekPrice?.let { binding.weeklySubTxt.text = getString(R.string.sub_week_price, it) }
    } else if (weekPrice != null) {
      binding.weeklySubTxt2.visibility = View.VISIBLE
      binding.weeklySubTxt.text = getString(R.string.sub_trial)
      binding.weeklySubTxt2.text = getString(R.string.sub_trial_msg, weekPrice)
    }
    monthPrice?.let { binding.monthlySub.text = getString(R.string.sub_month_price, it) }
    yearPrice?.let { binding.yearlySub.text = getString(R.string.sub_year_price, it) }
  }

  /** A subscriber sees "Subscribed" under the title. */
  private fun showState() {
    if (BillingFacade.isPremium) {
      binding.premium.setText(R.string.sub_subscribed)
    }
  }

  override fun onClick(v: View) {
    if (ClickThrottle.isFastClick()) return
    when (v) {
      binding.weeklySub -> BaseFunctionActivity.requestCoins(this, 1)
      binding.monthlySub -> BaseFunctionActivity.requestCoins(this, 2)
      binding.yearlySub -> BaseFunctionActivity.requestCoins(this, 3)
      binding.policy -> sdkX.showPrivatePolicy(this)
      binding.terms -> sdkX.showTerms(this)
      binding.restore -> BillingFacade.showStore(this)
      binding.subInfo -> launchClass(SubscribeInfoActivity::class.java)
      binding.close -> finish()
    }
  }

  /** The subscription state changed: the prices may be known now, and the user may be premium. */
  override fun dispatch(value: Boolean?, tag: Any?, vararg extras: Any?) {
    MainHandler.runOnMain {
      if (!isDestroyed) {
        showPrices()
        showState()
      }
    }
  }
}
