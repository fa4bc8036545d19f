/*
 * Builds the navigation drawer menu for MainActivity: one click handler sends every menu view to
 * navigation, dialogs, sign-in or cloud sync, and closes the drawer in most cases. Three notifiers
 * drive the header: coin count, current user and subscription state. Their listeners are added in
 * onViewCreated and removed in onDestroyView, so they only run while a binding exists.
 * onViewCreated also fills the header once from the current values, and later coin and
 * subscription updates are posted through MemoryHandler. The sync icon follows the fragment's
 * pause and resume and a shared sync-state notifier.
 */
package com.ixtafen.cross_stitch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.base.PLTSetting
import com.ixtafen.base.billing.Billing
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.activity.CoinStoreActivity
import com.ixtafen.cross_stitch.activity.ImportActivity
import com.ixtafen.cross_stitch.activity.InviteActivity
import com.ixtafen.cross_stitch.activity.LoginActivity
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.activity.SubscribeInfoActivity
import com.ixtafen.cross_stitch.activity.TutorialActivity
import com.ixtafen.cross_stitch.database.model.User
import com.ixtafen.cross_stitch.databinding.FragmentLeftMenuBinding
import com.ixtafen.cross_stitch.dialog.OnDialogClickListener
import com.ixtafen.cross_stitch.dialog.RedeemDialog
import com.ixtafen.cross_stitch.dialog.SubscribeInfoDialog
import com.ixtafen.cross_stitch.firebase.FireAuth
import com.ixtafen.cross_stitch.firebase.FireStore
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.img_loader.UserPhotoImageRunnable
import com.ixtafen.cross_stitch.remote_config.DailyBonus
import com.ixtafen.cross_stitch.util.AppInfoUtil
import com.ixtafen.cross_stitch.util.StringUtil
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.event.EwEventSDK
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.sdkx.getSdkX
import com.ixtafen.util.ClickUtil
import com.ixtafen.util.MemoryHandler
import com.ixtafen.util.VersionInfo
import com.google.firebase.auth.FirebaseAuth

import java.util.HashMap

class LeftMenuFragment:Fragment(), View.OnClickListener, OnValueChangeListener<Int> {

	/**
	 * Switches the header between signed-out and signed-in layouts. The avatar is reloaded in both
	 * cases from the same user object. onViewCreated also calls this directly to draw the initial
	 * state.
	 */
	private val userChangeListener = object : OnValueChangeListener<User> {
		override fun onValueChange(value: User, tag: Any, vararg extras: Any) {
			// A default user means no account is signed in. The name then looks and acts like a
			// login button, and onClick opens login only in this case.
			if (value.isDefault) {
				mBinding.divider.visibility = View.GONE
				mBinding.switchAccount.visibility = View.GONE
				mBinding.name.setBackgroundResource(R.drawable.ripple_card)
				mBinding.name.setText(R.string.login)
			} else {
				mBinding.divider.visibility = View.VISIBLE
				mBinding.switchAccount.visibility = View.VISIBLE
				mBinding.name.background = null
				mBinding.name.text = value.displayName
			}
			val avatar = mBinding.avatar
			val task = UserPhotoImageRunnable(value, avatar)
			ImageLoader.bindBitmap(task)
		}
	}

	/**
	 * Shows the subscriber badge. The change is posted through MemoryHandler instead of being
	 * applied in place, as the coin listener also does.
	 */
	private val subscribeChangeListener = object : OnValueChangeListener<Boolean> {
		override fun onValueChange(value: Boolean, tag: Any, vararg extras: Any) {
			MemoryHandler.post {
				mBinding.subDiamond.isVisible = value
			}
		}
	}

	/**
	 * Set in onCreateView. Every listener and click handler reaches views through it, so none of
	 * them may run before that.
	 */
	private lateinit var mBinding: FragmentLeftMenuBinding

