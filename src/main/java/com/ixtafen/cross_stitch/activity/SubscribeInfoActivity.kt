package com.ixtafen.cross_stitch.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.billing.BillingFacade
import app.binding.SubscribeInfoBinding
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R

/**
 * What the subscription gives, as a screen (the drawer's subscription item on phones; tablets get
 * [app.dialog.SubscribeInfoDialog]). A subscriber's button reads "Subscribed" and does nothing;
 * anyone else subscribes through [SubscribeActivity]. "Manage" opens the Play Store's
 * subscription page ([BillingFacade.showStore]).
 */
class SubscribeInfoActivity : PortraitActivity(), View.OnClickListener {
  private lateinit var binding: SubscribeInfoBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SubscribeInfoBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.setTitle(R.string.sub_info_title)
    binding.subManager.setOnClickListener(this)
  }

  override fun onResume() {
    super.onResume()
    // Read again on each return, e.g. after subscribing on the subscribe screen.
    if (BillingFacade.isPremium) {
      binding.sub.setTextColor(Color.parseColor("#9D90A3"))
      binding.sub.setBackgroundResource(R.drawable.subed_button_bg)
      binding.sub.setText(R.string.sub_subscribed)
      binding.sub.setOnClickListener(null)
    } else {
      binding.sub.setOnClickListener(this)
    }
  }

  override fun onClick(v: View) {
    if (ClickThrottle.isFastClick()) return
    if (v == binding.subManager) {
      BillingFacade.showStore(this)
    } else if (v == binding.sub) {
      launchClass(SubscribeActivity::class.java)
    }
  }
}
