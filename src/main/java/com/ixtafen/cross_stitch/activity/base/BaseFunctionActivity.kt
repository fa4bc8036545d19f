/*
 * Base activity that turns invite, sync and redeem callbacks into dialogs, runs an optional
 * banner, and routes in-app purchase results to rewards and dialogs. It listens to the user-sync
 * and dynamic-link notifiers only between onResume and onPause, and each callback checks isActive
 * before showing anything. An invite reward stays in pendingNames and pendingInviterCoins until
 * its dialog is dismissed, is written to the saved state, and is replayed on restore. The
 * companion's purchase path picks a presenting activity, credits subscription, gift or coin
 * rewards by event code, updates banner and analytics, and shows a coin dialog unless a subclass
 * suppresses it.
 */
package com.ixtafen.cross_stitch.activity.base

import android.content.DialogInterface
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.enums.Coins
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R
import app.billing.BillingFacade
import app.config.GiftOffer
import app.dialog.CoinsFlyDialog
import app.dialog.CoinsFlyDialog2
import app.dialog.DismissListener
import app.dialog.InviterDialog
import app.dialog.SimpleMessageDialog
import app.sync.DynamicLinkHandler
import app.sync.InviteManager
import app.sync.ListenerEvent
import app.sync.RedeemCallback
import app.sync.UserSyncManager

open class BaseFunctionActivity : SDKActivity(), ListenerEvent, RedeemCallback {

  /**
   * Subclasses return the view that hosts the banner; with null, onResume, onPause and the
   * purchase handlers skip all banner work.
   */
  protected open val bannerContainer: ViewGroup?
    get() = null

  /**
   * False once the activity is finishing or destroyed; the callbacks below then return without
   * showing a dialog.
   */
  fun isActive(): Boolean {
    return !isDestroyed && !isFinishing
  }

  /**
   * Invite reward awaiting dismissal of its dialog; it is saved into the instance state only when
   * names is set and coins are non-zero.
   */
  private var pendingNames: Array<String?>? = null
  private var pendingInviterCoins: Int = 0

  /**
   * Subclass hook: returning true skips the subscription message dialog when this activity is the
   * presenting one in handleProductEvent.
   */
  protected open fun suppressRewardDialog(): Boolean {
    return false
  }

  protected open fun suppressCoinsDialog(): Boolean {
    return false
  }

  /**
   * The reward is recorded before the isActive check, so it is kept for saving even when no dialog
   * can be shown now.
   */
  override fun onInviteesRewarded(names: Array<String?>, inviterCoins: Int) {
    pendingNames = names
    pendingInviterCoins = inviterCoins
    if (!isActive()) return
    InviterDialog(this).apply {
      setInvite(InviteManager.joinInviterNames(this@BaseFunctionActivity, names), inviterCoins)
      .setDismissListener(object : DismissListener {
        override fun onDismiss(confirm: Boolean, dialog: DialogInterface) {
          // The pending invite is cleared on the activity the dialog's entry resolves to, so a
          // dismissed invite is neither saved nor shown again after recreation.
          val activity = getDialogType().resolveActivity(this@BaseFunctionActivity) as BaseFunctionActivity
          activity.pendingNames = null
          activity.pendingInviterCoins = 0
        }
      })
    }.showIn(supportFragmentManager)
  }

  override fun notifyNicknameChanged(name: String) = showInviteeCoinsDialog(name)

  override fun notifyLoaded() = showInviteeCoinsDialog(null)

  private fun showInviteeCoinsDialog(inviterName: String?) {
    // Base reward is 1800; a nickname change adds the remote invitee_coins value, e.g. 1800 + 600
    // = 2400 with the default, while notifyLoaded passes null and shows 1800.
    val coins = 1800 + if (inviterName != null) EwConfigSDK.getIntValue("invitee_coins", 600) else 0
    if (!isActive()) return
    val dialog = CoinsFlyDialog(this)
    dialog.setCoinCount(coins)
    dialog.attach(supportFragmentManager)
  }

