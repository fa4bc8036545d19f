/*
 * Runs the navigation drawer menu shown inside MainActivity. onCreateView inflates the layout.
 * onViewCreated sends each menu view's click to one handler, sets the starting state of the menu,
 * and subscribes to the coin, user and subscription notifiers and to the sync state. onDestroyView
 * removes those subscriptions again. onClick picks a branch by view identity and then navigates,
 * opens a dialog or calls an SDK. Coin and subscription updates are moved to the main thread
 * before they touch views, and onResume and onPause start and stop the sync spinner.
 */
package app.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.activity.CoinStoreActivity
import com.ixtafen.cross_stitch.activity.ImportActivity
import com.ixtafen.cross_stitch.activity.InviteActivity
import com.ixtafen.cross_stitch.activity.LoginActivity
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.activity.SubscribeInfoActivity
import com.ixtafen.cross_stitch.activity.TutorialActivity
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.AppInfo
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.google.firebase.auth.FirebaseAuth
import com.inapp.cross.stitch.R
import app.ads.MoreBannerLoader
import app.billing.BillingFacade
import app.binding.LeftMenuBinding
import app.dialog.DialogCallback
import app.dialog.RedeemDialog
import app.dialog.SubscribeInfoDialog
import app.config.DailyBonusConfig
import app.gate.GateInterface
import app.gate.SdkModule
import app.image.UserPhotoLoader
import imageutil.BitmapLoader
import app.promotion.UserManager
import app.sync.SocialLoginManager
import app.sync.SyncManager
import app.util.FeedbackDialogHelper
import app.util.ThousandsFormatter

/**
 * The fragment is also the Dispatcher<Int> for coin-count updates, so it registers itself on
 * UserManager.coinsNotifier.
 */
class MenuFragment : Fragment(), View.OnClickListener, Dispatcher<Int> {

    /**
     * Assigned in onCreateView. Every listener below reads it, and they are only registered in
     * onViewCreated, after it has been set.
     */
    private lateinit var binding: LeftMenuBinding
    /**
     * Renders the current user. A default user gets a "login" prompt on a ripple background and
     * the switch-account row is hidden. A signed-in user's display name is shown, with
     * switch-account visible only when SdkModule is available.
     */
    private val userListener = object : Dispatcher<User> {
        override fun dispatch(value: User, tag: Any?, vararg extraMsg: Any?) {
            if (value.isDefault) {
                binding.divider.visibility = View.GONE
                binding.switchAccount.visibility = View.GONE
                binding.name.setBackgroundResource(R.drawable.ripple_card)
                binding.name.setText(R.string.login)
            } else {
                if (GateInterface.GateDefaults.isAvailable(SdkModule)) {
                    binding.divider.visibility = View.VISIBLE
                    binding.switchAccount.visibility = View.VISIBLE
                } else {
                    binding.divider.visibility = View.GONE
                    binding.switchAccount.visibility = View.GONE
                }
                binding.name.background = null
                binding.name.text = value.displayName
            }
            // The avatar is loaded for default and signed-in users alike.
            BitmapLoader.load(UserPhotoLoader(value, binding.avatar))
        }

    }

