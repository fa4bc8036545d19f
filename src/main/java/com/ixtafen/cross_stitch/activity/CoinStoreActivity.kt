/*
 * Shows a coin store screen with a list of store items, the current coin balance and a space for
 * an optional banner. onCreate sets up the list, applies the current "showBanner" value at once
 * and registers this activity as a listener on the coin notifier and on that entry; onDestroy
 * removes both listeners. Balance and banner changes arrive through dispatch and onEventWithData,
 * which post UI updates to the main thread. Item clicks and dialog actions either start the
 * subscription flow or request coins.
 */
package com.ixtafen.cross_stitch.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.CoinStoreBinding
import app.dialog.DialogCallback
import app.dialog.SubscriptionDialog
import app.events2.PoolListener
import app.promotion.UserManager
import app.ui.adapter.CoinStoreAdapter
import app.util.formatThousands
import app.util.ViewUtils
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R
import app.ui.listener.ItemClickListener

class CoinStoreActivity : PortraitActivity(), ItemClickListener<Int>, DialogCallback, Dispatcher<Int>, PoolListener {
  private lateinit var mBinding: CoinStoreBinding
  private lateinit var adapter: CoinStoreAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    mBinding = CoinStoreBinding.inflate(layoutInflater)
    setContentView(mBinding.root)
    supportActionBar?.setTitle(R.string.coin_store)

    // Portrait uses a single-column list, and any other orientation uses a two-column grid.
    if (portrait) {
      mBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    } else {
      mBinding.recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
    }

    adapter = CoinStoreAdapter(this)
    adapter.setClickListener(this)
    mBinding.recyclerView.adapter = adapter

    mBinding.remainCoins.text = formatThousands(UserManager.coins)
    UserManager.coinsNotifier.addListener(this)
    EwEventSDK.getInstance().logEvent(App.instance, "pay_btnshow")

    val showBanner = KeyValueStore.ObjectPoolCompanion.getEntry("showBanner", false)
    // Applies the stored banner state before listening, so the padding is right even if no change
    // event follows; a null value counts as false.
    onEventWithData(showBanner, showBanner.value ?: false, null)
    showBanner.addListener(this)

    BaseFunctionActivity.setupPurchaseCallbacks(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    UserManager.coinsNotifier.removeListener(this)
    // Looks up the entry by the same key and default as onCreate so this listener can be detached.
    KeyValueStore.ObjectPoolCompanion.getEntry("showBanner", false).removeListener(this)
  }

  override val bannerContainer: ViewGroup
    get() = mBinding.bannerContainer

  override fun onItemClick(action: Int, position: Int, view: View, vararg args: Any) {
    // Rapid repeated clicks are dropped before any action runs.
    if (ClickThrottle.isFastClick()) {
      return
    }
    when (action) {
      // Subscription items open the subscribe flow
      1, 2, 3 -> if (!showDialogIfEligible()) {
        // Reached only when the dialog was not shown; any action other than 1 to 3 goes to
        // requestCoins unchanged.
        launchClass(SubscribeActivity::class.java)
      }
      else -> BaseFunctionActivity.requestCoins(this, action)
    }
  }

  override fun dispatch(reason: Int, tag: Any, vararg extras: Any?) {
    // Ignores reason and extras, so every notification re-reads UserManager.coins on the main
    // thread.
    MainHandler.runOnMain { refreshCoinBalance() }
  }

  override fun onDialogAction(action: Int, vararg args: Any?): Boolean {
    when (action) {
      9 -> {
        sdkX.showTerms(this)
      }
      8 -> {
        sdkX.showPrivatePolicy(this)
      }
      6 -> {
        // Action 6 requests coins only when its first argument is an Int; otherwise nothing
        // happens.
        if (args.isNotEmpty() && args[0] is Int) {
          BaseFunctionActivity.requestCoins(this, args[0] as Int)
        }
      }
    }
    // Returns true for every action, including ones not handled above.
    return true
  }

  override fun onEventWithData(target: CacheEntry, value: Any?, extra: Any?) {
    // Reads the current left padding now and reuses it for both sides, so horizontal padding
    // survives changes to the bottom padding.
    val paddingLeft = mBinding.recyclerView.paddingLeft
    MainHandler.runOnMain { updateListPadding(paddingLeft, value) }
  }

  /**
   * Refreshes the coin balance text.
   */
  private fun CoinStoreActivity.refreshCoinBalance(): Unit {
    mBinding.remainCoins.text = formatThousands(UserManager.coins)
  }

  /**
   * Updates the list padding, leaving room at the bottom while the banner is shown.
   */
  private fun CoinStoreActivity.updateListPadding(paddingLeft: Int, value: Any?): Unit {
    // Bottom padding is the banner height only when value is exactly Boolean true; any other
    // value, including null, gives 0.
    mBinding.recyclerView.setPadding(paddingLeft, 0, paddingLeft, if (value == true) AdManager.builder.getBannerHeight2(this) else 0)
  }

  /**
   * Shows the subscription dialog when eligible and returns whether it was shown.
   */
  private fun CoinStoreActivity.showDialogIfEligible(): Boolean {
    // Landscape never shows the dialog, and portrait also needs eventsEnabled or a tall screen;
    // for example, portrait with eventsEnabled false on a short screen returns false, so
    // SubscribeActivity opens.
    if (!portrait || (!eventsEnabled && !ViewUtils.isTallScreen(this))) {
      return false
    }
    SubscriptionDialog(this@CoinStoreActivity)
        .setCallback(this@CoinStoreActivity)
        .attach(supportFragmentManager)
    return true
  }
}