  override fun notifyLoginDone() {
    if (!isActive()) return
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.invite_failed_title)
      .setMessage(R.string.invite_failed_msg)
      .setPositiveButton(R.string.ok, null)
      .create()
    // The button is recoloured in the post-show callback because AlertDialog creates its buttons
    // only when shown.
    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        ?.setTextColor(resources.getColor(R.color.dialog_posi))
    }
  }

  /**
   * The redeem callbacks below each show a one-button alert titled by their own string,
   * recolouring the button the same way.
   */
  override fun onError() {
    if (!isActive()) return
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.redeem_error)
      .setPositiveButton(R.string.ok, null)
      .create()
    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(resources.getColor(R.color.dialog_posi))
    }
  }

  override fun onFailure(code: String?) {
    if (!isActive()) return
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.redeem_invalid)
      .setPositiveButton(R.string.ok, null)
      .create()
    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(resources.getColor(R.color.dialog_posi))
    }
  }

  override fun onAlreadyRedeemed(code: String?) {
    if (!isActive()) return
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.redeem_used)
      .setPositiveButton(R.string.ok, null)
      .create()
    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(resources.getColor(R.color.dialog_posi))
    }
  }

  override fun onUserMismatch(code: String?) {
    if (!isActive()) return
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.redeem_authentication_failed)
      .setPositiveButton(R.string.ok, null)
      .create()
    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(resources.getColor(R.color.dialog_posi))
    }
  }

  override fun onSuccess(code: String?) {
    if (!isActive()) return
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.redeem_overdue)
      .setPositiveButton(R.string.ok, null)
      .create()
    DialogCreator.showWithCallbacks(dialog, supportFragmentManager, null) {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(resources.getColor(R.color.dialog_posi))
    }
  }

  override fun onCoins(coins: Int) {
    if (!isActive()) return
    val dialog = CoinsFlyDialog2(this)
    dialog.setCoins(coins)
    dialog.attach(supportFragmentManager)
  }

  override fun onResume() {
    super.onResume()
    // Registering here and removing in onPause means sync and link callbacks reach only the
    // resumed activity.
    UserSyncManager.notifier.addListener(this)
    DynamicLinkHandler.notifier.addListener(this)

    val container = bannerContainer
    if (container != null && KeyValueStore.getValue("showBanner", false)) {
      // The container takes the banner's height before the ad is shown into it.
      container.minimumHeight = AdManager.builder.getBannerHeight2(this)
      AdManager.showBannerAt(container)
    }
  }

  /**
   * A saved invite is replayed through onInviteesRewarded, which refills the pending fields and
   * shows the dialog again; containsKey avoids acting on getInt's default 0.
   */
  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    if (savedInstanceState.containsKey("inviterCoins")) {
      val names = savedInstanceState.getStringArray("names")
      val inviterCoins = savedInstanceState.getInt("inviterCoins")
      if (names != null) {
        onInviteesRewarded(names, inviterCoins)
      }
    }
    super.onRestoreInstanceState(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Same condition in both save overloads, matching the containsKey check on restore.
    if (pendingNames != null && pendingInviterCoins != 0) {
      outState.putStringArray("names", pendingNames)
      outState.putInt("inviterCoins", pendingInviterCoins)
    }
  }

  override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    super.onSaveInstanceState(outState, outPersistentState)
    if (pendingNames != null && pendingInviterCoins != 0) {
      outState.putStringArray("names", pendingNames)
      outState.putInt("inviterCoins", pendingInviterCoins)
    }
  }

  override fun onPause() {
    super.onPause()
    UserSyncManager.notifier.removeListener(this)
    DynamicLinkHandler.notifier.removeListener(this)

    val container = bannerContainer
    if (container != null) {
      AdManager.showBanner(container)
    }
  }

  /**
   * The toolbar's up arrow acts as back, and the item still goes on to super, whose result is
   * returned.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Only this View overload installs a tool_bar Toolbar as the action bar with the up arrow;
   * layouts without one are left alone.
   */
  override fun setContentView(view: View) {
    super.setContentView(view)

    view.findViewById<Toolbar?>(R.id.tool_bar)?.let {
      setSupportActionBar(it)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
      supportActionBar?.setHomeButtonEnabled(true)
    }
  }

  companion object {
    fun setupPurchaseCallbacks(act: FragmentActivity) {
      BillingFacade.restorePurchases({ sku -> isCoinsSku(sku) }, { sku -> buyCoinsBySku(sku) })
    }

    /**
     * Only SKUs 4 through 7 that also match a Coins entry count; e.g. 8 fails the first test.
     */
    private fun isCoinsSku(sku: Int): Boolean {
      if (sku != 4 && sku != 5 && sku != 6 && sku != 7) return false
      return Coins.entries.any { it.sku == sku }
    }

    /**
     * Credits the first Coins entry with this SKU, using App.instance rather than an activity.
     */
    private fun buyCoinsBySku(sku: Int) {
      if (sku != 4 && sku != 5 && sku != 6 && sku != 7) return
      for (coin in Coins.entries) {
        if (coin.sku == sku) {
          coin.onBuyCoins(App.instance)
          return
        }
      }
    }

    /**
     * The requested sku is captured so handleProductEvent can show coin dialogs only for the
     * product asked for; billing messages go to showMessageDialog.
     */
    fun requestCoins(act: BaseFunctionActivity, sku: Int) {
      BillingFacade.purchase(
        act,
        sku,
        { type -> handleProductEvent(act, sku, type) },
        { msg -> showMessageDialog(act, msg) }
      )
    }

    /**
     * Returns true when handled: codes 1 to 3 update subscription state, 8 grants the gift offer,
     * 4 to 7 credit the matching Coins entry, anything else returns false.
     */
    private fun handleProductEvent(
      hostActivity: BaseFunctionActivity,
      purchasedSku: Int,
      eventType: Int
    ): Boolean {
      val pool = KeyValueStore.objectPool
      val currentActivity = pool.get("curActivity")
      // Prefer the app's own current activity; fall back to the requesting one while it is alive
      val presentation: FragmentActivity = run {
        val pkg = currentActivity?.javaClass?.`package`
        // The current activity counts as the app's own when its package is unknown or has the
        // app's prefix; otherwise the host is used, and if the host is finishing or destroyed
        // nothing is granted and false is returned.
        if (currentActivity is FragmentActivity && (pkg == null || pkg.name == null || pkg.name.startsWith("com.ixtafen.cross_stitch"))) {
          currentActivity
        } else {
          if (hostActivity.isFinishing || hostActivity.isDestroyed) {
            return false
          }
          hostActivity
        }
      }
      when (eventType) {
        1, 2, 3 -> {
          val container = hostActivity.bannerContainer
          container?.let {
            MainHandler.post { hideBannerForSubscribe(it) }
          }
          pool.put("showBanner", false)
          // Records the premium state as read after this purchase event.
          EwEventSDK.getPlatform().setUserProperty(presentation, "subscribe", BillingFacade.isPremium)
          AppSettings.tracker.addFlag(8L)
          when (eventType) {
            1 -> EwEventSDK.trackEvent("lx0g2g")

            2 -> EwEventSDK.trackEvent("d9s350")

            3 -> EwEventSDK.trackEvent("9z1889")
          }
          // The hook is asked of the presenting activity, since the dialog is attached there.
          val suppressed = (presentation as? BaseFunctionActivity)?.suppressRewardDialog() == true
          if (!suppressed) {
            SimpleMessageDialog(presentation).attach(presentation.supportFragmentManager)
          }
          return true
        }

        8 -> {
          // Banner work for gift and coin events runs only when a subscription is active, posted
          // to the main thread.
          if (BillingFacade.isSubscribed) {
            val container = hostActivity.bannerContainer
            container?.let {
              MainHandler.post { hideBannerForBuy(it) }
            }
          }
          GiftOffer.grantReward(presentation)
          val suppressed = (presentation as? BaseFunctionActivity)?.suppressCoinsDialog() == true
          // Requesting 8 and receiving 8 shows GiftOffer.coinsReward coins; an 8 arriving during a
          // request for 5 grants the reward without a dialog.
          if (!suppressed && purchasedSku == eventType) {
            val dialog = CoinsFlyDialog(presentation)
            dialog.setCoinCount(GiftOffer.coinsReward)
            dialog.attach(presentation.supportFragmentManager)
          }
          return true
        }

        4, 5, 6, 7 -> {
          if (BillingFacade.isSubscribed) {
            val container = hostActivity.bannerContainer
            container?.let {
              MainHandler.post { hideBannerForCoins(it) }
            }
          }
          // If no entry matches, the loop ends and control falls through to return false.
          for (coin in Coins.entries) {
            if (coin.sku == eventType) {
              coin.onBuyCoins(presentation)
              val suppressed = (presentation as? BaseFunctionActivity)?.suppressCoinsDialog() == true
              if (!suppressed && purchasedSku == eventType) {
                val dialog = CoinsFlyDialog(presentation)
                dialog.setCoinCount(coin.coins)
                dialog.attach(presentation.supportFragmentManager)
              }
              return true
            }
          }
        }
      }
      return false
    }

    private fun hideBannerForSubscribe(container: ViewGroup) {
      AdManager.showBanner(container)
    }

    private fun hideBannerForBuy(container: ViewGroup) {
      AdManager.showBanner(container)
    }

    private fun hideBannerForCoins(container: ViewGroup) {
      AdManager.showBanner(container)
    }

    private fun showMessageDialog(hostActivity: BaseFunctionActivity, msg: String) {
      // Chooses the presenting activity as in handleProductEvent; when neither activity is usable
      // the message is dropped.
      val presentation: FragmentActivity = run {
        val pool = KeyValueStore.objectPool
        val currentActivity = pool.get("curActivity")
        val pkg = currentActivity?.javaClass?.`package`
        if (currentActivity is FragmentActivity && (pkg == null || pkg.name == null || pkg.name.startsWith("com.ixtafen.cross_stitch"))) {
          currentActivity
        } else if (hostActivity.isFinishing || hostActivity.isDestroyed) {
          return
        } else {
          hostActivity
        }
      }

      val dialog = AlertDialog.Builder(presentation)
        .setMessage(msg)
        .setPositiveButton(R.string.sure, null)
        .create()
      DialogCreator.showWithCallbacks(dialog, presentation.supportFragmentManager, null) {
        run {
          var button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
          if (button != null) {
            button.setTextColor(presentation.resources.getColor(R.color.dialog_posi))
          }
        }
      }
    }
  }
}
