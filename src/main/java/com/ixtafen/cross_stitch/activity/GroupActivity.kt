/*
 * Shows the pictures of one group, loaded by the id in the "group" extra, and gates opening them
 * behind the group's unlock flag or premium status. A locked group shows a footer with its price;
 * tapping it or any picture opens an unlock dialog, whose actions come back through
 * onDialogAction. When coins run short, awaitingUnlock is set and the reward dialog opens; a later
 * suppressCoinsDialog call retries unlockGroup. onCreate registers the subscription and banner
 * listeners that onDestroy removes, and the banner state keeps the grid's bottom padding clear of
 * the banner.
 */
package com.ixtafen.cross_stitch.activity

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.anim.PermissionResultListener
import app.anim.StorageRequester
import app.billing.BillingFacade
import app.binding.ActivityGroupBinding
import app.dialog.DialogCallback
import app.dialog.DismissListener
import app.dialog.LandUnlockDialog
import app.dialog.PurchaseCoinsDialog
import app.dialog.PurchaseCoinsGridDialog
import app.dialog.SubscriptionDialog
import app.dialog.UnlockCategoryDialog
import app.events2.PoolListener
import app.gate.SdkModule
import app.image.GroupCoverTarget
import app.promotion.CollectionStats
import app.promotion.LanguageConfig
import app.promotion.UserManager
import app.sync.SyncManager
import app.ui.listener.ItemClickListener
import app.ui.adapter.PictureAdapter
import app.util.FeedbackDialogHelper
import app.util.ThousandsFormatter
import app.util.ViewUtils
import app.work.menu.WorkMenuPopup
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.BaseFunctionActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.helper.ConsumeLocation
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.AppInfo
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.google.firebase.auth.FirebaseAuth
import com.inapp.cross.stitch.R
import ixtafen.sdk.core.ClassChecker
import imageutil.BitmapLoader

/**
 * Besides showing the grid, the activity answers dialog actions, permission results, subscription
 * changes and banner-state changes through the interfaces it implements.
 */
class GroupActivity : PortraitActivity(), View.OnClickListener, ItemClickListener<Any>, StorageRequester, DialogCallback, Dispatcher<Any?>, PoolListener {

    private lateinit var binding: ActivityGroupBinding
    private lateinit var group: Group
    /**
     * Set only when action 13 fails for lack of coins, and cleared when the reward dialog opens
     * for actions 2 or 3. suppressCoinsDialog and showUnlockDialog(true) read it to retry the
     * unlock.
     */
    private var awaitingUnlock = false
    /**
     * Holds one listener for one permission result and is cleared once that listener reports it
     * handled the result.
     */
    private var permissionListener: PermissionResultListener? = null

    override fun onClick(v: View?) {
        // Returns early when ClickThrottle reports a fast click, so a rapid double tap on the buy
        // button opens one dialog.
        if (ClickThrottle.isFastClick(0)) return
        if (v == binding.buy) {
            showUnlockDialog(false)
        }
    }

    override fun onItemClick(data: Any, position: Int, v: View, vararg other: Any) {
        // Requires data to be a Picture; anything else throws.
        return onPictureClick(data as Picture, position, v, *other)
    }