    /**
     * Registered on BillingFacade.subsNotifier. A true value shows the subscription diamond and
     * false hides it.
     */
    private val syncListener = object : Dispatcher<Boolean>{
        
        override fun dispatch(
            value: Boolean,
            tag: Any?,
            vararg extraMsg: Any?
        ) {
            // The visibility change is posted through MainHandler so the view is only touched on
            // the main thread, whatever thread dispatched the value.
            MainHandler.runOnMainThread {
                binding.subDiamond.visibility =
                    if (value) View.VISIBLE else View.GONE
            }
            
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = LeftMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes exactly the four registrations made in onViewCreated, so the notifiers stop
        // calling into views that no longer exist.
        UserManager.coinsNotifier.removeListener(this)
        UserManager.syncNotifier.removeListener(userListener)
        BillingFacade.subsNotifier.removeListener(syncListener)
        SyncRotateView.syncState.removeListener(binding.syncRotate)

    }

    override fun onPause() {
        super.onPause()
        // The spinner animates only while the fragment is resumed. onResume restarts it.
        binding.syncRotate.stopSpin()
    }

    override fun onResume() {
        super.onResume()
        if (GateInterface.GateDefaults.isEnabled(SdkModule)) {
            // Passes setLoadingVisible so the loader can show or hide the banner once it knows
            // whether it has content.
            MoreBannerLoader.load(context, ::setLoadingVisible)
        }
        binding.syncRotate.startSpin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.menuHome.setOnClickListener(this)
        binding.menuGallery.setOnClickListener(this)
        binding.menuImport.setOnClickListener(this)
        binding.menuPurchased.setOnClickListener(this)

        binding.menuFeedback.setOnClickListener(this)
        binding.menuTips.setOnClickListener(this)
        binding.addCoins.setOnClickListener(this)
        binding.menuRate.setOnClickListener(this)

        binding.menuDailyBonus.setOnClickListener(this)
        binding.menuInvite.setOnClickListener(this)
        binding.menuTerms.setOnClickListener(this)
        binding.menuPolicy.setOnClickListener(this)
        binding.menuSync.setOnClickListener(this)
        binding.logout.setOnClickListener(this)
        binding.switchAccount.setOnClickListener(this)
        binding.avatar.setOnClickListener(this)
        binding.name.setOnClickListener(this)

        binding.menuRedeem.setOnClickListener(this)
        binding.moreGame.setOnClickListener(this)
        binding.menuSub.setOnClickListener(this)

        // The listeners are registered only after binding exists, because they write to it.
        UserManager.coinsNotifier.addListener(this)
        UserManager.syncNotifier.addListener(userListener)
        BillingFacade.subsNotifier.addListener(syncListener)

        if (!DailyBonusConfig.instance.isShowBonus) {
            binding.menuDailyBonus.visibility = View.GONE
        }

        if (!EwConfigSDK.getBoolean("show_redeem", false)) {
            binding.menuRedeem.visibility = View.GONE
        }

        // The coin count, premium badge and user row are filled in from the current values here
        // instead of waiting for the first dispatch.
        binding.coins.text = ThousandsFormatter.formatThousands(UserManager.coins)

        binding.subDiamond.visibility =
            if (BillingFacade.isPremium) View.VISIBLE else View.GONE

        // Calls the user listener directly, with syncNotifier as the tag, to draw the current user
        // once.
        userListener.dispatch(UserManager.user, UserManager.syncNotifier)
        // The sync spinner view is itself the listener on the sync state.
        SyncRotateView.syncState.addListener(binding.syncRotate)

        // When DebugItems is initialized, the whole sync row (the parent of menuSync) is hidden.
        if (DebugItems.getInitialized()) {
            (binding.menuSync.parent as View).visibility = View.GONE
        }
        if (!GateInterface.GateDefaults.isEnabled(SdkModule)) {
            binding.moreBanner.visibility = View.GONE
        }
        // The home entry starts out marked as the selected item.
        binding.menuHome.isSelected = true
    }

    override fun onClick(v: View) {
        // Rapid repeated taps are dropped. Taps are also ignored when the host is not a
        // MainActivity.
        if (ClickThrottle.isFastClick(0)) return
        val activity = activity as? MainActivity ?: return
        // Branches compare views by reference. Branches without a return fall through to the
        // name/avatar check below, which does nothing for those views.
        when {
            v === binding.menuHome -> {
                activity.closeDrawer()
            }
            v === binding.menuGallery -> {
                activity.closeDrawer()
                activity.openGallery()
            }
            v === binding.menuPurchased -> {
                // The page_id event parameter is set before navigating, so later events carry
                // "owned" (or "import" in the import branch).
                EwEventSDK.addDefaultParam(activity, "page_id", "owned")
                activity.closeDrawer()
                activity.openPurchased()
            }
            v === binding.menuImport -> {
                EwEventSDK.addDefaultParam(activity, "page_id", "import")
                activity.closeDrawer()
                activity.launchClassForResult(ImportActivity::class.java)
            }
            v === binding.menuFeedback -> {
                FeedbackDialogHelper.showFeedbackDialog(activity, AppInfo.VERSION_NAME, "YOUR_FEEDBACK_APP_KEY")
                activity.closeDrawer()
                activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
            }
            v === binding.menuRate -> {
                activity.closeDrawer()
                SdkModule.initialize(activity)
                activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
            }
            v === binding.addCoins -> {
                // The store is opened without closing the drawer, after a send flag is set on the
                // activity.
                activity.addSendFlag(0x2000, true)
                activity.launchClassForResult(CoinStoreActivity::class.java)
            }
            v === binding.menuTips -> {
                activity.closeDrawer()
                activity.launchClassForResult(TutorialActivity::class.java)
            }

            v === binding.menuInvite -> {
                activity.closeDrawer()
                activity.launchClassForResult(InviteActivity::class.java)
            }

            v === binding.menuRedeem -> {
                // Dialog actions are forwarded to the hosting activity
                RedeemDialog(activity).setCallback(object : DialogCallback {
                    override fun onDialogAction(which: Int, vararg args: Any?): Boolean {
                        return (RedeemDialog.factory.resolveActivity(activity) as MainActivity)
                            .onDialogAction(which, *args)
                    }
                }).showIn(activity.supportFragmentManager)
                activity.closeDrawer()
            }

            v === binding.menuSub -> {
                // Tablets get the subscription info as a dialog, other devices as a full activity.
                // The drawer closes in both cases.
                if (FeedbackDialogHelper.isTablet(activity)) {
                    SubscribeInfoDialog(activity).setCallback(object : DialogCallback {
                        override fun onDialogAction(which: Int, vararg args: Any?): Boolean {
                            return (SubscribeInfoDialog.tag.resolveActivity(activity) as MainActivity)
                                .onDialogAction(which, *args)
                        }
                    }).showIn(activity.supportFragmentManager)
                } else
                    activity.launchClassForResult(SubscribeInfoActivity::class.java)
                activity.closeDrawer()
            }

            v === binding.menuDailyBonus -> {
                activity.showDailyBonus()
            }

            v === binding.logout -> {
                // Sign-out leaves the drawer open and returns before the name/avatar check.
                SocialLoginManager.signOut2(activity)
                return
            }

            v === binding.switchAccount -> {
                activity.closeDrawer()
                // A send flag is set on the activity before LoginActivity is launched for
                // switching accounts.
                activity.addSendFlag(0x200000, true)
                activity.launchClassForResult(LoginActivity::class.java)
                return
            }

            v === binding.menuPolicy -> {
                activity.closeDrawer()
                sdkX.showPrivatePolicy(activity)
                return
            }

            v === binding.menuTerms -> {
                activity.closeDrawer()
                sdkX.showTerms(activity)
                return
            }

            v === binding.moreGame -> {
                // An empty parameter map is passed to the ad card.
                sdkX.showAdCard(HashMap())
                return
            }

            v === binding.menuSync -> {
                // A signed-out user cannot sync. Instead they get a prompt whose positive button
                // opens login and whose cancel button only dismisses it.
                if (UserManager.user.isDefault) {
                    activity.closeDrawer()
                    val dialog = AlertDialog.Builder(activity)
                        .setMessage(R.string.sync_title)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.sync_login) { dialogInterface, which ->
                            onSyncLoginClick(activity, dialogInterface, which)
                        }
                        .create()
                    // Button colouring is handed over as the callback. AlertDialog.getButton
                    // returns null until the dialog has been shown, so it cannot be done right
                    // after create().
                    DialogCreator.showWithCallbacks(dialog, activity.supportFragmentManager, null) {
                        dialog.styleDialogButtons(activity)
                    }
                    return
                }
                // With no Firebase user the tap returns quietly, and the spinner is not started.
                val currentUser = FirebaseAuth.getInstance().currentUser ?: return
                // The spinner is put into sync mode before the full sync starts for this Firebase
                // user.
                binding.syncRotate.beginSync()
                SyncManager.startFullSync(currentUser)
                return
            }
        }
        // Tapping the name or avatar opens login only for the default user. For a signed-in user
        // these taps do nothing.
        if ((v === binding.name || v === binding.avatar)
            && UserManager.user.isDefault
        ) {
            activity.closeDrawer()
            activity.launchClassForResult(LoginActivity::class.java)
        }
    }