	override fun onClick(v: View?) {
		// A true result from the debounce check drops the click entirely.
		if (ClickUtil.isInterceptClick(0)) return
		// Each branch needs MainActivity methods, so a detached fragment or a different host
		// ignores the click.
		val activity = this.activity as? MainActivity ?: return

		// The clicked view is matched against the binding's views, and an unlisted view does
		// nothing.
		when(v) {
			mBinding.menuHome -> {
				activity.closeDrawer()
			}

			mBinding.menuGallery -> {
				activity.closeDrawer()
				activity.gotoGallery()
			}

			mBinding.menuPurchased -> {
				// The page id is attached to event parameters before navigating, so later events
				// carry it.
				EwEventSDK.addDefaultEventParameters(activity, "page_id", "owned")
				activity.closeDrawer()
				activity.gotoPurchased()
			}

			mBinding.menuImport -> {
				EwEventSDK.addDefaultEventParameters(activity, "page_id", "import")
				activity.closeDrawer()
				activity.startActivity(ImportActivity::class.java)
			}

			mBinding.menuFeedback -> {
				AppInfoUtil.showFeedback(activity, VersionInfo.VERSION_NAME, "YOUR_FEEDBACK_APP_ID")
				activity.closeDrawer()
				activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
			}

			mBinding.menuRate -> {
				activity.closeDrawer()
				PLTSetting.gotoMarket(activity)
				activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
			}

			mBinding.addCoins -> {
				// Unlike most entries, the drawer stays open here, and the flag is set on the
				// activity before the store starts.
				activity.addSendFlag(8192)
				activity.startActivity(CoinStoreActivity::class.java)
			}

			mBinding.menuTips -> {
				activity.closeDrawer()
				activity.startActivity(TutorialActivity::class.java)
			}

			mBinding.menuInvite -> {
				activity.closeDrawer()
				activity.startActivity(InviteActivity::class.java)
			}

			mBinding.menuRedeem -> {
				// Dialog clicks are forwarded to whatever getShowingDialogActivity returns for
				// this activity.
				RedeemDialog(activity)
					.setOnClickListener(object : OnDialogClickListener {
						override fun onDialogClick(which: Int, vararg args: Any): Boolean {
							return RedeemDialog.getInstance().getShowingDialogActivity(activity).onDialogClick(which, *args)
						}
					})
					.show(activity.supportFragmentManager)
				activity.closeDrawer()
			}

			mBinding.menuSub -> {
				// Tablets get a dialog over the current screen, and other devices open a full
				// activity.
				if (AppInfoUtil.isPad(activity)) {
					SubscribeInfoDialog(activity)
						.setOnClickListener(object : OnDialogClickListener {
							override fun onDialogClick(which: Int, vararg args: Any): Boolean {
								return SubscribeInfoDialog.getInstance().getShowingDialogActivity(activity).onDialogClick(which, *args)
							}
						})
						.show(activity.supportFragmentManager)
				} else {
					activity.startActivity(SubscribeInfoActivity::class.java)
				}
				activity.closeDrawer()
			}

			// The drawer is left open while the sign-in dialog is shown.
			mBinding.menuDailyBonus -> {
				activity.showSignDialog()
			}

			// Name and avatar share one action. For a signed-in user the click does nothing.
			mBinding.name, mBinding.avatar -> {
				if (UserInfo.curUser.isDefault) {
					activity.closeDrawer()
					activity.startActivity(LoginActivity::class.java)
				}
			}

			mBinding.menuSync -> {
				// Without an account there is nothing to sync, so the user is offered login
				// instead.
				if (UserInfo.curUser.isDefault) {
					activity.closeDrawer()
					val dialog = AlertDialog.Builder(activity)
						.setMessage(R.string.sync_title)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.sync_login) { _, _ ->
							activity.startActivity(LoginActivity::class.java)
						}.create()
					SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager, null) {
						// Tint the dialog buttons once it is shown
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
						dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.black))
					}
				} else {
					// The app may hold a non-default user while Firebase has no current user. In
					// that case the method returns before the spinner starts, so it never spins
					// for a sync that was never sent.
					val user = FirebaseAuth.getInstance().currentUser
					if (user == null) return
					// The rotation starts before the upload. The view listens on syncStateNotify
					// (registered in onViewCreated) for the state that ends it.
					mBinding.syncRotate.startRotate()
					FireStore.updateALLUserData(user)
				}
			}

			mBinding.logout -> {
				FireAuth.signOut(activity)
			}

			mBinding.switchAccount -> {
				activity.closeDrawer()
				activity.startActivity(LoginActivity::class.java)
			}

			mBinding.menuPolicy -> {
				activity.closeDrawer()
				getSdkX().showPrivatePolicy(activity)
			}

			mBinding.menuTerms -> {
				activity.closeDrawer()
				getSdkX().showTerms(activity)
			}
			mBinding.moreGame -> {
				// An empty parameter map is passed, and the drawer is not closed.
				getSdkX().showAdCard(HashMap())
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// attachToParent is false because the fragment manager attaches the returned root itself.
		mBinding = FragmentLeftMenuBinding.inflate(inflater, container, false)
		return mBinding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Mirrors the registration in onViewCreated. The notifiers are held by objects that
		// outlive this view, so skipping this would keep the destroyed binding reachable and
		// updatable.
		UserInfo.run {
			coins_Notifier.removeListener(this@LeftMenuFragment)
			user_Notifier.removeListener(userChangeListener)
		}
		Billing.subscribingNotifier.removeListener(subscribeChangeListener)
		SyncRotateView.syncStateNotify.removeListener(mBinding.syncRotate)
	}

	override fun onPause() {
		super.onPause()
		// Forwards the lifecycle so the sync animation can pause and resume with the fragment.
		mBinding.syncRotate.onPause()
	}

	override fun onResume() {
		super.onResume()
		if (PLTSetting.enableMoreAd) {
			// The callback sets banner visibility from the ad check. When the setting is off,
			// onViewCreated has already hidden the banner.
			IxtafenAdCard.hasAd(context) {
				mBinding.moreBanner.isVisible = it
			}
		}
		mBinding.syncRotate.onResume()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		mBinding.menuHome.setOnClickListener(this)
		mBinding.menuGallery.setOnClickListener(this)
		mBinding.menuImport.setOnClickListener(this)
		mBinding.menuPurchased.setOnClickListener(this)
		mBinding.menuFeedback.setOnClickListener(this)
		mBinding.menuTips.setOnClickListener(this)
		mBinding.addCoins.setOnClickListener(this)
		mBinding.menuRate.setOnClickListener(this)
		mBinding.menuDailyBonus.setOnClickListener(this)
		mBinding.menuInvite.setOnClickListener(this)
		mBinding.menuTerms.setOnClickListener(this)
		mBinding.menuPolicy.setOnClickListener(this)
		mBinding.menuSync.setOnClickListener(this)
		mBinding.logout.setOnClickListener(this)
		mBinding.switchAccount.setOnClickListener(this)
		mBinding.avatar.setOnClickListener(this)
		mBinding.name.setOnClickListener(this)
		mBinding.menuRedeem.setOnClickListener(this)
		mBinding.moreGame.setOnClickListener(this)
		mBinding.menuSub.setOnClickListener(this)

		UserInfo.run {
			coins_Notifier.addListener(this@LeftMenuFragment)
			user_Notifier.addListener(userChangeListener)
		}
		Billing.subscribingNotifier.addListener(subscribeChangeListener)

		// Remote switches decide which optional entries appear. Redeem stays hidden unless the
		// "show_redeem" config is true, because the default is false.
		if (!DailyBonus.show) {
			mBinding.menuDailyBonus.visibility = View.GONE
		}
		if (!EwConfigSDK.getBooleanValue("show_redeem", false)) {
			mBinding.menuRedeem.visibility = View.GONE
		}
		// Current values are read directly here, so the header is filled before any notification
		// arrives.
		mBinding.coins.text = StringUtil.changeIntToString(UserInfo.coins)
		mBinding.subDiamond.isVisible = Billing.isSubscribeUser
		// The notifier is passed as the tag, matching what a real notification supplies.
		userChangeListener.onValueChange(UserInfo.curUser, UserInfo.user_Notifier)
		SyncRotateView.syncStateNotify.addListener(mBinding.syncRotate)
		// The sync entry's parent is hidden, which removes its whole row.
		if (TestConfig.shouldHide) {
			(mBinding.menuSync.parent as View).visibility = View.GONE
		}
		if (!PLTSetting.enableMoreAd) {
			mBinding.moreBanner.visibility = View.GONE
		}

		// Home starts as the selected entry, since the drawer opens over the home screen.
		mBinding.menuHome.isSelected = true
	}

	override fun onValueChange(value: Int, tag: Any, vararg extras: Any) {
		// Only the coin notifier's tag is handled, and values arriving with any other tag are
		// ignored.
		when(tag) {
			UserInfo.coins_Notifier -> {
				MemoryHandler.post { mBinding.coins.text = StringUtil.changeIntToString(value) }
			}
		}
	}
}