    /**
     * In a locked group, without premium, every tap on a picture opens the unlock dialog.
     * Otherwise the mask opens the picture and the more button opens the work menu.
     */
    fun onPictureClick(data: Picture, position: Int, v: View, vararg other: Any?) {
        if (ClickThrottle.isFastClick()) return
        if (group.isUnlock || BillingFacade.isPremium) {
            when (v.id) {
                R.id.mask -> {
                    if (data.hasFlag(Picture.STATE_PIXEL_LOADED)) {
                        // The picture's code travels as the "picture" extra, and any "work" extra
                        // is dropped, so the next activity receives only the picture.
                        putSendExtra("picture", true, longValue = data.code)
                        removeSendExtra("work")
                        addSendFlag(262144, true)
                        // When bit 1 of AppSettings.recordState is set the picture opens in
                        // OldCrossStitchActivity; otherwise TutorialActivity is launched.
                        if (AppSettings.recordState.hasFlag(1)) {
                            launchClass(OldCrossStitchActivity::class.java)
                        } else {
                            launchClass(TutorialActivity::class.java)
                        }
                    } else {
                        // Picture data not loaded yet: a plain dialog asks the user to try again
                        // instead of opening an empty picture.
                        AlertDialog.Builder(this)
                                .setTitle(R.string.loading)
                                .setMessage(R.string.try_soon)
                                .setPositiveButton(R.string.ok, null)
                                .create().apply {
                                    DialogCreator.showWithCallbacks(this, supportFragmentManager, null, {
                                        getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_posi))
                                    })
                                }
                    }
                }
                R.id.more -> {
                    // The activity is passed twice, so the popup can reach it through two of its
                    // interfaces.
                    WorkMenuPopup.show(this, binding.root, v, this, this, data)
                }
            }
        } else {
            showUnlockDialog(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.img.setPortrait(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        binding.toolbarLayout.setExpandedTitleColor(Color.WHITE)
        binding.toolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
        binding.toolbarLayout.setExpandedTitleGravity(Gravity.CENTER)
        // With no stored group for the received id the activity finishes and returns before any
        // listener is registered.
        group = DB.loadGroup(getReceivedLong("group")) ?: run {
            finishAndTransmit()
            return
        }
        // The title comes from LanguageConfig.groupNames by group code. It falls back to the
        // "other" string when the lookup is null or is not a CharSequence.
        val title = LanguageConfig.groupNames[group.code.toInt()] as? CharSequence ?: getString(R.string.other)
        // The footer with price, name and buy button appears only while the group is locked and
        // the user is not premium.
        if (BillingFacade.isPremium || group.isUnlock) {
            binding.footer.visibility = View.GONE
        } else {
            binding.footer.visibility = View.VISIBLE
            binding.buy.setOnClickListener(this)
            binding.priceText.text = ThousandsFormatter.formatThousands(group.price)
            binding.nameText.text = title
        }
        binding.toolbarLayout.title = title
        // Two columns in portrait, three in landscape.
        binding.recycleView.layoutManager = StaggeredGridLayoutManager(if (portrait) 2 else 3, StaggeredGridLayoutManager.VERTICAL)
        val adapter = PictureAdapter(this, DB.listPicsByGroup(group))
        adapter.setClickListener(this)
        binding.recycleView.adapter = adapter
        val target = GroupCoverTarget(group, binding.img)
        BitmapLoader.load(target)
        // The subscription listener is added only for non-premium users. It leads to
        // onProStatusChanged, which hides the footer once premium.
        if (!BillingFacade.isPremium) BillingFacade.subsNotifier.addListener(this)
        // Flag 256 is written once: after the first visit it is set, so later visits skip the
        // database update.
        if (!group.hasFlag(256)) {
            group.setFlag(256)
            DB.updateGroup(group, 4)
        }
        // With no default for the category, its number is used as the text id.
        val categoryId = LanguageConfig.categoryDefaults[group.category.toInt()] ?: group.category.toString()
        EwEventSDK.getPlatform().addDefaultEventParameters(this, "area_id", categoryId)
        EwEventSDK.getPlatform().addDefaultEventParameters(this, "scene_id", group.code.toInt().toString())
        // For an unlocked group the source comes from isRecommend; for a locked group from the
        // received "source_id" extra, falling back to "other".
        if (group.isUnlock) {
            if (group.isRecommend) EwEventSDK.getPlatform().addDefaultEventParameters(this, "source_id", "recommend")
            else EwEventSDK.getPlatform().addDefaultEventParameters(this, "source_id", "other")
        } else {
            EwEventSDK.getPlatform().addDefaultEventParameters(this, "source_id", getReceivedString("source_id") ?: "other")
        }
        // The entry defaults to true, so the banner space is reserved unless the store says
        // otherwise.
        val bannerEntry = KeyValueStore.getEntry("showBanner", true)
        bannerEntry.addListener(this)
        // Apply the current banner state once right away
        onEventWithData(bannerEntry, bannerEntry.value ?: false, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listeners added in onCreate and detaches the adapter's click listener, so
        // the adapter no longer calls back into a destroyed activity.
        KeyValueStore.getEntry<Boolean>("showBanner").removeListener(this)
        BillingFacade.subsNotifier.removeListener(this)
        val adapter = binding.recycleView.adapter
        if (adapter is PictureAdapter) {
            adapter.setClickListener(null)
            adapter.unregisterNotifier()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The toolbar's top margin is set to the status bar height each time the window regains
        // focus.
        if (hasFocus) {
            val params = binding.toolBar.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, ClassChecker.getStatusBarHeight(), 0, 0)
            binding.toolBar.layoutParams = params
        }
    }

    override fun setPermissionListener(listener: PermissionResultListener) {
        this.permissionListener = listener
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val listener = permissionListener
        // A missing listener, or one that returns false, falls through to the default handling; a
        // listener that handled the result is cleared so it fires once.
        if (!(listener != null && listener.onPermissionResult(requestCode, grantResults))) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            permissionListener = null
        }
    }

    override fun onReceiveTransmit() {
        // The page-switch interstitial is shown only for non-subscribers and only when the
        // received flag 512 is present.
        if (!BillingFacade.isSubscribed && hasReceivedFlag(512)) {
            InterstitialLocation.PAGE_SWITCH.showAd(this, true)
        }
    }

    /**
     * The value argument is ignored; the current BillingFacade.isPremium decides. The view change
     * goes through MainHandler.runOnMain so it runs on the main thread.
     */
    fun onProStatusChanged(value: Boolean, sender: Any, vararg more: Any?) {
        if (BillingFacade.isPremium) {
            MainHandler.runOnMain { binding.footer.visibility = View.GONE }
        }
    }

    /**
     * Returns true at once if the group is already unlocked, and false with the group untouched
     * when the coin consume fails. Otherwise it marks the group with flag 1, the flag the dismiss
     * listener checks, and records the purchase. A default user gets recordState flag 4. A
     * signed-in user gets the group's uuid, has user flag 32 cleared and is saved.
     */
    private fun unlockGroup(): Boolean {
        if (group.isUnlock) return true
        if (!Item.COIN.consume(ConsumeLocation.GROUP, group.price)) return false
        group.setFlag(1)
        group.purchaseTime = System.currentTimeMillis()
        if ("recommend" == getReceivedString("source_id")) group.setFlag(512)
        CollectionStats.onGroupPurchased(group)
        val user = UserManager.getUser()
        if (user.isDefault) {
            AppSettings.recordState.addFlag(4)
        } else {
            group.uuid = user.uuid
            user.clearFlag(32)
            DBHelper.userService.update(user)
        }
        // Saved last so the stored group carries the flags, purchase time and, for a signed-in
        // user, the uuid set above; the sync comes after, as it reads the owned groups back.
        DB.updateGroup(group, 1)
        if (!user.isDefault) SyncManager.syncUnlockGroups(user)
        return true
    }

    private fun showRewardDialog() {
        // Forward dialog actions to the activity instance tracked by the dialog
        val callback = object : DialogCallback {
            override fun onDialogAction(which: Int, vararg args: Any?): Boolean {
                return (PurchaseCoinsDialog.tag.resolveActivity(this@GroupActivity) as GroupActivity).onDialogAction(which, *args)
            }
        }
        // Portrait uses the list dialog and landscape the grid dialog; both send actions back to
        // onDialogAction.
        if (portrait) {
            PurchaseCoinsDialog(this).setCallback(callback).showIn(supportFragmentManager)
        } else {
            PurchaseCoinsGridDialog(this).setCallback(callback).show(supportFragmentManager)
        }
    }

    /**
     * With autoUnlockWhenNeedCoin true and an unlock pending, portrait retries unlockGroup right
     * after showing the dialog and starts the coin animation on success. The landscape branch
     * ignores the flag, as suppressCoinsDialog unlocks directly there.
     */
    private fun showUnlockDialog(autoUnlockWhenNeedCoin: Boolean) {
        if (ClickThrottle.isFastClick(1)) return
        val dialogCallback = object : DialogCallback {
            override fun onDialogAction(which: Int, vararg args: Any?): Boolean {
                return (UnlockCategoryDialog.factory.resolveActivity(this@GroupActivity) as GroupActivity).onDialogAction(which, *args)
            }
        }
        val dismissListener = object : DismissListener {
            override fun onDismiss(cancel: Boolean, dialog: DialogInterface) {
                // Flag 1 set by unlockGroup while the dialog was open means the group is now
                // owned, so the price footer is hidden.
                if (group.hasFlag(1)) {
                    (UnlockCategoryDialog.factory.resolveActivity(this@GroupActivity) as GroupActivity).binding.footer.visibility = View.GONE
                }
            }
        }
        if (portrait) {
            val dialog = UnlockCategoryDialog(this)
            dialog.bindGroup(group)
            dialog.setCallback(dialogCallback)
            dialog.setDismissListener(dismissListener)
            dialog.showIn(supportFragmentManager)
            if (autoUnlockWhenNeedCoin && awaitingUnlock && unlockGroup()) {
                dialog.startCoinsAnimation()
            }
        } else {
            val dialog = LandUnlockDialog(this)
            dialog.bindGroup(group)
            dialog.setCallback(dialogCallback)
            dialog.setDismissListener(dismissListener)
            dialog.show(supportFragmentManager)
        }
    }

    private fun tryShowAd(): Boolean {
        // The subscription dialog opens only in portrait, and only when events are enabled or the
        // screen is tall. A false result makes action 1 launch SubscribeActivity.
        if (portrait && (eventsEnabled || ViewUtils.isTallScreen(this))) {
            SubscriptionDialog(this).setCallback(this).attach(supportFragmentManager)
            return true
        }
        return false
    }

    // Handles the action codes sent back by the dialogs
    override fun onDialogAction(which: Int, vararg more: Any?): Boolean {
        // Example for 13: price 300 and 200 coins make the consume fail, so awaitingUnlock becomes
        // true and the reward dialog opens. A later suppressCoinsDialog call retries the unlock.
        when (which) {
            2 -> {
                awaitingUnlock = false
                showRewardDialog()
            }
            1 -> {
                if (!tryShowAd()) {
                    launchClass(SubscribeActivity::class.java)
                }
            }
            6 -> {
                // The first extra, when it is an Int, is the coin amount passed on; a missing or
                // non-Int extra does nothing.
                if (more.isNotEmpty()) (more[0] as? Int)?.also {
                    BaseFunctionActivity.requestCoins(this, it)
                }
            }
            9 -> {
                sdkX.showTerms(this)
            }
            8 -> {
                sdkX.showPrivatePolicy(this)
            }
            16 -> {
                FeedbackDialogHelper.showFeedbackDialog(this, AppInfo.VERSION_NAME, "YOUR_FEEDBACK_APP_KEY")
            }
            15 -> {
                SdkModule.initialize(this)
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
            }
            3 -> {
                val work = more.firstOrNull() as? Work
                // Syncing a work costs 500 coins once; flag 4096 marks it paid, so a second
                // request skips the charge. Short of coins, awaitingUnlock is cleared before the
                // reward dialog opens, so buying coins here does not unlock the group.
                if (work != null && !work.hasFlag(4096)) {
                    if (!Item.COIN.consume(ConsumeLocation.SYNC, 500)) {
                        awaitingUnlock = false
                        showRewardDialog()
                    } else {
                        work.setFlag(4096)
                        DB.updateWork(work, false, 1)
                        Toast.makeText(this, R.string.auto_async_1, Toast.LENGTH_SHORT).show()
                        // Without a Firebase user the paid flag is still saved, but no sync
                        // starts.
                        val user = FirebaseAuth.getInstance().currentUser ?: return true
                        SyncManager.startSync(user, arrayListOf(work.timestamp))
                    }
                }
            }
            13 -> {
                if (unlockGroup()) {
                    // Success returns false, unlike the other branches. The footer is hidden here
                    // only when events are enabled; otherwise the dismiss listener hides it.
                    if (eventsEnabled && group.hasFlag(1)) {
                        binding.footer.visibility = View.GONE
                    }
                    return false
                }
                awaitingUnlock = true
                showRewardDialog()
            }
        }
        // Every other code, known or unknown, reports true.
        return true
    }

    override val bannerContainer: ViewGroup
        get() = binding.bannerContainer

    override fun onEventWithData(pool: CacheEntry, data: Any?, oldData: Any?) {
        // Three density-scaled pixels of padding; at density 2.0 that is 6 px on each side. A
        // shown banner adds its height to the bottom. Only a data value equal to true shows the
        // banner; null or any other value hides it.
        val padding = (AppSettings.screenDensity * 3).toInt()
        MainHandler.runOnMain {
            if (data == true) {
                binding.banner.visibility = View.VISIBLE
                binding.recycleView.setPadding(padding, padding, padding, AdManager.builder.getBannerHeight2(this) + padding)
            } else {
                binding.banner.visibility = View.GONE
                binding.recycleView.setPadding(padding, padding, padding, padding)
            }
        }
    }

    /**
     * Always returns true. With no unlock pending it does nothing. In portrait it reopens the
     * unlock dialog, which performs the unlock; in landscape it unlocks directly and hides the
     * footer on success.
     */
    override fun suppressCoinsDialog(): Boolean {
        if (portrait) {
            if (awaitingUnlock) showUnlockDialog(true)
        } else if (awaitingUnlock && unlockGroup()) {
            binding.footer.visibility = View.GONE
        }
        return true
    }

    override fun dispatch(launchPoint: Any?, src: Any?,
                          vararg extra: Any?) {
        // launchPoint must be a Boolean and src non-null; other values throw at the cast or the !!
        // check.
        onProStatusChanged(launchPoint as Boolean, src!!, *extra)
    }

}