    /**
     * Positive-button handler of the sync prompt. The drawer was already closed before the prompt
     * appeared.
     */
    private fun onSyncLoginClick(
        mainActivity: MainActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        mainActivity.launchClassForResult(LoginActivity::class.java)
    }

    private fun AlertDialog.styleDialogButtons(mainActivity: MainActivity) {
        // The positive button is coloured with dialog_posi and the negative button with black.
        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mainActivity.resources.getColor(R.color.dialog_posi))
        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mainActivity.resources.getColor(R.color.black))
    }

    /**
     * Visibility callback for MoreBannerLoader: true shows the banner and false removes it from
     * the layout.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.moreBanner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Acts only when the tag is UserManager.coinsNotifier. Any other tag is ignored, so a dispatch
     * from another source cannot overwrite the coin text.
     */
    override fun dispatch(value: Int, tag: Any?, vararg extraMsg: Any?) {
        when (tag) {
            UserManager.coinsNotifier -> {
                MainHandler.runOnMainThread {
                    updateCountText(value)
                }
            }
        }
    }

    /**
     * Shows the count using ThousandsFormatter, the same formatting as the initial value set in
     * onViewCreated.
     */
    private fun updateCountText(value: Int) {
        binding.coins.text = ThousandsFormatter.formatThousands(value)
    }

}
